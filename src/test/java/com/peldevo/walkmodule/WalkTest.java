/*
 * Drives the walk page and the rewarded-video helper under Robolectric. Each test starts a user
 * through hostStarts, then checks both the page and that user's coin and daily counts. The page's
 * step total has two sources that the tests set up: the user's exchanged steps, and the phone's
 * own count, which counted writes into the step preferences before open attaches the fragment.
 * Taps on a bubble or on the target button lead to a reward dialog, whose double button the tests
 * follow through a video. The video tests build ShowVideoUtil with a listener that records events
 * into a list, then compare that list with the expected order.
 */
package com.peldevo.walkmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldevo.TaskTestBase;
import com.peldevo.scenemodule.SceneUtil;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.util.StoreStrgeryUtil;
import com.peldevo.taskcenter.util.StrategyConfig;
import com.peldevo.videowake.activity.AdxRewardVideoActivity;
import com.peldevo.walkmodule.fragment.WalkFragment;
import com.peldevo.walkmodule.util.StoreStepNumUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.TaskState;

/**
 * The walk page (WalkFragment, in a plain screen as a host app would show it) against the task
 * stand-in, and the rewarded videos it and the task modules play (ShowVideoUtil): the networks'
 * rotation and the ADX video.
 */
public class WalkTest extends TaskTestBase {

    /**
     * Set by open and read by view, so every lookup goes to the page opened last; each open
     * replaces it with a fresh fragment in a new host.
     */
    private WalkFragment walk;

    /** The phone's player knows the coin sound (a quarter second). */
    @Before
    public void coinSound() {
        // Every media source is reported as 250 ms long with no preparation delay, so a player
        // given any source, such as the coin sound, can prepare and complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    /** The phone's count of today's steps as StoreStepNumUtil keeps it, last counted minutes ago. */
    private static void counted(int steps, int minutesAgo) {
        // commit writes synchronously, so the page reads these values when it opens; the date is
        // today's as StoreStepNumUtil formats it, and 60000L keeps the minutes-to-millis product
        // in long arithmetic.
        context().getSharedPreferences("onStepXml", Context.MODE_PRIVATE).edit().putString("date", StoreStepNumUtil.getDate(System.currentTimeMillis()))
                .putInt("stepNumKey", steps).putLong("updateTimeKey", System.currentTimeMillis() - minutesAgo * 60000L).commit();
    }

    private void open() {
        // setupActivity takes the host through create, start and resume, and commitNow attaches
        // the fragment at once, so its view exists before the wait below.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        walk = new WalkFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, walk).commitNow();
        // The count is filled in after the page opens; waiting until it is no longer 0 keeps the
        // assertions from reading the initial text.
        waitFor("today's steps", () -> !text(R.id.iv_stepnum_home).equals("0"));
    }

    private View view(int id) {
        return walk.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String toast() {
        // Until a toast has been shown, getLatestToast returns null and this throws; waitFor
        // treats the exception as not yet and tries again.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.peldevo.scenemodule.R.id.toast_message_textview)).getText().toString();
    }

    /** Today's steps: those exchanged, and those the phone estimates since (10-15 every 4 minutes). */
    @Test
    public void wk1_todaysSteps() {
        hostStarts("wk1").count("steps", 800);
        // Forty minutes since the last count make ten 4-minute periods of 10 to 15 steps, so the
        // page should show 800 + 100 + 100..150, that is 1000 to 1050.
        counted(100, 40);
        open();
        int shown = Integer.parseInt(text(R.id.iv_stepnum_home));
        assertTrue("steps " + shown, shown >= 800 + 100 + 10 * 10 && shown <= 800 + 100 + 10 * 15 && shown % 10 == 0);
        // The phone's stored count leaves out the 800 exchanged steps but includes the estimate
        // just added.
        assertEquals(shown - 800, StoreStepNumUtil.getCurentStep(context()));

        // One virtual minute at 10 to 15 steps per 4 minutes adds 2.5 to 3.75, and the check below
        // accepts 2 or 3 more.
        advance(60000);
        int later = Integer.parseInt(text(R.id.iv_stepnum_home));
        assertTrue("a minute later " + later, later >= shown + 2 && later <= shown + 3);
        assertEquals(later - 800, StoreStepNumUtil.getCurentStep(context()));
    }

    /** The step bubble exchanges the counted steps for coins, one a stepsPerCoin steps. */
    @Test
    public void wk2_convertStepsToCoins() {
        TaskState.User user = hostStarts("wk2");
        counted(1234, 0);
        open();
        // At one coin per ten steps, 1234 steps pay 123 coins; the 4 left over are not paid, yet
        // all 1234 count as today's exchanged steps and the phone's count drops to 0.
        tap(view(R.id.bubbleView4));
        waitFor("the exchange's coins", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 123金币"));
        assertEquals(123, user.coins);
        assertEquals(1234, user.today("steps"));
        assertEquals(0, StoreStepNumUtil.getCurentStep(context()));
        // The shown total stays 1234: the exchanged steps plus the phone's remaining 0.
        assertEquals("1234", text(R.id.iv_stepnum_home));
        assertEquals("看视频领取", dialogText(R.id.tv_gold_double));

        // a count the phone kept from an earlier day is not added to today's steps
        context().getSharedPreferences("onStepXml", Context.MODE_PRIVATE).edit().putString("date", "2000-01-01").putInt("stepNumKey", 5000).commit();
        open();
        assertEquals("1234", text(R.id.iv_stepnum_home));
    }

    /** Past a step target its coins are claimed once; a video doubles them. */
    @Test
    public void wk3_claimStepTargetAndDouble() {
        TaskState.User user = hostStarts("wk3");
        counted(1200, 0);
        open();
        // With 1200 counted, the page offers the claim; after the claim the button shows a
        // different text, and the target pays only the once.
        assertEquals("点击领取", text(R.id.iv_gaingold_home));
        tap(view(R.id.iv_gaingold_home));
        waitFor("the target's coins", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 30金币"));
        assertEquals(30, user.coins);
        assertEquals("继续努力", text(R.id.iv_gaingold_home));

        // The double button plays a rewarded video whose reward adds 60, twice the 30 paid first,
        // for 90 in all, and announces it in a toast.
        tap(dialog().findViewById(R.id.fl_tv_gold_double_root));
        waitFor("the doubled coins", () -> user.coins == 30 + 60);
        waitFor("the doubled coins' toast", () -> "+60金币".equals(toast()));
        // The user's report9 count rises by one for the one video played.
        waitFor("the video's report", () -> user.today("report9") == 1);
    }

    /** The last step target (10000 steps) is claimed as the others are. */
    @Test
    public void wk3_claimTheLastStepTarget() {
        TaskState.User user = hostStarts("wk3last");
        // A count of exactly 10000 checks that the boundary itself counts as reaching the last
        // target, which pays 200.
        counted(10000, 0);
        open();
        assertEquals("点击领取", text(R.id.iv_gaingold_home));
        tap(view(R.id.iv_gaingold_home));
        waitFor("the last target's coins", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 200金币"));
        assertEquals(200, user.coins);
    }

    /** A coin bubble's coins, doubled by a video; its last time today leaves it for tomorrow. */
    @Test
    public void wk4_collectBubbleAndDouble() {
        TaskState.User user = hostStarts("wk4");
        counted(500, 0);
        open();
        // 500 counted steps; bubble 3 pays 50, and since this is its last use today its count-down
        // text switches at once, while the dialog is still open.
        tap(view(R.id.bubbleView3));
        waitFor("the bubble's coins", () -> dialogText(R.id.tv_congratulations).equals("恭喜获得 50金币"));
        assertEquals(50, user.coins);
        assertEquals("明日再来", ((TextView) view(R.id.bubbleView3).findViewById(R.id.tv_count_down)).getText().toString());

        // The video adds 100, twice the 50, for 150.
        tap(dialog().findViewById(R.id.fl_tv_gold_double_root));
        waitFor("the doubled coins", () -> user.coins == 50 + 100);
        // A tap on the spent bubble must not collect again, so qp3 stays at 1.
        tap(view(R.id.bubbleView3));
        assertEquals(1, user.today("qp3"));
    }

    /** A video's events, as a screen that plays one hears them. */
    private static ShowVideoUtil videos(Activity host, List<String> events) {
        // Only load failures, shows, clicks, rewards and closes are recorded; load success and
        // completion are left out, so the expected lists never contain them.
        ShowVideoUtil videos = new ShowVideoUtil(host);
        videos.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {
            }

            @Override
            public void loadFail() {
                events.add("fail");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void videoReward() {
                events.add("reward");
            }

            @Override
            public void videoComplete() {
            }

            @Override
            public void videoClose() {
                events.add("close");
            }
        });
        return videos;
    }

    /** Rewarded videos take the strategy's networks in turn, each its number of times. */
    @Test
    public void vr1_rewardedVideoRotation() {
        hostStarts("vr1");
        Activity host = Robolectric.setupActivity(Activity.class);
        // Clearing the static strategy list first means the wait below sees the strategy loaded
        // for this test's user.
        AdConfigUtil.AdStrategy.clear();
        StrategyConfig.updateConfig(host);
        waitFor("the ad strategy", () -> AdConfigUtil.AdStrategy.size() == 2);
        List<String> events = new ArrayList<>();
        ShowVideoUtil videos = videos(host, events);
        // The platform ids expected in turn from the strategy's two networks: 3 twice, then 4
        // twice, then 3 again, so the rotation wraps once each network has used its count.
        for (int network : new int[]{3, 3, 4, 4, 3}) {
            assertEquals(network, StoreStrgeryUtil.getCurentPlatformId(host));
            // Each round clears the events, so the comparison sees only this video's show, reward
            // and close.
            events.clear();
            videos.showVideoAd();
            waitFor("the video's end", () -> events.contains("close"));
            assertEquals("[show, reward, close]", events.toString());
        }
    }

    /** An ADX video for an app on the phone, from the ADX server, played, tapped, reported. */
    @Test
    public void vr2_adxVideo() {
        // Installing a package with a launcher activity makes the app count as installed, so the
        // ADX video names it and a tap can launch it.
        PackageManager pm = context().getPackageManager();
        String app = "com.example.wakegame";
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        shadowOf(pm).installPackage(info);
        ComponentName launcher = new ComponentName(app, app + ".Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, main);
        hostStarts("vr2");
        // The 7 passed here is the first key that the ADX reports below are counted under,
        // together with oaid-1 and 1 for shown, 2 for the click and 3 for the end, as the waits
        // name them.
        SceneUtil.initWakeStatics(context(), 7);
        Activity host = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        videos(host, events).showAppWakeVideo(host, 1);

        waitFor("the ADX video", () -> shadowOf(host).peekNextStartedActivity() != null);
        // The video screen is built from the intent the helper started, as the system would build
        // it.
        AdxRewardVideoActivity ad = Robolectric.buildActivity(AdxRewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The screen's first child is the video, the second its caption and the third the close
        // button, which the check below finds visible once the video has completed.
        ViewGroup screen = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) screen.getChildAt(0);
        assertEquals("https://api.videobid.example/video/1.mp4", shadowOf(video).getVideoURIString());
        assertEquals("打开开心消消乐，领今日礼包", ((TextView) screen.getChildAt(1)).getText().toString());
        waitFor("the shown report", () -> server().videoBid.reports("7", "oaid-1", 1) == 1);

        tap(video);
        assertEquals(launcher, shadowOf(ad).getNextStartedActivity().getComponent());
        // Completion is fired through the listener the screen registered on the video, and it must
        // come before the close tap, which finishes the screen.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        TextView close = (TextView) screen.getChildAt(2);
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(close);
        assertTrue(ad.isFinishing());
        // The listener heard the show, the tap's click, the reward and the close, in that order.
        assertEquals("[show, click, reward, close]", events.toString());
        waitFor("the click and end reports", () -> server().videoBid.reports("7", "oaid-1", 2) == 1
                && server().videoBid.reports("7", "oaid-1", 3) == 1);
    }
}
