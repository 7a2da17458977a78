package com.peldevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldevo.scenemodule.SceneUtil;
import com.peldevo.scenemodule.listener.SyncCompleteListener;
import com.peldevo.scenemodule.model.GDTInfo;
import com.peldevo.scenemodule.model.TTInfo;
import com.ralnerio.www.dyd.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.TaskState;

/** Tests of the task modules: the host app's part (ad slots, token, guest login), dialogs. */
public abstract class TaskTestBase extends AppTestBase {

    /** The phone's animations are off: the dialogs' endless ones would keep the main looper busy. */
    @Before
    public void animationsOff() {
        android.animation.ValueAnimator.setDurationScale(0);
    }

    protected static TaskState tasks() {
        return server().tasks.state;
    }

    /**
     * What the host app does before it opens the task centre: it names its ad slots (placeholders,
     * as the ad SDKs are stand-ins), hands over its user's token, and syncs its user (guest login).
     */
    protected static TaskState.User hostStarts(String channelUser) {
        TTInfo tt = new TTInfo();
        tt.setCSJ_Appid("YOUR_CSJ_APP_ID");
        tt.setCSJ_VideoId("YOUR_CSJ_VIDEO_ID");
        SceneUtil.initCSJConfig(tt);
        SceneUtil.initCSJAd(context(), "YOUR_CSJ_APP_ID");
        GDTInfo gdt = new GDTInfo();
        gdt.setGDT_Appid("YOUR_GDT_APP_ID");
        gdt.setGDT_VideoId("YOUR_GDT_VIDEO_ID");
        SceneUtil.initGDTConfig(gdt);
        SceneUtil.initGDTAd(context(), "YOUR_GDT_APP_ID");
        SceneUtil.setTokenValue("token-" + channelUser);
        Activity host = Robolectric.setupActivity(Activity.class);
        final AtomicBoolean synced = new AtomicBoolean();
        SceneUtil.syncAccount(host, "dyd", channelUser, "oaid-1", new SyncCompleteListener() {
            @Override
            public void syscSuccess() {
                synced.set(true);
            }

            @Override
            public void syscFail() {
            }
        });
        waitFor("guest login", synced::get);
        return tasks().login("dyd", channelUser);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of a view of the latest dialog. */
    protected static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** A row of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the idiom game's answer that reads the word. */
    protected static void choose(RecyclerView answers, String word) {
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            View option = row(answers, i);
            if (((TextView) option.findViewById(com.peldevo.scenemodule.R.id.item_answer_tv)).getText().toString().equals(word)) {
                tap(option);
                return;
            }
        }
        throw new AssertionError("no answer " + word);
    }

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
