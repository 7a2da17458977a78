/*
 * Plays the scene module's screens the way the app reaches them, through SceneUtil calls and the
 * intents those record, while the task server's state shows what was credited. Each test first
 * signs in its own channel user with hostStarts. Web games run without a browser: playPage reads
 * the loaded page's script, fetches the draw over HTTP and calls the named bridge method itself.
 * idle and advance then run the main looper's work. dialogText reads only the latest dialog, so
 * tests keep a reference to the old one to tell a new dialog apart.
 */
package com.peldevo.scenemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldevo.TaskTestBase;
import com.peldevo.scenemodule.activity.IdiomGameActivity;
import com.peldevo.scenemodule.activity.NoHeaderWebActivity;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.listener.SyncCompleteListener;
import com.peldevo.scenemodule.util.PreferencesUtils;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.fragment.MyService;
import com.ralnerio.www.dyd.activity.ArcFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.TaskState;

/** The idiom game, its extra rewards, the web mini-games and the account sync, opened as the app does. */
public class SceneTest extends TaskTestBase {

    /**
     * idiomPage only records an intent on the host, so the game activity is built from that intent
     * here. It is then polled until its answer list holds four options.
     */
    private static IdiomGameActivity openIdiomGame() {
        Activity host = Robolectric.setupActivity(Activity.class);
        SceneUtil.idiomPage(host);
        IdiomGameActivity game = Robolectric.buildActivity(IdiomGameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("the answers", () -> ((RecyclerView) game.findViewById(R.id.answer_rv)).getAdapter().getItemCount() == 4);
        return game;
    }

    /**
     * Reads the right answer of the given puzzle from the server's seed. The tests answer puzzle 0
     * first and puzzle 1 next.
     */
    private static String answer(int puzzle) {
        return tasks().seed.getJSONObject("idiom").getJSONArray("puzzles").getJSONObject(puzzle).getString("answer");
    }

    /** A wrong answer is refused, a right one advances and rewards (doubled by video); tips. */
    @Test
    public void idiomGame() {
        TaskState.User user = hostStarts("sc1");
        // Sets the address that credited coins are reported to. The last wait counts the reports
        // the server received today.
        SceneUtil.setSynCoinUrl("http://tasks.example/index.php/channel/sync");
        IdiomGameActivity game = openIdiomGame();
        // The tips dialog must show the seed's rule text word for word.
        tap(game.findViewById(R.id.tips_iv));
        assertEquals(tasks().seed.getJSONObject("idiom").getString("rule"), dialogText(R.id.tips_tv));

        // A wrong word. The refusal leaves coins and idiomIndex at 0 but still spends one try, so
        // the remaining-count label reads 19.
        choose(game.findViewById(R.id.answer_rv), "义");
        waitFor("the refusal", () -> dialogText(R.id.result_tv).equals("回答错误"));
        assertEquals(0, user.coins);
        assertEquals(0, user.idiomIndex);
        assertEquals("今日剩余答题次数：19次", ((TextView) game.findViewById(R.id.today_num_tv)).getText().toString());

        // Kept so the next wait needs a dialog raised by the right answer, not this refusal.
        Dialog refused = dialog();
        choose(game.findViewById(R.id.answer_rv), answer(0));
        waitFor("the reward", () -> dialog() != refused && dialogText(R.id.result_tv).equals("回答正确"));
        assertEquals(10, user.coins);
        assertEquals("累计答对：1题", ((TextView) game.findViewById(R.id.current_num_tv)).getText().toString());
        // Kept so the next wait sees a dialog raised by the second answer rather than this one.
        Dialog first = dialog();
        choose(game.findViewById(R.id.answer_rv), answer(1));
        // Two right answers at 10 coins each make 20.
        waitFor("the next idiom's reward", () -> dialog() != first && user.coins == 20);

        // The video doubles only the latest reward: 20 + 10 = 30.
        tap(dialog().findViewById(R.id.open_advideo_rtv));
        waitFor("the doubled reward", () -> user.coins == 30);
        waitFor("the notice", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 10金币"));
        // Three reports reach the sync address: one for each of the two answers and one for the
        // doubling.
        waitFor("the doubled reward synced to the host", () -> user.today("synced") == 3);
    }

    /** Two right answers reach the first extra reward; it is claimed after a video. */
    @Test
    public void extraRewards() {
        TaskState.User user = hostStarts("sc2");
        IdiomGameActivity game = openIdiomGame();
        TextView reward = game.findViewById(R.id.reward_rtv);
        // Before any answer, the goal label asks for two more right answers.
        waitFor("the goal", () -> reward.getText().toString().equals("再答对2题领取奖励"));
        choose(game.findViewById(R.id.answer_rv), answer(0));
        waitFor("one right", () -> dialogText(R.id.result_tv).equals("回答正确"));
        Dialog first = dialog();
        choose(game.findViewById(R.id.answer_rv), answer(1));
        // After two right answers the label switches to the claim text.
        waitFor("the goal reached", () -> dialog() != first && reward.getText().toString().equals("领取奖励"));

        tap(reward);
        RecyclerView levels = dialog().findViewById(R.id.reward_rv);
        // The levels dialog fills its list after it opens, so the wait checks for an adapter
        // before counting its two levels.
        waitFor("the rewards", () -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 2);
        assertEquals("已完成", ((TextView) row(levels, 0).findViewById(R.id.item_num_tv)).getText().toString());
        int before = user.coins;
        // Claiming the first level credits 100 coins. The toast shows the amount as a float, hence
        // +100.0.
        tap(row(levels, 0).findViewById(R.id.item_receive_rtv));
        waitFor("the extra reward", () -> user.coins == before + 100);
        waitFor("the toast", () -> ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message_textview))
                .getText().toString().equals("+100.0金币"));
        // The claimed level leaves the list, so one of the two remains.
        assertEquals(1, levels.getAdapter().getItemCount());
    }

    /** Runs what a game page's script does: fetches its draw and hands it to the app's bridge. */
    private static void playPage(NoHeaderWebActivity web, String more) throws Exception {
        WebView view = web.findViewById(R.id.web_view);
        // The page address ends in its b parameter. The greedy first group keeps everything up to
        // the last b=, so group 2 is the value after it.
        String url = shadowOf(view).getLastLoadedUrl();
        Matcher b = Pattern.compile("^(.*[?&]b=)(.*)$", Pattern.DOTALL).matcher(url);
        assertTrue(b.find());
        // The value is encoded before it is reused in a query, since it may hold characters a raw
        // query cannot carry.
        String param = URLEncoder.encode(b.group(2), "UTF-8");
        // The page's script must fetch a path with the same b parameter and pass the result t to a
        // method of the android bridge. The regex captures that path and the method name.
        Matcher script = Pattern.compile("fetch\\('([^?]+)\\?b=.*android\\.(\\w+)\\(t\\)").matcher(get(b.group(1) + param));
        assertTrue(script.find());
        // Fetches the draw as the script would, with any extra query the test adds, such as a quiz
        // answer.
        String draw = get("http://tasks.example" + script.group(1) + "?b=" + param + more);
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        // Finds the bridge method by name and calls it reflectively with the draw text. idle then
        // runs the UI work it posted.
        bridge.getClass().getMethod(script.group(2), String.class).invoke(bridge, draw);
        idle();
    }

    private static String get(String url) throws Exception {
        // A blocking call on the test thread that returns the response body as text.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static NoHeaderWebActivity web(Activity opener) {
        // Builds the activity from the next intent the opener started, which also takes that
        // intent off its list, so each call must follow exactly one launch.
        return Robolectric.buildActivity(NoHeaderWebActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
    }

    /** waitFor while the choreographer is paused: time moves on a frame at a time. */
    private static void waitAnimated(String what, Callable<Boolean> condition) {
        // With the choreographer paused, each poll first moves the clock 16 ms, about one frame at
        // 60 Hz, so frame work can progress before the check.
        waitFor(what, () -> {
            advance(16);
            return condition.call();
        });
    }

    /** Waits out a reward dialog's 3 s, then plays its video. */
    private static void watchVideo() {
        advance(3000);
        tap(dialog().findViewById(R.id.open_advideo_rtv));
    }

    /** The wheel, the quiz, the scratch card and the fragments, each with its reward dialog. */
    @Test
    public void webGames() throws Exception {
        TaskState.User user = hostStarts("sc3");
        Activity host = Robolectric.setupActivity(Activity.class);
        // the reward dialogs' badges pulse for ever: frames only come as time is advanced
        ShadowChoreographer.setPaused(true);
        SceneUtil.luckyDraw(host);
        NoHeaderWebActivity wheel = web(host);
        playPage(wheel, "");
        assertEquals("20", dialogText(R.id.gold_tv));
        // The wheel's 20 is credited at once, before any video.
        assertEquals(20, user.coins);
        watchVideo();
        // The video doubles the wheel's 20 to 40.
        waitAnimated("the wheel's doubling and its notice",
                () -> user.coins == 40 && dialog().findViewById(R.id.tv_congratulations) != null);
        wheel.onBackPressed();
        // Leaving the wheel reports RESULT_TASK to its opener.
        assertEquals(Constants.RESULT_TASK, shadowOf(wheel).getResultCode());

        SceneUtil.answerPage(host);
        JSONObject quiz = tasks().seed.getJSONArray("quiz").getJSONObject(0);
        // The quiz's draw carries the seed's answer as a query parameter, so the server judges it
        // right.
        playPage(web(host), "&answer=" + URLEncoder.encode(quiz.getString("answer"), "UTF-8"));
        assertEquals("回答正确", dialogText(R.id.result_tv));
        tap(dialog().findViewById(R.id.open_advideo_rtv));
        // The quiz and its doubling add 60, from 40 to 100.
        waitAnimated("the quiz's doubling and its notice",
                () -> user.coins == 100 && dialog().findViewById(R.id.tv_congratulations) != null);

        SceneUtil.scrapPage(host);
        playPage(web(host), "");
        assertEquals("恭喜你刮中3个相同图案", dialogText(R.id.img_num_tv));
        watchVideo();
        // The scratch card and its doubling add another 60, to 160.
        waitAnimated("the scratch card's doubling", () -> user.coins == 160);

        // The fragments game is reached through row 4 of the task centre's games list, not through
        // a SceneUtil call.
        ArcFrag arc = Robolectric.buildActivity(ArcFrag.class, new Intent(context(), ArcFrag.class)).setup().get();
        RecyclerView games = arc.findViewById(R.id.ry_scene);
        waitAnimated("the games", () -> games.getAdapter() != null);
        tap(row(games, 4));
        NoHeaderWebActivity fragments = web(arc);
        playPage(fragments, "");
        Dialog pieces = dialog();
        TextView whole = pieces.findViewById(R.id.whole1_rtv);
        assertEquals("1/10", whole.getText().toString());
        tap(pieces.findViewById(R.id.open_advideo_rtv));
        // The video doubles the pieces from one to two of ten, the count the server then holds for
        // that piece.
        waitAnimated("the doubled pieces", () -> whole.getText().toString().equals("2/10"));
        assertEquals(2, (int) user.pieces.get("金币碎片"));
        // After the 3 s wait, the timer button reloads the page with a javascript: URL that calls
        // onRewardRefresh.
        advance(3000);
        tap(pieces.findViewById(R.id.timer_rtv));
        assertTrue(shadowOf((WebView) fragments.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("javascript:onRewardRefresh("));
    }

    /** The host syncs its user (guest login) and the install watcher starts. */
    @Test
    public void syncAccountStartsTheService() {
        Activity host = Robolectric.setupActivity(Activity.class);
        AtomicBoolean synced = new AtomicBoolean();
        SceneUtil.syncAccount(host, "dyd", "sc4", "oaid-4", new SyncCompleteListener() {
            @Override
            public void syscSuccess() {
                synced.set(true);
            }

            @Override
            public void syscFail() {
            }
        });
        waitFor("the guest login", synced::get);
        // The sync stores the server's uid for this user in preferences under user_uid_renwu.
        assertEquals(tasks().login("dyd", "sc4").uid, PreferencesUtils.getIntSp(host, "user_uid_renwu"));

        // The sync starts MyService. Robolectric records the start but does not run the service,
        // so it is built and started by hand.
        Intent started = shadowOf(host).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        // An install of another package is announced with a package: URI, the form the system uses
        // for ACTION_PACKAGE_ADDED.
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.partnergame")));
        idle();
        // The broadcasts list also holds the test's own install broadcast. Its last entry must be
        // the relay sent after it, naming the package in pkg.
        Intent told = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(ConstantTask.updateInstallPkg, told.getAction());
        assertEquals("com.example.partnergame", told.getStringExtra("pkg"));
    }
}
