/*
 * Drives the task centre as a user would, through ArcFrag or TaskCenterFragCopy, while the task
 * server's state confirms the credits. Each test signs in its own channel user with hostStarts and
 * opens the centre. It then taps rows and dialog buttons and waits for coins and dialog texts.
 * Activities launched from the centre are built from the recorded intents, and results are handed
 * back with receiveResult, since Robolectric does not run those launches. Time-based parts, a
 * video cooldown and partner app usage, are set on the server user or through the usage-stats
 * shadow.
 */
package com.peldevo.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevo.TaskTestBase;
import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.activity.ExchangeHistoryAct;
import com.peldevo.scenemodule.activity.GoldExchangeAct;
import com.peldevo.scenemodule.activity.IdiomGameActivity;
import com.peldevo.taskcenter.fragment.TaskCenterFragCopy;
import com.ralnerio.www.dyd.activity.ArcFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.LocalDate;

import standin.TaskState;

/** The task centre as the app opens it: ArcFrag, started by an intent, hosting TaskCenterFrag. */
public class TaskCenterTest extends TaskTestBase {

    private static ArcFrag openTaskCentre() {
        ArcFrag arc = Robolectric.buildActivity(ArcFrag.class, new Intent(context(), ArcFrag.class)).setup().get();
        // Loading is over once layout_scene_loading is GONE, so rows and buttons are only read
        // after that.
        waitFor("the task centre", () -> arc.findViewById(R.id.layout_scene_loading).getVisibility() == android.view.View.GONE);
        return arc;
    }

    /** Today's sign-in credits the day's coins; a rewarded video doubles them. */
    @Test
    public void signInThenDoubleByVideo() {
        TaskState.User user = hostStarts("tc1");
        ArcFrag arc = openTaskCentre();
        TextView sign = arc.findViewById(R.id.btn_sign);
        assertEquals("签到", sign.getText().toString());
        // Sign-in amounts are seeded per weekday. getValue gives 1 for Monday through 7 for
        // Sunday, so on a Wednesday the amount is read from index 2.
        int amount = tasks().seed.getJSONArray("signs").getIntValue(LocalDate.now().getDayOfWeek().getValue() - 1);

        tap(sign);
        // The reward dialog shows the same amount the server credited.
        waitFor("the sign-in reward", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 " + amount + "金币"));
        assertEquals(amount, user.coins);
        assertEquals("已签到", sign.getText().toString());

        // The double button credits the amount once more, making 2 × amount, and its notice
        // repeats the single amount.
        tap(dialog().findViewById(R.id.fl_tv_gold_double_root));
        waitFor("the doubled reward", () -> user.coins == 2 * amount);
        waitFor("the notice", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 " + amount + "金币"));
    }

    /** The idiom task: play it from its row, come back, claim its coins. */
    @Test
    public void doTaskAndClaimItsCoins() {
        TaskState.User user = hostStarts("tc2");
        ArcFrag arc = openTaskCentre();
        // Row 1 of the daily list is the idiom task, still showing its to-do label.
        TextView play = row(arc.findViewById(R.id.recyclerView_daily), 1).findViewById(R.id.btn_play);
        assertEquals("去完成", play.getText().toString());

        tap(play);
        // The launch is read as a for-result start, so the game's result can be delivered back to
        // the centre later.
        ShadowActivity.IntentForResult opened = shadowOf(arc).getNextStartedActivityForResult();
        IdiomGameActivity game = Robolectric.buildActivity(IdiomGameActivity.class, opened.intent).setup().get();
        String answer = tasks().seed.getJSONObject("idiom").getJSONArray("puzzles").getJSONObject(0).getString("answer");
        waitFor("the answers", () -> ((RecyclerView) game.findViewById(R.id.answer_rv)).getAdapter().getItemCount() == 4);
        choose(game.findViewById(R.id.answer_rv), answer);
        // Both the server's correctSum and the game's counter must reach 1 before leaving the
        // game.
        waitFor("the right answer", () -> user.correctSum == 1
                && ((TextView) game.findViewById(R.id.current_num_tv)).getText().toString().equals("累计答对：1题"));
        game.onBackPressed();
        // Hands the game's result code and intent to the centre as if the game had finished. The
        // row is then expected to switch to its claim label.
        shadowOf(arc).receiveResult(opened.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());

        waitFor("the task done", () -> ((TextView) row(arc.findViewById(R.id.recyclerView_daily), 1).findViewById(R.id.btn_play)).getText().toString().equals("点击领取"));
        int before = user.coins;
        tap(row(arc.findViewById(R.id.recyclerView_daily), 1).findViewById(R.id.btn_play));
        // Claiming the finished idiom task credits 100 coins.
        waitFor("the task's coins", () -> user.coins == before + 100);
        waitFor("the reward", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 100金币"));
    }

    /** The video task's cooldown goes on from where it was when its row is drawn again. */
    @Test
    public void videoCooldownGoesOnAcrossARedraw() {
        TaskState.User user = hostStarts("tc6");
        // Gives video task 1 a cooldown ending 30 s from now, before the centre loads, so the
        // first row opens on 00:30.
        user.videoReady.put(1, System.currentTimeMillis() + 30000);
        ArcFrag arc = openTaskCentre();
        RecyclerView daily = arc.findViewById(R.id.recyclerView_daily);
        assertEquals("00:30", ((TextView) row(daily, 0).findViewById(R.id.item_timer_cv)).getText().toString());
        advance(10000);
        // Binds the row again after 10 s. A timer that restarted from its full length would show
        // 00:30 here.
        daily.getAdapter().notifyItemChanged(0);
        advance(100); // the next frame draws the row again
        String left = ((TextView) row(daily, 0).findViewById(R.id.item_timer_cv)).getText().toString();
        // Both readings are accepted. Real milliseconds pass between setting the deadline and
        // drawing, and that can drop the whole seconds to 19.
        assertTrue(left, left.equals("00:20") || left.equals("00:19"));
    }

    /** A full red packet opens for its coins; a video multiplies them by the server's factor. */
    @Test
    public void openRedPacket() {
        TaskState.User user = hostStarts("tc3");
        ArcFrag arc = openTaskCentre();
        tap(row(arc.findViewById(R.id.redpackage_rv), 0));
        // Opening the full packet credits 30 coins.
        waitFor("the packet's coins", () -> user.coins == 30);
        waitFor("the offer", () -> dialogText(R.id.tv_gold_double).equals("看视频再翻2-N倍"));

        tap(dialog().findViewById(R.id.fl_tv_gold_double_root));
        // The server's factor is 3 here, since the video adds 90, three times 30.
        waitFor("the multiplied coins", () -> user.coins == 30 + 90);
        waitFor("the notice", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 90金币"));
        // After opening, the packet's row shows its timer.
        assertEquals(View.VISIBLE, row(arc.findViewById(R.id.redpackage_rv), 0).findViewById(R.id.item_timer_cv).getVisibility());
    }

    /** The super reward: open the partner app installed here, play it 15 s, claim it. */
    @Test
    public void superReward() {
        String partner = "com.example.partnergame";
        PackageInfo info = new PackageInfo();
        info.packageName = partner;
        // Registers the partner package with an activity that has a MAIN action and LAUNCHER
        // category, so a launch intent for it can be resolved.
        shadowOf(context().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(partner, partner + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(launcher, main);
        TaskState.User user = hostStarts("tc4");
        // The controller is kept so the activity can be paused and resumed once the partner has
        // been used.
        ActivityController<ArcFrag> controller = Robolectric.buildActivity(ArcFrag.class, new Intent(context(), ArcFrag.class)).setup();
        ArcFrag arc = controller.get();
        waitFor("the task centre", () -> arc.findViewById(R.id.layout_scene_loading).getVisibility() == View.GONE);
        tap(arc.findViewById(R.id.btn_sign));
        // Signing in raises a dialog that offers the super task.
        waitFor("the super offer", () -> dialogText(R.id.tv_super_root).equals("打开体验APP软件15秒再领取300金币"));
        // The coins after sign-in are the base for the 300 added later.
        int signed = user.coins;

        tap(dialog().findViewById(R.id.tv_super_root));
        assertEquals(partner, shadowOf(arc).getNextStartedActivity().getComponent().getPackageName());
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context().getSystemService(android.content.Context.USAGE_STATS_SERVICE));
        // Records 20 s in the foreground over the last minute, more than the 15 s the offer asks.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(partner).setFirstTimeStamp(System.currentTimeMillis() - 60000)
                .setLastTimeStamp(System.currentTimeMillis()).setTotalTimeInForeground(20000).build());
        // A pause and resume stands for coming back to the centre, after which the offer must show
        // its claim label.
        controller.pause().resume();
        assertEquals("点击领取300金币", dialogText(R.id.tv_super_root));

        tap(dialog().findViewById(R.id.tv_super_root));
        waitFor("the super reward", () -> user.coins == signed + 300);
        waitFor("the notice", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 300金币"));
    }

    /** The header fragment lists the daily tasks; coins for cash from its header; more than owned is refused; the history. */
    @Test
    public void exchangeCoinsForCash() {
        TaskState.User user = hostStarts("tc5");
        // Coins are set on the server directly, so the exchange screen starts from 25000.
        user.coins = 25000;
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // TaskCenterFragCopy is hosted in a plain FragmentActivity, and commitNow attaches it at
        // once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaskCenterFragCopy()).commitNow();
        // The daily list is ready once it holds as many rows as the seed has daily tasks.
        waitFor("the daily tasks", () -> ((RecyclerView) host.findViewById(R.id.recyclerView_daily)).getAdapter() != null
                && ((RecyclerView) host.findViewById(R.id.recyclerView_daily)).getAdapter().getItemCount() == tasks().seed.getJSONObject("tasks").getJSONArray("daily").size());
        tap(host.findViewById(R.id.layout_top_goldall));
        GoldExchangeAct exchange = Robolectric.buildActivity(GoldExchangeAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView owned = exchange.findViewById(R.id.tv_coin_allnum);
        waitFor("my coins", () -> owned.getText().toString().equals("25000"));
        // 25000 coins show as about 2.5, a rate of 10000 coins per unit.
        assertEquals("≈2.5元", ((TextView) exchange.findViewById(R.id.tv_amount_num)).getText().toString());

        EditText coins = exchange.findViewById(R.id.edit_coin_exchange);
        // 30000 is more than the 25000 owned, so once the dialog closes the balance must be
        // unchanged on screen and on the server.
        coins.setText("30000");
        tap(exchange.findViewById(R.id.btn_exchange_confirm));
        waitFor("the refusal", () -> !dialog().isShowing());
        assertEquals("25000", owned.getText().toString());
        assertEquals(25000, user.coins);
        coins.setText("20000");
        // Exchanging 20000 leaves 5000.
        tap(exchange.findViewById(R.id.btn_exchange_confirm));
        waitFor("the exchange", () -> owned.getText().toString().equals("5000"));
        assertEquals(5000, user.coins);

        tap(exchange.findViewById(R.id.layout_list_more));
        ExchangeHistoryAct history = Robolectric.buildActivity(ExchangeHistoryAct.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        // The history holds one entry, for this exchange.
        waitFor("the history", () -> ((RecyclerView) history.findViewById(R.id.recy_exchange_history)).getAdapter().getItemCount() == 1);
        View log = row(history.findViewById(R.id.recy_exchange_history), 0);
        assertEquals("20000", ((TextView) log.findViewById(R.id.item_tv_coinnum)).getText().toString());
        // 20000 coins at 10000 per unit make 2.00, shown with two decimals.
        assertEquals("2.00", ((TextView) log.findViewById(R.id.item_tv_yuan)).getText().toString());
    }
}
