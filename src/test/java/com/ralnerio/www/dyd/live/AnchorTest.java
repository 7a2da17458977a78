/*
 * Robolectric tests of the anchor side of live streaming, driven through the screens. A tool on
 * the live tab's mine page opens the create form, the form's rows open the goods picker, and a
 * submit opens the anchor room. Before each test, becomeAnchor marks the user an anchor in the
 * endpoint data, logs the IM into the anchor account and grants camera, audio, storage and
 * phone-state permissions. Each step builds the next activity from the Intent the last one
 * started. Results are checked on screen and in the room records kept by LiveEndpoints, found by
 * title. One IM client serves every account, so actAs switches it whenever a viewer must act.
 */
package com.ralnerio.www.dyd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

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
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.live.activity.AnchorPersonaCentreActivity;
import com.ralnerio.www.dyd.live.activity.InputActivity;
import com.ralnerio.www.dyd.live.activity.LiveCreateActivity;
import com.ralnerio.www.dyd.live.activity.LiveGoodsSelectedActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAnchorActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.activity.MineLiveListActivity;
import com.ralnerio.www.dyd.live.fragment.AnchorLiveBottomBar;
import com.ralnerio.www.dyd.live.fragment.AudienceLiveBottomBar;
import com.ralnerio.www.dyd.live.fragment.LiveMainFragment;
import com.ralnerio.www.dyd.live.fragment.LiveMineFragment;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.live.nim.session.extension.GuideAttentionAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.LikeAttachment;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.AnchorEndpoints;
import standin.HomeEndpoints;
import standin.LiveEndpoints;

/** Going live as an anchor: the create form, goods, the room on air, beauty, goods on air, sharing, chat, my lives. */
public class AnchorTest extends LiveTestBase {

    /**
     * The anchor's IM account, set in becomeAnchor. Code that acts as a viewer calls actAs(anchor)
     * afterwards to switch back to it.
     */
    private String anchor;

    /** The live shop counts the user an anchor; the IM account is the one the live user info hands out (README). */
    @Before
    public void becomeAnchor() {
        // The anchor flag in the user's data. createRefusesAPastPreviewAndAUserWhoIsNoAnchor
        // removes it to get the server's refusal.
        user.data.put("liveshop.anchor", true);
        anchor = AnchorEndpoints.playerId(user);
        // The account is also stored through Preferences.saveUserAccount, so code reading the
        // stored account sees the one the IM logs into.
        Preferences.saveUserAccount(anchor);
        actAs(anchor);
        // These permissions are granted up front so the form and room open without prompts. an8
        // denies the camera again to test the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Logs the shared IM client into the account and sets AppLiveCache's account to match. Both
     * must change together, or messages go out under one account while the app believes it is the
     * other.
     */
    private static void actAs(String account) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token"));
        AppLiveCache.setAccount(account);
    }

    /** Taps a tool of the live tab's "mine" page and opens the screen it starts. */
    private static <A extends Activity> A tool(String title, Class<A> type) {
        // Each call hosts a new LiveMineFragment. The wait covers the tool list loading before the
        // title can be found and tapped.
        LiveMineFragment mine = host(LiveMineFragment.newInstance());
        waitFor("the anchor's tools", () -> find(mine.getView(), title) != null);
        click(mine.getView(), title);
        // The recorded Intent is replayed into a newly built activity, because Robolectric only
        // records a started activity and does not launch it.
        return Robolectric.buildActivity(type, waitForStarted(mine.getActivity(), type)).setup().get();
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) {
        return Robolectric.buildActivity(type, waitForStarted(from, type)).setup().get();
    }

    /** The page of a goods pager that lists this source. */
    private static View page(FragmentManager fragments, int source) {
        // Pages are matched by the source string in their arguments, not by fragment order, so tab
        // order does not matter here. The first match wins.
        for (Fragment f : fragments.getFragments()) {
            if (f.getArguments() != null && String.valueOf(source).equals(f.getArguments().getString("source"))) {
                return f.getView();
            }
        }
        // An unknown source fails here with a clear message instead of a null view later.
        throw new AssertionError("no page " + source);
    }

    /** The cover: the picture popup, the album, a photo picked and uploaded. */
    private static void pickCover(LiveCreateActivity create) throws Exception {
        create.findViewById(R.id.iv_live_theme_pic).performClick();
        // Taps the photo entry of the latest popup. The album pick is recorded as a
        // start-for-result, read on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // nanoTime keeps each cover file distinct when one test picks several covers.
        File photo = new File(create.getCacheDir(), "cover_" + System.nanoTime() + ".jpg");
        // A 40 by 40 solid bitmap compressed to JPEG at quality 90 gives the album result a real
        // image file.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3366);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file's Uri goes back as the pick's result, which is what starts the upload.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload shows a dialog, and the dialog closing marks the upload done.
        waitFor("the cover's upload", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the goods picker from a row of the form, taps goods on one source's tab and confirms. */
    private static void pick(LiveCreateActivity create, int row, int source, String... titles) {
        create.findViewById(row).performClick();
        // The row's tap starts the picker. The tab is switched to the source before its page is
        // looked up.
        LiveGoodsSelectedActivity picker = next(create, LiveGoodsSelectedActivity.class);
        ((ViewPager) picker.findViewById(R.id.vp)).setCurrentItem(source);
        View page = page(picker.getSupportFragmentManager(), source);
        // Each title is waited for and then tapped to tick it. The confirm button hands the ticks
        // back to the form.
        for (String title : titles) {
            waitFor(title, () -> shows(page, title));
            click(page, title);
        }
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    private static void submit(LiveCreateActivity create) {
        create.findViewById(R.id.main_start).performClick();
    }

    /** Submits again: the form refuses taps less than a second apart. */
    private static void again(LiveCreateActivity create) throws InterruptedException {
        // The wait is a full second because the form ignores taps that come closer together.
        Thread.sleep(1000);
        submit(create);
    }

    /** Whether a view under root shows this text, once the frames due have been drawn. */
    private static boolean shows(View root, String text) {
        // advance(20) moves the clock on before the view tree is searched.
        advance(20);
        return find(root, text) != null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A room made through the form: two own-shop goods and a Taobao one, the lipstick in the window. */
    private LiveRoomAnchorActivity newRoom(String title) throws Exception {
        // Two goods from source 0 and one from source 1 give three goods. The window pick on
        // source 0 is the lipstick, and the commission is 20.
        LiveCreateActivity create = tool("创建直播", LiveCreateActivity.class);
        pickCover(create);
        type(create, R.id.et_live_theme_title, title);
        type(create, R.id.et_commission_ratio, "20");
        pick(create, R.id.rl_add_goods, 0, "保湿面霜", "丝绒口红");
        pick(create, R.id.rl_add_goods, 1, "无线蓝牙耳机");
        pick(create, R.id.rl_add_shopwindow, 0, "丝绒口红");
        submit(create);
        return next(create, LiveRoomAnchorActivity.class);
    }

    private static JSONObject room(String title) {
        // A linear search over the rooms in LiveEndpoints. It returns null when no title matches,
        // which the refusal test uses to show nothing was made.
        for (Object o : LiveEndpoints.rooms(state())) {
            if (((JSONObject) o).getString("title").equals(title)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static void goLive(LiveRoomAnchorActivity room) {
        room.findViewById(R.id.tv_star_live).performClick();
        // isLiveStart turning true marks the push as started.
        waitFor("the push", () -> room.isLiveStart);
    }

    private static void endLive(LiveRoomAnchorActivity room) {
        // Back asks for confirmation first. The positive button ends the live, and then the
        // activity finishes.
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitFor("the end of the live", room::isFinishing);
    }

    /**
     * A viewer enters the room from the live list. One IM serves both screens here: while a message
     * of the anchor is handed out, the account is the viewer's, as on the viewer's phone.
     */
    private LiveRoomAudienceActivity viewer(String title) {
        String viewer = "viewer_" + user.id;
        // This observer is registered once, with true, and stays for the rest of the test. For
        // each batch whose first message is from the anchor, it switches the account to the viewer
        // while listeners handle it. A task posted to the main looper then switches back to the
        // anchor.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messages -> {
            if (anchor.equals(messages.get(0).getFromAccount())) {
                actAs(viewer);
                new Handler(Looper.getMainLooper()).post(() -> actAs(anchor));
            }
        }, true);
        // The room is entered under the viewer's account, then the account returns to the anchor
        // for the test's later steps.
        actAs(viewer);
        LiveRoomAudienceActivity room = enterRoom(title);
        actAs(anchor);
        return room;
    }

    private static List<ChatRoomMessage> listen() {
        // The returned list fills with every batch of chat-room messages received after this call.
        // It keeps growing as messages arrive.
        List<ChatRoomMessage> heard = new ArrayList<>();
        Observer<List<ChatRoomMessage>> observer = heard::addAll;
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);
        return heard;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveTabMineShowsCreateAndMyLivesOnTheDefaultScreen() {
        MainActivity main = mainActivity();
        tapMainTab(main, 2);
        advance(1000); // the pager's turn to the tab
        // The live screen is reached through the parent of LiveMainFragment's static mVpNoScroll
        // pager.
        View live = (View) LiveMainFragment.mVpNoScroll.getParent();
        RecyclerView bar = live.findViewById(R.id.recycler);
        // Position 3 of the live bar is the mine entry. The test waits until it is on screen
        // before tapping.
        waitFor("the live bar's 我的 on the screen", () -> onScreen(bar.findViewHolderForAdapterPosition(3).itemView));
        bar.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Both tools must be on screen, not only laid out, before they are tapped.
        waitFor("创建直播 and 我的直播 on the screen", () -> onScreen(find(live, "创建直播")) && onScreen(find(live, "我的直播")));
        click(live, "创建直播");
        waitForStarted(main, LiveCreateActivity.class);
        click(live, "我的直播");
        waitForStarted(main, MineLiveListActivity.class);
    }

    @Test
    public void an1_createARoomNowAndSchedulePreview() throws Exception {
        LiveCreateActivity create = tool("创建直播", LiveCreateActivity.class);
        submit(create);
        // With an empty form, the missing cover is reported first. With a cover present, the
        // missing title comes next.
        assertEquals("请上传直播图片", toast());
        pickCover(create);
        again(create);
        assertEquals("请输入直播主题", toast());

        type(create, R.id.et_live_theme_title, "春装上新");
        // A ratio of 3 is below the floor the submit enforces, which the check after the later
        // submit shows.
        type(create, R.id.et_commission_ratio, "3");
        pick(create, R.id.rl_add_goods, 0, "保湿面霜", "丝绒口红");
        pick(create, R.id.rl_add_goods, 1, "无线蓝牙耳机");
        // The count sums ticks across sources: two from source 0 and one from source 1 make three.
        assertText("3件宝贝", create, R.id.tv_add_goods_amount);
        pick(create, R.id.rl_add_shopwindow, 1, "无线蓝牙耳机");
        // The window row shows the title of the goods chosen for it.
        assertText("无线蓝牙耳机", create, R.id.tv_add_shopwindow);
        // This submit succeeds and opens the room read on the next lines.
        again(create);
        // Below the least share the ratio is raised to 5.
        assertText("5", create, R.id.et_commission_ratio);

        LiveRoomAnchorActivity room = next(create, LiveRoomAnchorActivity.class);
        JSONObject made = room("春装上新");
        assertEquals(anchor, made.getString("playerId"));
        // isPlay is 0 before the push starts. an3 sees it at 1 on air and at 2 once ended.
        assertEquals(0, made.getIntValue("isPlay"));
        // The ratio raised to 5 is stored as the string 5.0.
        assertEquals("5.0", made.getString("rate"));
        // 5913 is the id an5 checks after pushing 无线蓝牙耳机 to the window. The window goods, the same
        // earphones here, is stored first.
        assertEquals("5913", made.getJSONArray("goods").getJSONObject(0).getString("shopId"));
        assertEquals(3, made.getJSONArray("goods").size());
        // The top bar shows the stored room number prefixed with "ID:".
        waitFor("the room's top bar", () -> text(room, R.id.room_name).equals("ID:" + made.getString("num")));
        assertText(user.nickName, room, R.id.tv_anchor_live_title);
        // The form starts again.
        assertText("0件宝贝", create, R.id.tv_add_goods_amount);

        // A preview a year ahead: the row's time picker, the button turns to "save".
        pickCover(create);
        type(create, R.id.et_live_theme_title, "年货节预告");
        type(create, R.id.et_commission_ratio, "30");
        // Moves the preview one year ahead with the picker, which turns the button into save.
        previewIn(create, 1);
        assertText("保存预告", create, R.id.main_start);
        // The time is read before saving because the form resets after a save.
        String when = text(create, R.id.tv_create_notice);
        again(create);
        waitFor("the preview", () -> "创建完成".equals(toast()));
        JSONObject preview = room("年货节预告");
        assertEquals(0, preview.getIntValue("isPlay"));
        // The first 16 characters of the shown time are a date, a space and hours:minutes. With
        // the space replaced by T, they must equal the stored pt.
        assertEquals(when.substring(0, 16).replace(' ', 'T'), preview.getString("pt"));
        // The preview has no goods because none were picked after the form reset.
        assertTrue(preview.getJSONArray("goods").isEmpty());
        assertText("创建直播", create, R.id.main_start);
    }

    @Test
    public void createRefusesAPastPreviewAndAUserWhoIsNoAnchor() throws Exception {
        LiveCreateActivity create = tool("创建直播", LiveCreateActivity.class);
        pickCover(create);
        type(create, R.id.et_live_theme_title, "过期预告");
        type(create, R.id.et_commission_ratio, "10");
        // A shift of -1 year puts the preview time in the past.
        previewIn(create, -1);
        submit(create);
        assertEquals("预播时间必须大于当前时间", toast());

        // Tapping the set time clears it: the room goes live now, which the server refuses to a viewer.
        create.findViewById(R.id.ll_create_notice).performClick();
        assertText("创建直播", create, R.id.main_start);
        // Without the anchor flag, the server refuses the now-live room.
        user.data.remove("liveshop.anchor");
        again(create);
        waitFor("the refusal", () -> "您还不是主播".equals(toast()));
        // No room was stored under the title.
        assertNull(room("过期预告"));
    }

    /** Sets the preview time this many years from now with the row's picker. */
    private static void previewIn(LiveCreateActivity create, int years) {
        create.findViewById(R.id.ll_create_notice).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The dialog's whole view tree is searched for wheels. The first one found is shifted by
        // years, then confirmed with the 确定 button.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(wheels.get(0).getValue() + years);
        click(picker.getWindow().getDecorView(), "确定");
    }

    /**
     * A depth-first walk that adds NumberPickers in child order and does not look inside them.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void an2_pickSearchAndDeleteCollectedGoods() {
        for (JSONObject g : HomeEndpoints.goods()) { // every Taobao goods collected: two pages of them
            // A user_type below 2 selects the goods collected under source 1, enough for two pages
            // there.
            if (g.getIntValue("user_type") < 2) {
                AnchorEndpoints.collection(state(), user, 1).add(g.getString("itemid"));
            }
        }
        LiveCreateActivity create = tool("创建直播", LiveCreateActivity.class);
        create.findViewById(R.id.rl_add_goods).performClick();
        LiveGoodsSelectedActivity picker = next(create, LiveGoodsSelectedActivity.class);
        View own = page(picker.getSupportFragmentManager(), 0);
        waitFor("the own-shop goods", () -> shows(own, "补水面膜") && shows(own, "保湿面霜"));
        // Source 0's page lists only its own goods, so the source-1 earphones are absent.
        assertNull(find(own, "无线蓝牙耳机"));
        // 保湿面霜: its cheapest SKU and its market price, in yuan
        assertNotNull(find(own, "原价129.00元"));
        // 59.00 is the cheapest SKU price, shown without the unit.
        assertNotNull(find(own, "59.00"));

        // the Taobao tab's second page
        ((ViewPager) picker.findViewById(R.id.vp)).setCurrentItem(1);
        View tb = page(picker.getSupportFragmentManager(), 1);
        RecyclerView tbList = tb.findViewById(R.id.recyclerView);
        SmartRefreshLayout tbRefresh = tb.findViewById(R.id.smartRefresh);
        // 20 is one full page. autoLoadMore asks for the next page, making the count larger than
        // 20.
        waitFor("a page of Taobao goods", () -> tbList.getAdapter().getItemCount() == 20);
        tbRefresh.autoLoadMore();
        waitFor("the next page", () -> tbList.getAdapter().getItemCount() > 20);
        ((ViewPager) picker.findViewById(R.id.vp)).setCurrentItem(0);

        // a delete cancelled leaves its ticks out of the next one
        View manage = manage(picker, 0);
        waitFor("the goods to manage", () -> shows(manage, "保湿面霜"));
        // The tick from this tap survives the cancelled delete. The second tap on 保湿面霜 below
        // clears it, so only 补水面膜 (id 103) is deleted and 101 stays collected.
        click(manage, "保湿面霜");
        manage.findViewById(R.id.btn_goods_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        click(manage, "保湿面霜");
        click(manage, "补水面膜");
        manage.findViewById(R.id.btn_goods_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitFor("the deletion", () -> "删除成功".equals(toast()));
        assertFalse(AnchorEndpoints.collected(state(), user, 0, "103"));
        assertTrue(AnchorEndpoints.collected(state(), user, 0, "101"));
        waitFor("the list without it", () -> !shows(own, "补水面膜"));

        // a deletion reloads the Taobao tab from its first page; its second page again, then a search:
        // the search starts from the first page
        waitFor("the Taobao tab reloaded", () -> tbList.getAdapter().getItemCount() == 20);
        // After the reload, the second page is loaded again so the search below must reset it.
        tbRefresh.autoLoadMore();
        waitFor("the next page again", () -> tbList.getAdapter().getItemCount() > 20);

        picker.findViewById(R.id.et_search).performClick();
        InputActivity input = next(picker, InputActivity.class);
        type(input, R.id.editTextMessage, "口红");
        // The word typed in InputActivity is copied back into the picker's field and filters every
        // source. Source 0 keeps only the lipstick, and source 1 drops to one item.
        input.findViewById(R.id.buttonSendMessage).performClick();
        assertText("口红", picker, R.id.et_search);
        waitFor("the search", () -> !shows(own, "保湿面霜"));
        assertNotNull(find(own, "丝绒口红"));
        waitFor("the Taobao tab's search", () -> tbList.getAdapter().getItemCount() == 1);

        // the next visit's 管理 is no longer filtered by the old word
        picker.findViewById(R.id.tv_confirm).performClick();
        create.findViewById(R.id.rl_add_goods).performClick();
        // A fresh picker opened from the form shows the full manage list, not one filtered by the
        // old word.
        View again = manage(next(create, LiveGoodsSelectedActivity.class), 0);
        waitFor("every goods to manage", () -> shows(again, "保湿面霜"));
    }

    @Test
    public void an2_deletingTheLastGoodsOfATabLeavesItsEmptyView() {
        LiveCreateActivity create = tool("创建直播", LiveCreateActivity.class);
        create.findViewById(R.id.rl_add_goods).performClick();
        LiveGoodsSelectedActivity picker = next(create, LiveGoodsSelectedActivity.class);
        ((ViewPager) picker.findViewById(R.id.vp)).setCurrentItem(2);
        // Source 2 holds one goods, so deleting it leaves the tab empty.
        View jd = page(picker.getSupportFragmentManager(), 2);
        waitFor("the JD goods", () -> shows(jd, "羊毛混纺大衣"));
        delete(picker, 2, "羊毛混纺大衣");
        View empty = jd.findViewById(R.id.rl_no_record);
        waitFor("the picker's empty view", () -> empty.isShown());
        assertNotNull(find(empty, "暂无宝贝"));
        // The empty view must lie over the list's area.
        assertCovers(empty, jd.findViewById(R.id.recyclerView));
    }

    /** The page of one source in the picker's manage pop (管理). */
    private static View manage(LiveGoodsSelectedActivity picker, int source) {
        picker.findViewById(R.id.tv_goods_manage).performClick();
        waitFor("the manage pop", () -> picker.getSupportFragmentManager().findFragmentByTag("LiveGoodsManageFragment") != null);
        // The manage pop is a fragment tagged LiveGoodsManageFragment. Its child pages are looked
        // up by source, as in the picker.
        return page(picker.getSupportFragmentManager().findFragmentByTag("LiveGoodsManageFragment").getChildFragmentManager(), source);
    }

    /** Deletes collected goods from the picker's manage pop, on the page of their source. */
    private static void delete(LiveGoodsSelectedActivity picker, int source, String title) {
        View manage = manage(picker, source);
        waitFor("the goods to manage", () -> shows(manage, title));
        click(manage, title);
        manage.findViewById(R.id.btn_goods_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
    }

    @Test
    public void an3_goLiveAndEndTheLive() throws Exception {
        LiveRoomAnchorActivity room = newRoom("开播测试");
        // The chat layout stays hidden until the push starts, then replaces the start button.
        assertEquals(View.GONE, room.findViewById(R.id.layout_chat_room).getVisibility());
        goLive(room);
        assertEquals(View.GONE, room.findViewById(R.id.tv_star_live).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_chat_room).getVisibility());
        assertEquals(1, room("开播测试").getIntValue("isPlay"));

        endLive(room);
        assertEquals(2, room("开播测试").getIntValue("isPlay"));
        // Ending the live sets isPlay to 2 and a playback URL built from the room's id.
        assertEquals("https://video.shop.example/playback/" + room("开播测试").getString("id") + ".mp4",
                room("开播测试").getString("videoUrl"));
    }

    @Test
    public void an3_turningThePhoneKeepsOneVideoAndOneRoom() throws Exception {
        LiveCreateActivity create = tool("创建直播", LiveCreateActivity.class);
        pickCover(create);
        type(create, R.id.et_live_theme_title, "旋转测试");
        type(create, R.id.et_commission_ratio, "20");
        submit(create);
        ActivityController<LiveRoomAnchorActivity> screen = Robolectric.buildActivity(LiveRoomAnchorActivity.class,
                waitForStarted(create, LiveRoomAnchorActivity.class)).setup();
        // recreate() rebuilds the activity as a configuration change does. Each container must
        // still hold exactly one child, so the fragments are not added a second time.
        screen.recreate();
        advance(50);
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fragment_video_container)).getChildCount());
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fragment_room_container)).getChildCount());
    }

    @Test
    public void an4_beautyPanelWhileTheLicenceIsRefused() throws Exception {
        LiveRoomAnchorActivity room = newRoom("美颜测试");
        // The beauty licence check is refused, so a retry dialog is already up when the room
        // opens. The panel still opens while that dialog is up.
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("美颜验证失败，是否重试？", shadowOf(retry).getMessage().toString());
        room.findViewById(R.id.ll_live_room_anchor_face).performClick();
        assertTrue(room.mVideoFragment.beautyViewHolder.isShowed());
        assertTrue(((ViewGroup) room.findViewById(R.id.beauty_view_container)).getChildCount() > 0);

        // Each retry checks the licence again; after ten the exit dialog ends it.
        for (int i = 0; i < 10; i++) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // advance(0) runs the work each retry posts before the next dialog is read.
            advance(0);
        }
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("美颜验证失败，请稍后再试", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertFalse(exit.isShowing());
    }

    @Test
    public void an5_takeGoodsOffAndPushOneToTheWindow() throws Exception {
        LiveRoomAnchorActivity room = newRoom("橱窗测试");
        goLive(room);
        advance(50);
        for (int id : new int[]{R.id.rl_overturn, R.id.rl_mirroring}) {
            // The flip and mirror buttons must each sit apart from the window icon.
            assertTrue("翻转 / 镜像 apart from the window", apart(room.findViewById(id), room.findViewById(R.id.iv_shop_window)));
        }
        LiveRoomAudienceActivity watching = viewer("橱窗测试");

        room.findViewById(R.id.ll_live_room_select_goods).performClick();
        // The goods pop is the video fragment's child tagged myDialogFragment. Its first child
        // page lists the goods on show.
        waitFor("the goods pop", () -> room.mVideoFragment.getChildFragmentManager().findFragmentByTag("myDialogFragment") != null);
        FragmentManager pop = room.mVideoFragment.getChildFragmentManager().findFragmentByTag("myDialogFragment").getChildFragmentManager();
        View up = pop.getFragments().get(0).getView();
        waitFor("the goods on show", () -> shows(up, "保湿面霜"));
        View row = find(up, "保湿面霜");
        // Climbs from the title's view up to the row holding the up/down button.
        while (row.findViewById(R.id.ll_single_up_live_room) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_single_up_live_room).performClick();
        waitFor("taken off", () -> "下架成功".equals(toast()));
        // 保湿面霜 is the stored goods at index 1 (the window goods is index 0), and taking it off
        // sets its isShow to 0.
        assertEquals(0, room("橱窗测试").getJSONArray("goods").getJSONObject(1).getIntValue("isShow"));
        // Three goods minus the one taken off leaves the viewer's total at 2.
        waitFor("the viewers' goods count", () -> "2".equals(AudienceLiveBottomBar.tvLiveRoomSelectGoodsTotal.getText().toString()));

        // more goods off than a page: shown again, the tab of goods taken off lists its first page
        for (int i = 0; i < 10; i++) {
            // Ten clones of the taken-off goods, with shop ids off0 to off9, make eleven goods
            // off. That is one more than a page of ten.
            room("橱窗测试").getJSONArray("goods").add(room("橱窗测试").getJSONArray("goods").getJSONObject(1).clone().fluentPut("shopId", "off" + i));
        }
        ViewPager tabs = room.mVideoFragment.getChildFragmentManager().findFragmentByTag("myDialogFragment").getView().findViewById(R.id.vp);
        View off = pop.getFragments().get(1).getView();
        RecyclerView offList = off.findViewById(R.id.recyclerView);
        tabs.setCurrentItem(1);
        // Ten is one page and load-more adds the eleventh. Leaving the tab and coming back reloads
        // it from the first page.
        waitFor("a page of goods taken off", () -> offList.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) off.findViewById(R.id.smartRefresh)).autoLoadMore();
        waitFor("the next page", () -> offList.getAdapter().getItemCount() == 11);
        tabs.setCurrentItem(0);
        tabs.setCurrentItem(1);
        waitFor("the first page again", () -> offList.getAdapter().getItemCount() == 10);

        room.findViewById(R.id.iv_shop_window).performClick();
        waitFor("the window pop", () -> room.mRoomFragment.getChildFragmentManager().findFragmentByTag("LiveRoomAnchorGoodsFragmentPop") != null);
        View window = room.mRoomFragment.getChildFragmentManager().findFragmentByTag("LiveRoomAnchorGoodsFragmentPop").getView();
        waitFor("the goods to push", () -> shows(window, "无线蓝牙耳机"));
        assertNotNull("commission 20.3 at the live rate of 10%", find(window, "分享赚: ¥2.03"));
        // The goods taken off is not offered for the window.
        assertNull(find(window, "保湿面霜"));
        click(window, "无线蓝牙耳机");
        // The pop closing marks the push as done.
        waitFor("the push to the window", () -> room.mRoomFragment.getChildFragmentManager().findFragmentByTag("LiveRoomAnchorGoodsFragmentPop") == null);
        assertEquals("5913", room("橱窗测试").getJSONArray("goods").getJSONObject(0).getString("shopId"));

        // The viewer's window now opens the pushed goods.
        actAs("viewer_" + user.id);
        watching.findViewById(R.id.iv_shop_window).performClick();
        assertEquals("5913", waitForStarted(watching, TbGoodsDetailsActivity.class).getStringExtra("itemId"));
    }

    @Test
    public void an5_theWindowBeforeTheLiveRateHasCome() throws Exception {
        LiveRoomAnchorActivity room = newRoom("橱窗无分成");
        // The live rate comes with the level's relation info; it has not come yet.
        SharePreferenceUtils.putString(context(), "liveRate", null);
        room.findViewById(R.id.iv_shop_window).performClick();
        waitFor("the window pop", () -> room.mRoomFragment.getChildFragmentManager().findFragmentByTag("LiveRoomAnchorGoodsFragmentPop") != null);
        View window = room.mRoomFragment.getChildFragmentManager().findFragmentByTag("LiveRoomAnchorGoodsFragmentPop").getView();
        waitFor("the goods to push", () -> shows(window, "无线蓝牙耳机"));
        // With liveRate cleared in preferences, the window shows zero share earnings instead of
        // failing.
        assertNotNull("no live rate, no share earnings", find(window, "分享赚: ¥0.00"));
    }

    @Test
    public void an5_puttingTheLastGoodsBackUpEmptiesTheTabOfGoodsTakenOff() throws Exception {
        LiveRoomAnchorActivity room = newRoom("上架测试");
        goLive(room);
        room.findViewById(R.id.ll_live_room_select_goods).performClick();
        waitFor("the goods pop", () -> room.mVideoFragment.getChildFragmentManager().findFragmentByTag("myDialogFragment") != null);
        Fragment manage = room.mVideoFragment.getChildFragmentManager().findFragmentByTag("myDialogFragment");
        View up = manage.getChildFragmentManager().getFragments().get(0).getView();
        waitFor("the goods on show", () -> shows(up, "保湿面霜"));
        // Taking the only shown goods off moves it to the second tab.
        tapRow(up, "保湿面霜");
        waitFor("taken off", () -> "下架成功".equals(toast()));

        ((ViewPager) manage.getView().findViewById(R.id.vp)).setCurrentItem(1);
        View off = manage.getChildFragmentManager().getFragments().get(1).getView();
        waitFor("the goods taken off", () -> shows(off, "保湿面霜"));
        tapRow(off, "保湿面霜");
        waitFor("put back up", () -> "上架成功".equals(toast()));
        // Putting it back up leaves the off tab with no rows and its empty view showing.
        waitFor("the tab's empty view", () -> off.findViewById(R.id.rl_no_record).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) off.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Taps the up / down button of the row showing this title. */
    private static void tapRow(View page, String title) {
        View row = find(page, title);
        // Climbs from the title's view up to the row that holds the up/down button.
        while (row.findViewById(R.id.ll_single_up_live_room) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_single_up_live_room).performClick();
    }

    @Test
    public void an6_shareTheRoomTheAssistantCodeAndAskToFollow() throws Exception {
        user.data.put("tbRelationID", "tb" + user.id);
        LiveRoomAnchorActivity room = newRoom("分享测试");
        room.findViewById(R.id.ll_live_room_anchor_share).performClick();
        waitFor("the share sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wx_applet) != null);
        // The room's share sheet shows both the applet and wx entries. The assistant's sheet below
        // hides wx.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.wx).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        room.findViewById(R.id.ll_live_room_anchor_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_live_assistant).performClick();
        waitFor("the assistant's sheet", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wx_applet) != null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.wx).getVisibility());
        // Opening the assistant sheet stores an assistant code on the room.
        assertNotNull(room("分享测试").getString("assistantCode"));
        ShadowDialog.getLatestDialog().dismiss();

        // The listener is registered before the send so the message is caught.
        List<ChatRoomMessage> heard = listen();
        room.findViewById(R.id.ll_live_room_anchor_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_guide_attention).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.pop_layout3).getVisibility());
        ask.findViewById(R.id.btn_send).performClick();
        waitFor("the message", () -> !ask.isShowing());
        // The last message heard carries the follow attachment and was sent into this room's chat.
        assertTrue(heard.get(heard.size() - 1).getAttachment() instanceof GuideAttentionAttachment);
        assertEquals(room("分享测试").getString("roomId"), heard.get(heard.size() - 1).getSessionId());

        room.findViewById(R.id.ll_live_room_anchor_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_guide_attention).performClick();
        // A second request right after the first is refused with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        assertEquals("不要频繁引导关注", toast());
    }

    @Test
    public void an7_chatWithViewers() throws Exception {
        LiveRoomAnchorActivity room = newRoom("聊天测试");
        goLive(room);
        String roomId = room("聊天测试").getString("roomId");
        // The anchor alone makes 1 watcher before the viewer enters.
        watchers(room, "1人观看");
        actAs("viewer_chat");
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        // Sent under the viewer's account. The account is switched back so the anchor's screen
        // receives it.
        NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "主播好"), false);
        actAs(anchor);
        ListView list = room.findViewById(R.id.messageListView);
        waitFor("the viewer's message", () -> list.getAdapter().getCount() > 0
                && find(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "主播好") != null);

        // The anchor and the viewer watch, each counted once.
        watchers(room, "2人观看");
        room.findViewById(R.id.ll_live_room_anchor_message).performClick();
        InputActivity input = next(room, InputActivity.class);
        type(input, R.id.editTextMessage, "欢迎光临");
        input.findViewById(R.id.buttonSendMessage).performClick();
        // The anchor's reply must become the last message in the list.
        waitFor("the answer", () -> "欢迎光临".equals(((ChatRoomMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent()));

        actAs("viewer_chat");
        // The viewer leaving brings the count back to 1.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        actAs(anchor);
        watchers(room, "1人观看");
    }

    @Test
    public void an7_aViewersLikeCountsAndOpensNoGoodsWindow() throws Exception {
        LiveRoomAnchorActivity room = newRoom("点赞测试");
        goLive(room);
        String roomId = room("点赞测试").getString("roomId");
        // The total is read before the like, so the check below expects one more.
        int likes = Integer.parseInt(AnchorLiveBottomBar.tvLiveRoomAnchorLikeTotal.getText().toString());
        actAs("viewer_like");
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, new LikeAttachment()), false);
        actAs(anchor);
        waitFor("the like", () -> AnchorLiveBottomBar.tvLiveRoomAnchorLikeTotal.getText().toString().equals(likes + 1 + ""));
        // The looper is idled so any reaction to the like has run before the test checks that no
        // window pop opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(room.mRoomFragment.getChildFragmentManager().findFragmentByTag("LiveRoomAnchorGoodsFragmentPop"));
    }

    /** Waits for the anchor's count of who is in the room, and sees it stay once every answer has come. */
    private static void watchers(LiveRoomAnchorActivity room, String count) {
        waitFor("the watchers " + count, () -> text(room, R.id.reality_online_count_text).equals(count));
        // The count is read again after idling, so a later answer that changes it fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, text(room, R.id.reality_online_count_text));
    }

    @Test
    public void an8_myLivesResumeShareDeleteAndPlayback() throws Exception {
        LiveRoomAnchorActivity ended = newRoom("回放测试");
        goLive(ended);
        endLive(ended);
        newRoom("续播测试").finish();
        for (int i = 0; i < 15; i++) { // older lives: more than a page
            // Fifteen clones of the ended room, with ids 9000 to 9014 and an early pt, push the
            // list past one page along with the two real rooms.
            LiveEndpoints.rooms(state()).add(room("回放测试").clone().fluentPut("id", String.valueOf(9000 + i)).fluentPut("title", "旧直播" + i).fluentPut("pt", "2019-01-01T00:00"));
        }
        // The camera is denied so the list screen asks for it. The grant below is replayed through
        // onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        MineLiveListActivity mine = tool("我的直播", MineLiveListActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        waitFor("my lives", () -> row(list, "续播测试") != null && row(list, "回放测试") != null);
        ((SmartRefreshLayout) mine.findViewById(R.id.smartRefresh)).autoLoadMore();
        waitFor("the next page", () -> row(list, "旧直播14") != null);
        assertNotNull(find(row(list, "回放测试"), "回放"));
        assertNotNull(find(row(list, "续播测试"), "预告"));
        assertNotNull(find(row(list, "续播测试"), "开始直播"));
        // the camera that the screen asked for, granted: 开始直播 goes ahead
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The request code is taken from the screen's last permission request, so the result
        // matches what the screen asked for.
        mine.onRequestPermissionsResult(shadowOf(mine).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        row(list, "续播测试").findViewById(R.id.ll_item_root_view).performClick();
        Intent resume = waitForStarted(mine, LiveRoomAnchorActivity.class);
        // The resume Intent carries the room's info bean, whose id must be the stored room's id.
        assertEquals(room("续播测试").getString("id"),
                ((AnchorLiveRoomInfoBean.DataBean) resume.getSerializableExtra("anchorLiveRoomInfo")).getId());

        row(list, "续播测试").findViewById(R.id.ll_item_live_share).performClick();
        waitFor("the share sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wx_applet) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The room id is kept so the room made later can be compared against the deleted one.
        String deletedRoomId = room("续播测试").getString("roomId");
        row(list, "续播测试").findViewById(R.id.btnDelete).performClick();
        waitFor("the deletion", () -> "删除成功".equals(toast()));
        assertNull(room("续播测试"));
        // The list must still have rows after the deletion, so an empty list cannot pass the
        // check.
        waitFor("the list without it", () -> list.getAdapter().getItemCount() > 0 && row(list, "续播测试") == null);

        row(list, "回放测试").findViewById(R.id.ll_item_root_view).performClick();
        // Tapping an ended live opens the anchor's personal centre with the anchor's id.
        assertEquals(anchor, waitForStarted(mine, AnchorPersonaCentreActivity.class).getStringExtra("anchorID"));
        // a room made after the deletion has a room (and chat room) of its own
        newRoom("新房测试").finish();
        assertNotEquals(deletedRoomId, room("新房测试").getString("roomId"));
    }

    /** The row of the list showing this title, scrolled to; null if none does. */
    private static View row(RecyclerView list, String title) {
        // Each position is scrolled into view and searched. A match climbs to the list's direct
        // child, which is the row. Null comes back after the last position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            View view = shows(list, title) ? find(list, title) : null;
            while (view != null && view.getParent() != list) {
                view = (View) view.getParent();
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
