package com.ralnerio.www.dyd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.adapter.LiveHomeAnchorListAdapter;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;


import standin.ShopState;

/**
 * The live tests' user: logged in to the app and to the IM (as the app does once the live user
 * info has come), and the ways into a room and around its screens.
 */
public abstract class LiveTestBase extends AppTestBase {

    protected ShopState.User user;

    @Before
    public void logInToLive() {
        user = loggedIn("13800000014");
        // What the start stores from the user's level (start.json, level 1): the shares of commission.
        SharePreferenceUtils.putString(context(), "ratio", "0.3");
        SharePreferenceUtils.putString(context(), "liveRate", "10");
        String account = "viewer_" + user.id;
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token"));
        AppLiveCache.setAccount(account);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Hosts a fragment as the visible page of a plain activity. */
    protected static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        if (fragment instanceof LazyLoadFragment) {
            fragment.setUserVisibleHint(true);
        }
        return fragment;
    }

    /** Enters a room from the live list: taps the room with this title and opens the room screen. */
    protected static LiveRoomAudienceActivity enterRoom(String title) {
        return enterRoomScreen(title).get();
    }

    protected static ActivityController<LiveRoomAudienceActivity> enterRoomScreen(String title) {
        // The first page of the live list's pager: every room on air or played back.
        Fragment list = host(new LiveHomeAnchorListAdapter(null, new String[]{"直播"}).getItem(0));
        waitFor("the live list", () -> find(list.getView(), title) != null);
        click(list.getView(), title);
        Intent intent = waitForStarted(list.getActivity(), LiveRoomAudienceActivity.class);
        ActivityController<LiveRoomAudienceActivity> room = Robolectric.buildActivity(LiveRoomAudienceActivity.class, intent).setup();
        waitFor("the room's chat", () -> room.get().findViewById(com.ralnerio.www.dyd.R.id.messageListView) != null
                && room.get().findViewById(com.ralnerio.www.dyd.R.id.online_count_text) != null);
        return room;
    }

    /** The first view under root showing exactly this text, else null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest clickable view around it. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The latest toast, once the toasts posted to the main thread have shown. */
    protected static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }
}
