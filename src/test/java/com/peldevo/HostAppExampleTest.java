package com.peldevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.SceneUtil;
import com.peldevo.scenemodule.activity.IdiomGameActivity;
import com.peldevo.scenemodule.fragment.IdiomFragment;
import com.peldevo.scenemodule.listener.SyncCompleteListener;
import com.peldevo.scenemodule.model.GDTInfo;
import com.peldevo.scenemodule.model.TTInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.TaskState;

/**
 * Example: how a host app joins the task modules with SceneUtil's calls, and shows the idiom game
 * in a screen of its own (IdiomFragment). Ad ids are placeholders (the ad SDKs are stand-ins); the
 * balance and reward-sync addresses are the host's, here served by the task stand-in.
 */
public class HostAppExampleTest extends TaskTestBase {

    @Test
    public void hostAppJoinsTheTaskModules() {
        Context app = context();
        // at the app's start
        SceneUtil.initSdkInApp(app, "http://tasks.example/index.php/channel/gold");
        SceneUtil.setAmountUrl("http://tasks.example/index.php/channel/gold");
        SceneUtil.setSynCoinUrl("http://tasks.example/index.php/channel/sync");
        SceneUtil.setTaskCenterBannerState(false);
        TTInfo tt = new TTInfo();
        tt.setCSJ_VideoId("YOUR_CSJ_VIDEO_ID");
        SceneUtil.initCSJConfig(tt);
        SceneUtil.initCSJAd(app, "YOUR_CSJ_APP_ID");
        GDTInfo gdt = new GDTInfo();
        gdt.setGDT_VideoId("YOUR_GDT_VIDEO_ID");
        SceneUtil.initGDTConfig(gdt);
        SceneUtil.initGDTAd(app, "YOUR_GDT_APP_ID");
        SceneUtil.initKSSDK(app, "YOUR_KS_APP_ID", "");
        SceneUtil.initYLBSDK(app, "YOUR_YLB_APP_ID", "");
        SceneUtil.initWakeStatics(app, 0);

        // once its user has signed in
        SceneUtil.setTokenValue("host-user-token");
        FragmentActivity screen = Robolectric.setupActivity(FragmentActivity.class);
        AtomicBoolean synced = new AtomicBoolean();
        SceneUtil.syncAccount(screen, "dyd", "example", "oaid-1", new SyncCompleteListener() {
            @Override
            public void syscSuccess() {
                synced.set(true);
            }

            @Override
            public void syscFail() {
            }
        });
        waitFor("the account sync", synced::get);
        TaskState.User user = tasks().login("dyd", "example");

        // the idiom game in the host's own screen; a right answer's coins are synced to the host
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IdiomFragment.newInstance("http://api.example/index.php/bu/idiom")).commitNow();
        RecyclerView answers = screen.findViewById(R.id.answer_rv);
        waitFor("the idiom", () -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 4);
        choose(answers, tasks().seed.getJSONObject("idiom").getJSONArray("puzzles").getJSONObject(0).getString("answer"));
        waitFor("the reward synced to the host", () -> user.today("synced") == 1);
        assertEquals(10, user.coins);

        // the games the host links to
        SceneUtil.luckyDraw(screen);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").contains("/Zhuanpan/index?b="));
        SceneUtil.answerPage(screen);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").contains("/Wenda/checkpoint2?b="));
        SceneUtil.scrapPage(screen);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").contains("/guaka?b="));
        SceneUtil.idiomPage(screen);
        Intent idiom = shadowOf(screen).getNextStartedActivity();
        assertEquals(IdiomGameActivity.class.getName(), idiom.getComponent().getClassName());
    }
}
