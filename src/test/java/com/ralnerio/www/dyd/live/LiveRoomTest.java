/*
 * Covers a viewer's time in a live room under Robolectric: entering from liveShopBanner intents or
 * by title through enterRoom, chatting, liking, sending gifts, following the anchor, buying a
 * room's goods, sharing, reporting, and leaving for the floating window. Chat and gifts are
 * checked both in the room's views and through an observer registered on NIMClient's
 * ChatRoomServiceObserver, which each such test removes again at its end. Likes, follows, play
 * counts, uploads and reports are checked in the server records read through LiveEndpoints and
 * state(). Several steps read ShadowDialog.getLatestDialog or the latest popup window, so they
 * rely on the order in which the screens open them.
 */
package com.ralnerio.www.dyd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralnerio.www.dyd.live.activity.LiveRoomInformantSubmitActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomInformantTypeActivity;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.InputActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.nim.content.GiftType;
import com.ralnerio.www.dyd.live.nim.session.extension.GiftAttachment;
import com.ralnerio.www.dyd.live.widget.PeriscopeLayout;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import standin.LiveEndpoints;

/** Watching a live room: entering it from the live list or the live shop's banners, chat, likes, gifts, following the anchor. */
public class LiveRoomTest extends LiveTestBase {

    /**
     * Looks the room up on every call instead of keeping a copy, so callers see the server's
     * current values, as la1 does before and after entering; an unknown id fails at once with an
     * AssertionError naming it.
     */
    private static JSONObject room(String id) {
        for (Object o : LiveEndpoints.rooms(state())) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void la1_enterARoomOnAirFromTheLiveShopBannerAndSeeItsInfo() {
        // Read before the room opens, because entering it adds one to the room's play count.
        int views = room("501").getIntValue("playCount");
        LiveRoomAudienceActivity room = Robolectric.buildActivity(LiveRoomAudienceActivity.class,
                liveShopBanner(2, LiveRoomAudienceActivity.class)).setup().get();
        // online_count_text appears only once the room's chat part is in place, so its presence
        // marks the room as loaded.
        waitFor("the room's chat", () -> room.findViewById(R.id.online_count_text) != null);

        assertText("小美", room, R.id.tv_anchor_live_title);
        assertText("ID:10501", room, R.id.room_name);
        // The like total shows the server's roomSupport as it stands.
        assertText(room("501").getString("roomSupport"), room, R.id.tv_live_room_audience_like_total);
        assertText("3", room, R.id.tv_live_room_select_goods_total);
        assertEquals(views + 1, room("501").getIntValue("playCount"));
        // The viewer is in the room's chat, and counted among its watchers.
        waitFor("the watcher count", () -> text(room, R.id.online_count_text).equals(views + 2 + "人观看"));
    }

    @Test
    public void la1_leaveARoomBeforeItsPageHasLoaded() {
        // The room is torn down right after resume, before its requests can answer; the test
        // passes when that completes without an exception and the activity reports itself
        // destroyed.
        ActivityController<LiveRoomAudienceActivity> room = Robolectric.buildActivity(LiveRoomAudienceActivity.class,
                liveShopBanner(2, LiveRoomAudienceActivity.class)).create().start().resume();
        room.pause().stop().destroy();
        assertTrue(room.get().isDestroyed());
    }

    @Test
    public void la1_aFinishedRoomsBannerOpensItsPlayback() {
        // The third banner leads to a finished room, so its intent already carries PLAY_TAG
        // playback; the audience screen still shows that room's id 10502 and its anchor.
        Intent intent = liveShopBanner(3, LiveRoomAudienceActivity.class);
        assertEquals("playback", intent.getStringExtra("PLAY_TAG"));
        LiveRoomAudienceActivity room = Robolectric.buildActivity(LiveRoomAudienceActivity.class, intent).setup().get();
        waitFor("the room's info", () -> room.findViewById(R.id.room_name) != null);
        assertText("ID:10502", room, R.id.room_name);
        assertText("小美", room, R.id.tv_anchor_live_title);
    }

    @Test
    public void la2_sendAChatMessageAndSeeOthersInTheList() {
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        // Collects every chat-room message the client delivers; the same observer instance is
        // passed again with false at the end, which is what unregisters it.
        List<ChatRoomMessage> inRoom = new ArrayList<>();
        Observer<List<ChatRoomMessage>> observer = inRoom::addAll;
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);

        room.findViewById(R.id.audience_message).performClick();
        Intent input = waitForStarted(room, InputActivity.class);
        InputActivity inputActivity = Robolectric.buildActivity(InputActivity.class, input).setup().get();
        ((EditText) inputActivity.findViewById(R.id.editTextMessage)).setText("主播好");
        // Sending finishes the input screen at once; the message reaches the room's list
        // afterwards.
        inputActivity.findViewById(R.id.buttonSendMessage).performClick();
        assertTrue(inputActivity.isFinishing());

        ListView list = room.findViewById(R.id.messageListView);
        // The room's message list starts empty, so one row means exactly this viewer's message.
        waitFor("my message in the list", () -> list.getAdapter().getCount() == 1);
        assertEquals("主播好", ((ChatRoomMessage) list.getAdapter().getItem(0)).getContent());
        // The last message the client received belongs to session 900501, the chat room of the
        // room entered here.
        assertEquals("900501", inRoom.get(inRoom.size() - 1).getSessionId());

        // Another viewer writes in the same room.
        String me = NIMClient.getService(AuthService.class).getCurrentAccount();
        // Logs in as a second account, enters the same chat room, sends a text, then logs back in,
        // so the message arrives in the room from someone else.
        NIMClient.getService(AuthService.class).login(new LoginInfo("viewer_other", "t"));
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData("900501"));
        NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("900501", "有优惠吗"), false);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "t"));
        waitFor("the other viewer's message", () -> list.getAdapter().getCount() == 2);
        // The row is built through the adapter instead of read from the ListView, because the list
        // may not have laid the new row out yet.
        View row = list.getAdapter().getView(1, null, list);
        assertNotNull(find(row, "有优惠吗"));
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, false);
        // the other viewer leaves, so that later tests count the room's watchers without them
        NIMClient.getService(AuthService.class).login(new LoginInfo("viewer_other", "t"));
        NIMClient.getService(ChatRoomService.class).exitChatRoom("900501");
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "t"));
    }

    @Test
    public void la3_likeShowsAHeartAndCountsOnTheServer() {
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        // Read after entering, so the baseline already includes anything the entry changed.
        int likes = room("501").getIntValue("roomSupport");
        PeriscopeLayout hearts = room.findViewById(R.id.periscope);

        room.findViewById(R.id.ll_live_room_audience_like).performClick();

        // The heart is added synchronously on the tap; only the count waits for the server.
        assertEquals(1, hearts.getChildCount());
        waitFor("the like count", () -> text(room, R.id.tv_live_room_audience_like_total).equals(likes + 1 + ""));
        assertEquals(likes + 1, room("501").getIntValue("roomSupport"));
    }

    @Test
    public void la4_sendAGift() {
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        List<ChatRoomMessage> inRoom = new ArrayList<>();
        Observer<List<ChatRoomMessage>> observer = inRoom::addAll;
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);

        // Sending before any gift is picked is refused with a toast.
        room.findViewById(R.id.send_gift_btn).performClick();
        assertEquals("请选择礼物", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.audience_gift).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.gift_layout).getVisibility());
        GridView gifts = room.findViewById(R.id.gift_grid_view);
        // Selects the item at position 2, the bear, which the track then names as 小熊 and the chat
        // message carries as GiftType.BEAR.
        gifts.performItemClick(null, 2, 2);
        room.findViewById(R.id.send_gift_btn).performClick();

        // Sending closes the gift panel.
        assertEquals(View.GONE, room.findViewById(R.id.gift_layout).getVisibility());
        RelativeLayout track = room.findViewById(R.id.gift_animation_view);
        assertNotNull(find(track, "user0014 送出 小熊"));
        // Waits until the last received message carries a GiftAttachment, since other messages may
        // arrive before it.
        waitFor("the gift in the room", () -> !inRoom.isEmpty() && inRoom.get(inRoom.size() - 1).getAttachment() instanceof GiftAttachment);
        assertEquals(GiftType.BEAR, ((GiftAttachment) inRoom.get(inRoom.size() - 1).getAttachment()).getGiftType());
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, false);
    }

    @Test
    public void la5_followTheAnchorFromTheRoom() {
        LiveRoomAudienceActivity room = enterRoom("数码装备开箱");
        // The follow button shows because this viewer does not yet follow anchor_2002.
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_anchor_attention_state).getVisibility());
        // a refused follow (followed elsewhere meanwhile) says so and keeps the button
        LiveEndpoints.follows(user).add("anchor_2002");
        room.findViewById(R.id.tv_anchor_attention_state).performClick();
        waitFor("the refusal", () -> "已关注".equals(toast()));
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_anchor_attention_state).getVisibility());
        LiveEndpoints.follows(user).remove("anchor_2002");

        room.findViewById(R.id.tv_anchor_attention_state).performClick();

        // A successful follow hides the whole follow block and opens a dialog.
        waitFor("the follow", () -> room.findViewById(R.id.rl_anchor_attention_state).getVisibility() == View.GONE);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertTrue(LiveEndpoints.follows(user).contains("anchor_2002"));
    }
    @Test
    public void la8_pickASkuOfARoomsGoodsAndAddItToTheCart() {
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        room.findViewById(R.id.rl_live_room_select_goods).performClick();
        // The goods list is a fragment found by its tag; the wait also needs a row with 保湿面霜,
        // because the fragment is added before its list has loaded.
        waitFor("the room's goods", () -> room.getSupportFragmentManager().findFragmentByTag("LiveRoomAudienceGoodsFragmentPop") != null
                && find(room.getSupportFragmentManager().findFragmentByTag("LiveRoomAudienceGoodsFragmentPop").getView(), "保湿面霜") != null);
        View goods = room.getSupportFragmentManager().findFragmentByTag("LiveRoomAudienceGoodsFragmentPop").getView();
        // The header counts the room's three goods, and 洗面奶 must not be among them.
        assertNotNull(find(goods, "全部商品（3）"));
        assertNull(find(goods, "洗面奶"));

        RecyclerView list = goods.findViewById(R.id.recyclerView);
        // Only rows RecyclerView has laid out are children, so this taps the buy button of each
        // visible row showing 保湿面霜.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), "保湿面霜") != null) {
                list.getChildAt(i).findViewById(R.id.tv_now_buy).performClick();
            }
        }
        // The SKU sheet is ready once it has its add-to-cart button and shows the first SKU's
        // price, 59.00.
        waitFor("the SKU sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_cart) != null
                && "59.00".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_live_room_goods_price)).getText().toString()));
        Dialog sku = ShadowDialog.getLatestDialog();
        // Choosing 大号 switches the sheet to that SKU's price 89.00 and its stock of 5.
        click(sku.findViewById(R.id.recyclerView), "大号");
        assertEquals("89.00", ((TextView) sku.findViewById(R.id.tv_live_room_goods_price)).getText().toString());
        assertEquals("库存：5", ((TextView) sku.findViewById(R.id.tv_live_room_goods_stock)).getText().toString());

        sku.findViewById(R.id.tv_add_cart).performClick();
        waitFor("the cart's answer", () -> "添加购物车成功，在购物车等你".equals(toast()));
    }

    @Test
    public void la8_roomGoodsShowBeforeTheCommissionRatesAreStored() {
        // Clears both stored rates before entering, so the goods list must render without them.
        SharePreferenceUtils.putString(context(), "ratio", null);
        SharePreferenceUtils.putString(context(), "liveRate", null);
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        room.findViewById(R.id.rl_live_room_select_goods).performClick();
        waitFor("the room's goods", () -> room.getSupportFragmentManager().findFragmentByTag("LiveRoomAudienceGoodsFragmentPop") != null
                && find(room.getSupportFragmentManager().findFragmentByTag("LiveRoomAudienceGoodsFragmentPop").getView(), "保湿面霜") != null);
    }

    @Test
    public void la9_shareTheRoomOnceTaobaoIsAuthorised() {
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        room.findViewById(R.id.fl_live_room_audience_share).performClick();
        // Without a stored tbRelationID the share tap opens the authorisation dialog instead of
        // the share sheet.
        waitFor("the Taobao authorisation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_go_tb) != null);

        // Setting the relation id on the user's server record lets the second tap open the share
        // sheet.
        user.data.put("tbRelationID", "tb" + user.id);
        room.findViewById(R.id.fl_live_room_audience_share).performClick();
        waitFor("the share sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wx_applet) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.wx_applet).getVisibility());
        // Picking the moments option closes the sheet.
        share.findViewById(R.id.friend_cricle).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void la10_reportTheRoomWithATypeTextAndPhoto() throws Exception {
        LiveRoomAudienceActivity room = enterRoom("春季护肤专场");
        room.findViewById(R.id.fl_live_room_audience_more).performClick();
        // The more menu is a PopupWindow, found through the application's shadow, not through the
        // activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_informant).performClick();
        Intent typesIntent = waitForStarted(room, LiveRoomInformantTypeActivity.class);
        LiveRoomInformantTypeActivity types = Robolectric.buildActivity(LiveRoomInformantTypeActivity.class, typesIntent).setup().get();
        waitFor("the report types", () -> find(types.findViewById(R.id.recyclerView), "虚假宣传") != null);

        // Submitting with no type chosen is refused; 虚假宣传 is then sent as typeId 2.
        types.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择举报的类型", toast());
        click(types.findViewById(R.id.recyclerView), "虚假宣传");
        types.findViewById(R.id.btn_submit).performClick();
        Intent submitIntent = waitForStarted(types, LiveRoomInformantSubmitActivity.class);
        LiveRoomInformantSubmitActivity submit = Robolectric.buildActivity(LiveRoomInformantSubmitActivity.class, submitIntent).setup().get();

        // The evidence photo, picked from the gallery.
        ((GridView) submit.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        Intent pickIntent = waitForStarted(submit, PhotoPickActivity.class);
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, pickIntent).setup().get();
        File photo = new File(context().getCacheDir(), "evidence.png");
        // A real 8 by 8 PNG is written to the cache so there is a file to upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // Answers the activity the picker started with RESULT_OK and the file's Uri, as if the
        // gallery had returned the photo.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) submit.findViewById(R.id.et_suggest_content)).setText("虚报价格");
        // The upload is done when the server holds one image and the latest dialog is no longer
        // showing.
        waitFor("the uploaded photo", () -> ((JSONArray) state().data.get("live.images")).size() == 1
                && !ShadowDialog.getLatestDialog().isShowing());

        Thread.sleep(1000); // the screen ignores a tap within a second of another, also one on another screen
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor("the report", () -> ((JSONArray) state().data.get("live.reports")).size() == 1);
        // The report carries the chosen type, the room id 501 and the typed text.
        JSONObject report = ((JSONArray) state().data.get("live.reports")).getJSONObject(0);
        assertEquals("2", report.getString("typeId"));
        assertEquals("501", report.getString("infoId"));
        assertEquals("虚报价格", report.getString("descs"));
        waitFor("the thanks", () -> "举报成功,请等待核实".equals(toast()));
        assertTrue(submit.isFinishing());
    }
    @Test
    public void la11_clearTheScreenAndKeepWatchingInTheFloatingWindow() {
        // The controller is kept so the test can pause and resume this room itself.
        ActivityController<LiveRoomAudienceActivity> screen = enterRoomScreen("数码装备开箱");
        LiveRoomAudienceActivity room = screen.get();
        room.findViewById(R.id.fl_live_room_audience_more).performClick();
        // Clearing the screen hides fragment_container; tv_open_screen brings it back.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_clear_screen).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.fragment_container).getVisibility());
        room.findViewById(R.id.tv_open_screen).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.fragment_container).getVisibility());

        // Leaving the room keeps it playing in a small window over the app; a tap there goes back.
        screen.pause();
        ShadowWindowManagerImpl windows = Shadow.extract(context().getSystemService(Context.WINDOW_SERVICE));
        View floating = null;
        // Searches every view added to the window manager for the one holding close_floating_view;
        // the last match wins.
        for (View v : windows.getViews()) {
            if (v.findViewById(R.id.close_floating_view) != null) {
                floating = v;
            }
        }
        assertNotNull(floating);
        // A tap on the floating window starts the audience screen again with the room's info bean,
        // id 504 for 数码装备开箱.
        floating.performClick();
        Intent back = waitForStarted(room, LiveRoomAudienceActivity.class);
        assertEquals("504", ((AudienceLiveRoomInfoBean.DataBean) back.getSerializableExtra("audienceLiveRoomInfo")).getId());
        // Resuming the room removes the floating window.
        screen.resume();
        assertFalse(windows.getViews().contains(floating));
    }
}
