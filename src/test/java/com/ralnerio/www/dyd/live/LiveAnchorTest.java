/*
 * Drives the anchor-facing screens a viewer reaches under Robolectric: a room's anchor page, a
 * playback opened from it, anchor search, and the H5 live page with its bridge methods. Each step
 * taps a view, takes the intent the screen started through waitForStarted, and builds the next
 * activity from that same intent, so every screen receives exactly the extras the app sent.
 * Outcomes are checked on screen and in the server records LiveEndpoints and state() expose, such
 * as the user's follow set and the user an access token belongs to. The logged-in user and server
 * state come from LiveTestBase and carry across steps within a test.
 */
package com.ralnerio.www.dyd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.GoodsDetailsVideoPlayActivity;
import com.ralnerio.www.dyd.activity.HPLiveWebViewActivity;
import com.ralnerio.www.dyd.live.activity.AnchorPersonaCentreActivity;
import com.ralnerio.www.dyd.live.activity.LiveAnchorSearchActivity;
import com.ralnerio.www.dyd.live.activity.LiveAnchorSearchListActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomPlaybackActivity;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.X5WebView;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.LiveEndpoints;

/** An anchor's page (follow, previews, playbacks), watching a playback, anchor search, the H5 live page. */
public class LiveAnchorTest extends LiveTestBase {

    /**
     * Enters the room titled 春季护肤专场, taps the anchor block on its left, and returns the anchor
     * page only once its title shows the anchor's name, so callers start from a page whose data
     * has arrived.
     */
    private AnchorPersonaCentreActivity openAnchorPage() {
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        room.findViewById(R.id.ll_anchor_root_left_info).performClick();
        Intent intent = waitForStarted(room, AnchorPersonaCentreActivity.class);
        AnchorPersonaCentreActivity page = Robolectric.buildActivity(AnchorPersonaCentreActivity.class, intent).setup().get();
        waitFor("the anchor's page", () -> text(page, R.id.tv_anchor_live_title).equals("小美"));
        return page;
    }

    @Test
    public void la6_anchorPageFollowUnfollowAndShareAPreview() {
        AnchorPersonaCentreActivity page = openAnchorPage();
        // Before any tap, the fan count and the follow label come from the server: twelve fans and
        // not yet followed.
        assertText("粉丝12个", page, R.id.tv_anchor_fans);
        assertText("+ 关注", page, R.id.tv_anchor_attention_state);

        // The same view toggles: the first tap follows and the second unfollows, and each is
        // checked both on the label and in the server's follow set for anchor_2001.
        page.findViewById(R.id.tv_anchor_attention_state).performClick();
        waitFor("the follow", () -> text(page, R.id.tv_anchor_attention_state).equals("取消关注"));
        assertTrue(LiveEndpoints.follows(user).contains("anchor_2001"));
        // Closes the latest dialog before the second tap, so the later wait on getLatestDialog can
        // only be satisfied by a dialog opened afterwards, the share sheet.
        ShadowDialog.getLatestDialog().dismiss();
        page.findViewById(R.id.tv_anchor_attention_state).performClick();
        waitFor("the unfollow", () -> text(page, R.id.tv_anchor_attention_state).equals("+ 关注"));
        assertFalse(LiveEndpoints.follows(user).contains("anchor_2001"));

        // The announced live: its notify button shares the room's mini-program code.
        RecyclerView previews = page.findViewById(R.id.rv_live_notify);
        assertNotNull(find(previews, "下周美妆预告"));
        // findViewById returns the first match in the list, so this taps the notify button of the
        // first preview row.
        previews.findViewById(R.id.tv_live_notify).performClick();
        waitFor("the share sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wx_applet) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.wx_applet).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void la7_watchAPlayback() {
        AnchorPersonaCentreActivity page = openAnchorPage();
        RecyclerView list = page.findViewById(R.id.rv_live_playback);
        waitFor("the playbacks", () -> {
            // Each check scrolls to the last item, because the playback row may sit past the first
            // screen and RecyclerView only lays out rows near the viewport.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return find(list, "家居好物回放") != null;
        });
        click(list, "家居好物回放");

        Intent intent = waitForStarted(page, LiveRoomPlaybackActivity.class);
        // PLAY_TAG set to playback is what marks this intent as a recording rather than a live
        // room.
        assertEquals("playback", intent.getStringExtra("PLAY_TAG"));
        LiveRoomPlaybackActivity playback = Robolectric.buildActivity(LiveRoomPlaybackActivity.class, intent).setup().get();
        // Both the null check and the visibility check are needed: the announcement views exist
        // only once the room's info has loaded, and the bar stays hidden until then.
        waitFor("the playback's room", () -> playback.findViewById(R.id.tv_announcement) != null
                && playback.findViewById(R.id.ll_announcement).getVisibility() == View.VISIBLE);
        assertText("公告：回放也能下单", playback, R.id.tv_announcement);
        // A playback hides the chat room and shows the player's own start layout.
        assertEquals(View.GONE, playback.findViewById(R.id.layout_chat_room).getVisibility());
        assertEquals(View.VISIBLE, playback.findViewById(R.id.start_layout).getVisibility());
        // The recording played to its end: the time is reset.
        waitFor("the end of the recording", () -> text(playback, R.id.current).equals("00:00:00/00:00:00"));
        // on the default screen the seek bar is a bar, with its time label beside it once
        View bar = playback.findViewById(R.id.start_layout);
        // Here the seek bar must be wider than half its bar, and the separate total label must be
        // hidden because current already carries both times.
        assertOnScreen(bar, R.id.bottom_seek_progress, R.id.current);
        assertTrue(bar.findViewById(R.id.bottom_seek_progress).getWidth() > bar.getWidth() / 2);
        assertFalse(bar.findViewById(R.id.total).isShown());
    }

    @Test
    public void s6_searchAnchors() {
        LiveAnchorSearchActivity search = Robolectric.buildActivity(LiveAnchorSearchActivity.class).setup().get();
        // An empty keyword is refused with a toast and no screen starts.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键字", toast());

        ((EditText) search.findViewById(R.id.et_search)).setText("小美");
        search.findViewById(R.id.tv_search).performClick();
        Intent intent = waitForStarted(search, LiveAnchorSearchListActivity.class);
        // The typed keyword travels to the results screen in the KeyWord extra.
        assertEquals("小美", intent.getStringExtra("KeyWord"));
        LiveAnchorSearchListActivity results = Robolectric.buildActivity(LiveAnchorSearchListActivity.class, intent).setup().get();
        // The results are rooms: both rooms of the anchor 小美 match, and 数码装备开箱 must not.
        waitFor("the results", () -> find(results.findViewById(R.id.recyclerView), "春季护肤专场") != null);
        assertNotNull(find(results.findViewById(R.id.recyclerView), "家居好物回放"));
        assertNull(find(results.findViewById(R.id.recyclerView), "数码装备开箱"));
    }

    @Test
    public void la11_h5LivePageAndItsBridge() throws Exception {
        // Only create() runs first, so the title and the URL the web view was given can be checked
        // before the page starts; the controller then brings it to visible so the bridge calls act
        // on a resumed activity.
        ActivityController<HPLiveWebViewActivity> controller = Robolectric.buildActivity(HPLiveWebViewActivity.class,
                liveShopBanner(4, HPLiveWebViewActivity.class)).create();
        HPLiveWebViewActivity h5 = controller.get();
        assertText("惠品直播", h5, R.id.tv_title);
        assertEquals("https://api.shop.example/h5/chat/index.html", ((X5WebView) h5.findViewById(R.id.webview)).getUrl());
        controller.start().resume().visible();

        String token = SharePreferenceUtils.getString(h5, "access_token", null);
        // The page's URL key is a JSON object whose Token field must equal the access token stored
        // in preferences.
        assertEquals(token, JSONObject.parseObject(h5.getUrlKey()).getString("Token"));
        // refreshToken stores a new access token; the wait passes once the stored value differs,
        // and the server must map the new token to the same user.
        h5.refreshToken();
        waitFor("the new token", () -> !token.equals(SharePreferenceUtils.getString(h5, "access_token", null)));
        assertEquals(user, state().userByAccessToken(SharePreferenceUtils.getString(h5, "access_token", null)));

        // The bridge starts an intent whose data keeps the alipays scheme of the link it was
        // given.
        h5.openAlipay("alipays://platformapi/startapp?appId=20000067");
        assertEquals("alipays", shadowOf(h5).getNextStartedActivity().getData().getScheme());
        h5.previewPic("https://img.shop.example/live/room501.png");
        // An image link opens GPreviewActivity.
        assertEquals(GPreviewActivity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
        // openVideo reads the video field of its JSON argument into the videoUrl extra; building
        // the player from that intent checks the intent alone is enough to set the screen up.
        h5.openVideo("{\"video\":\"https://video.shop.example/playback/502.mp4\",\"poster\":\"https://img.shop.example/live/room502.png\"}");
        Intent video = shadowOf(h5).getNextStartedActivity();
        assertEquals("https://video.shop.example/playback/502.mp4", video.getStringExtra("videoUrl"));
        Robolectric.buildActivity(GoodsDetailsVideoPlayActivity.class, video).setup();
    }
}
