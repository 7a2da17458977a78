/*
 * Exercises the fans circle, message centre, push receiver, service and help, QR scan, recharge
 * centre and favourites screens under Robolectric with native graphics. The tests check their
 * effects on the shared server data reached through state() and ShopState.User. Fragments are
 * hosted in a bare FragmentActivity by host(), and the list, page and holder helpers find nested
 * fragments and scroll rows onto the screen before reading them. Started screens come off the
 * application shadow's queue through started(), which consumes one intent per call, so each test
 * reads the starts in the order the app made them. Toasts, dialogs, the clipboard and MediaStore
 * inserts are read from Robolectric's shadows.
 */
package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.previewlibrary.GPreviewActivity;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.Receiver.MyJPushReceiver;
import com.ralnerio.www.dyd.adapter.FansCircleCotentAdapter;
import com.ralnerio.www.dyd.fragment.BusinessSchoolFragment;
import com.ralnerio.www.dyd.fragment.ContactServiceFragment;
import com.ralnerio.www.dyd.fragment.FansCircleContentFragment;
import com.ralnerio.www.dyd.fragment.FansCircleContentListFragment;
import com.ralnerio.www.dyd.fragment.FansCircleFragment;
import com.ralnerio.www.dyd.fragment.MyCollectFragment;
import com.ralnerio.www.dyd.fragment.PhoneRechargeFragment;
import com.ralnerio.www.dyd.fragment.QCoinsRechargeFragment;
import com.ralnerio.www.dyd.fragment.VideoRechargeFragment;
import com.ralnerio.www.dyd.javabean.FansCircleTypeBean;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.finalteam.galleryfinal.PhotoPickActivity;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import standin.FansEndpoints;
import standin.SearchEndpoints;
import standin.ShopState;

/**
 * The fans and messages area's jobs against the stand-in API: the fans circle (MainActivity's tab 3,
 * here in a plain activity), publishing, messages and pushes, service and help, the QR scan, the
 * recharge centre and the favourites.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FansTest extends AppTestBase {

    @Before
    public void appStarted() {
        // The status singleton is set before configured() and before any screen of the test is
        // built.
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
        configured();
        // each test starts from the seed's posts, no feedback and no trainee checked in
        for (String kept : new String[]{FansEndpoints.POSTS, FansEndpoints.FEEDBACK, FansEndpoints.CHECK_INS}) {
            // Only these three keys are dropped from the shared data map. Anything else a test
            // puts there, such as a user's favourites, is not reset here.
            state().data.remove(kept);
        }
    }

    @Test
    public void fc1_browsePostsByTabAndSubTabAndNextPage() {
        // host() adds the circle, marks it visible and drains the looper, so the type request is
        // under way before the tab bar is polled.
        FragmentActivity tab = host(FansCircleFragment.newInstance());
        XTabLayout tops = tab.findViewById(R.id.tl_fans_title_tablayout);
        waitFor("the types", () -> tops.getTabAt(2) != null);
        // texts() puts a space after every TextView, which is why the three type names end with a
        // trailing space.
        assertEquals("每日精选 素材专区 惠粉天地 ", texts(tops));
        // Main type 1 with child type 11 is the default pick list. Its first page holds 5 rows.
        RecyclerView all = list(tab, 1, 11);
        waitFor("the first page of all picks", () -> rows(all) == 5);
        assertTrue(row(all, 0).contains("春季碎花连衣裙，领券立减30元"));
        // Scrolling far past the end loads the next page. The count goes from 5 to 7, so that page
        // adds 2 posts.
        all.scrollBy(0, 100000);
        waitFor("the next page", () -> rows(all) == 7);

        ((android.support.design.widget.TabLayout) tab.findViewById(R.id.tl_fan_top_tab)).getTabAt(2).select();
        RecyclerView newest = list(tab, 1, 13);
        waitFor("the sub-tab's posts", () -> rows(newest) == 1 && row(newest, 0).contains("5G智能手机新品首发"));

        tops.getTabAt(1).select();
        // Switching the top tab to index 1 shows main type 2, whose first child type is 21.
        RecyclerView material = list(tab, 2, 21);
        waitFor("the material posts", () -> rows(material) == 3 && row(material, 0).contains("晒一下新买的裙子"));

        // closing the circle lets its lists go: they no longer take EventBus's events
        tab.getSupportFragmentManager().beginTransaction().remove(tab.getSupportFragmentManager().getFragments().get(0)).commitNow();
        // The adapters themselves are the EventBus subscribers, so their registration is checked
        // directly.
        assertFalse(EventBus.getDefault().isRegistered(all.getAdapter()));
        assertFalse(EventBus.getDefault().isRegistered(material.getAdapter()));
    }

    @Test
    public void fc2_shareAPostCopiesItsTextSavesItsPicturesAndIsCounted() {
        loggedIn("13800001302");
        FragmentActivity tab = host(FansCircleFragment.newInstance());
        XTabLayout tops = tab.findViewById(R.id.tl_fans_title_tablayout);
        waitFor("the types", () -> tops.getTabAt(1) != null);
        tops.getTabAt(1).select();
        RecyclerView material = list(tab, 2, 21);
        waitFor("the material posts", () -> rows(material) == 3);
        // One tap on share copies the post's text, shows a toast and a share dialog, and reports
        // the share to the server. The lines that follow check each effect.
        holder(material, 0).itemView.findViewById(R.id.rl_sharenum).performClick();
        assertEquals("晒一下新买的裙子，质量很好", clipboard());
        toast("复制成功");
        // Tapping row 0 is expected to raise post 8's server-side shareNumber to 5, so row 0 of
        // the material list is post 8.
        waitFor("the share counted", () -> post(8).getIntValue("shareNumber") == 5);
        // ll_all_sava in the share dialog saves every picture. The 200 ms advance starts the saves
        // before the MediaStore inserts are polled.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_all_sava).performClick();
        advance(200);
        waitFor("the three pictures saved", () -> savedPictures() == 3);
        ((SmartRefreshLayout) ((View) material.getParent()).findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor("the new count shown", () -> row(material, 0).contains("分享5"));
        // sharing on to a network after the tap counts the share once
        holder(material, 0).itemView.findViewById(R.id.rl_sharenum).performClick();
        // The second tap moves the count from 5 to 6. Sharing to friend_cricle afterwards leaves
        // it at 6, as the assertion shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.friend_cricle).performClick();
        advance(200);
        waitForAnswers();
        assertEquals(6, post(8).getIntValue("shareNumber"));
        // Row 1 is a video post. Two taps must leave one entry in the adapter's downloadVideoList,
        // so a repeat tap does not queue the video twice.
        holder(material, 1).itemView.findViewById(R.id.rl_sharenum).performClick();
        holder(material, 1).itemView.findViewById(R.id.rl_sharenum).performClick();
        assertEquals("the video post shared twice queues its video once", 1,
                ((FansCircleCotentAdapter) material.getAdapter()).downloadVideoList.size());

        // a JD goods post copies the goods' promotion link
        tops.getTabAt(0).select();
        RecyclerView all = list(tab, 1, 11);
        waitFor("the picks", () -> rows(all) == 5);
        // ll_copy_key on the second pick copies a link that carries the JD goods id 7807.
        holder(all, 1).itemView.findViewById(R.id.ll_copy_key).performClick();
        waitFor("the JD link copied", () -> clipboard().contains("7807"));
    }

    @Test
    public void fc3_openAPostsGoodsPicturesAndVideo() {
        loggedIn("13800001303");
        FragmentActivity tab = host(FansCircleFragment.newInstance());
        RecyclerView all = list(tab, 1, 11);
        waitFor("the picks", () -> rows(all) == 5);
        // Different parts of a row open the goods. The first pick's text opens Taobao details for
        // 5901, and the second pick's whole row opens JD details for 7807.
        holder(all, 0).itemView.findViewById(R.id.tv_content).performClick();
        assertEquals("5901", started(TbGoodsDetailsActivity.class).getStringExtra("itemId"));
        holder(all, 1).itemView.findViewById(R.id.ll_root_view).performClick();
        assertEquals("7807", started(JdGoodsDetailsActivity.class).getStringExtra("itemId"));

        ((XTabLayout) tab.findViewById(R.id.tl_fans_title_tablayout)).getTabAt(1).select();
        RecyclerView material = list(tab, 2, 21);
        waitFor("the material posts", () -> rows(material) == 3);
        // isShown is false when the goods title, or any of its parents, is not visible.
        assertFalse("a post without goods shows no goods", holder(material, 0).itemView.findViewById(R.id.tv_goods_title).isShown());
        GridView pictures = holder(material, 0).itemView.findViewById(R.id.fans_pic_grid);
        assertEquals(3, pictures.getAdapter().getCount());
        // performItemClick(null, 1, 1) taps the second picture. The preview must open at index 1,
        // and -1 marks a missing extra.
        pictures.performItemClick(null, 1, 1);
        assertEquals(1, started(GPreviewActivity.class).getIntExtra("preview.index", -1));
        ((GridView) holder(material, 1).itemView.findViewById(R.id.fans_pic_grid)).performItemClick(null, 0, 0);
        assertTrue(started(GoodsDetailsVideoPlayActivity.class).getStringExtra("videoUrl").endsWith("/9.mp4"));
    }

    @Test
    public void fc4_publishAPostWithPictures() throws Exception {
        FragmentActivity tab = host(FansCircleFragment.newInstance());
        XTabLayout tops = tab.findViewById(R.id.tl_fans_title_tablayout);
        waitFor("the types", () -> tops.getTabAt(1) != null);
        tops.getTabAt(1).select();
        RecyclerView material = list(tab, 2, 21);
        waitFor("the material posts", () -> rows(material) == 3);
        // contentPage(tab, 2) finds the publish button on the page of main type 2, the page
        // currently shown.
        View publish = contentPage(tab, 2).findViewById(R.id.rl_release);
        publish.performClick();
        // Logged out, publish sends the user to login. started() consumes that intent, so later
        // checks see only new starts.
        started(RegisterAndLoginActivity.class);

        ShopState.User user = loggedIn("13800001304");
        // The stored levelid decides who may publish: 100 is refused with a toast and 600 is let
        // through. The same button view is tapped each time.
        SharePreferenceUtils.putString(context(), "levelid", "100");
        publish.performClick();
        toast("普通会员没有权限");
        SharePreferenceUtils.putString(context(), "levelid", "600");
        publish.performClick();
        Intent intent = delivered(started(ReleaseContentActivity.class));
        // mainID carries the main type of the page as the string 2.
        assertEquals("2", intent.getStringExtra("mainID"));
        ReleaseContentActivity screen = Robolectric.buildActivity(ReleaseContentActivity.class, intent).setup().get();
        ViewGroup tags = screen.findViewById(R.id.tfl_fan_release_flag);
        // Two tags, each followed by the space that texts() adds.
        assertEquals("晒单 教程 ", texts(tags));

        Thread.sleep(1000); // the screen ignores a second tap within a second, also one from another screen
        screen.findViewById(R.id.tv_release).performClick();
        toast("请输入内容");
        EditText content = screen.findViewById(R.id.et_content);
        // A char[201] holds 201 NUL characters. The replace turns them into 201 copies of one
        // character, one over the 200 limit that the next toast reports.
        content.setText(new String(new char[201]).replace('\0', '多'));
        // Tapping the second tag chooses it for the post.
        tags.getChildAt(1).performClick();
        // pickPictures() adds two new photos through the gallery, and the saved post is checked
        // for 2 pictures.
        pickPictures(screen, R.id.gridView, 2);
        Thread.sleep(1000);
        screen.findViewById(R.id.tv_release).performClick();
        toast("内容不能超过200字");
        // Replaces all 201 characters at once, leaving short valid content with the same tag and
        // pictures.
        content.getText().replace(0, 201, "分享赚钱的小技巧");
        Thread.sleep(1000);
        screen.findViewById(R.id.tv_release).performClick();
        toast("发布成功");
        assertTrue(screen.isFinishing());
        // The loading dialog must be closed once publishing has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The new post is appended at the end of the server list. childId 23 is what the second
        // tag is expected to map to.
        JSONObject post = posts().get(posts().size() - 1);
        assertEquals(23, post.getIntValue("childId"));
        assertEquals(user.nickName, post.getString("foundName"));
        assertEquals(2, post.getJSONArray("imageVideoList").size());

        ((SmartRefreshLayout) ((View) material.getParent()).findViewById(R.id.smartRefresh)).autoRefresh();
        // The material list only shows the new post after a refresh. It comes first, making 4
        // rows.
        waitFor("the post listed first", () -> rows(material) == 4 && row(material, 0).contains("分享赚钱的小技巧"));
    }

    @Test
    public void fc5_businessSchoolPageAndItsBridge() {
        ShopState.User user = loggedIn("13800001305");
        BusinessSchoolFragment school = BusinessSchoolFragment.newInstance();
        FragmentActivity host = host(school);
        WebView web = host.findViewById(R.id.webview);
        // The school page loads a fixed H5 address, checked against the WebView's last loaded URL.
        String page = "https://api.shop.example/h5/college/index.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // getToken returns null before any page starts and while another site's page is loading.
        // It returns the stored access token once the school's own page has started.
        assertNull("no token before the page starts", school.getToken());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://h5.example/other.html", null);
        assertNull("no token for another site", school.getToken());
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        assertEquals(SharePreferenceUtils.getString(context(), "access_token", null), school.getToken());
        // getUrlKey returns a JSON string whose phone field is the logged-in user's phone.
        assertEquals(user.phone, JSONObject.parseObject(school.getUrlKey()).getString("phone"));

        // The bridge methods are called directly, as the page's script would call them, and each
        // one is checked by its toast or started screen.
        school.toCopy("￥ABC￥");
        assertEquals("￥ABC￥", clipboard());
        toast("分享口令复制成功!");
        // An empty goods id is refused with a toast, and no screen starts.
        school.jumpTbDetails("");
        toast("商品ID不能为空");
        school.jumpTbDetails("5913");
        assertEquals("5913", started(TbGoodsDetailsActivity.class).getStringExtra("itemId"));
        school.jumpInviteFriend();
        started(InviteFriendsActivity.class);
    }

    @Test
    public void m1_readTheMessageCentreAndOpenAMessage() {
        loggedIn("13800001311");
        // The controller is kept so that the centre can be paused and resumed at the end of the
        // test.
        ActivityController<MessageCenterActivity> centre = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        RecyclerView types = centre.get().findViewById(R.id.recyclerview);
        waitFor("the message types", () -> rows(types) == 3);
        View offers = holder(types, 1).itemView;
        assertTrue(texts(offers).contains("活动消息"));
        assertTrue(texts(offers).contains("春季大促"));
        // A visible dot on the offers row marks unread messages. It is expected to disappear after
        // the list has been opened and the centre resumed.
        assertEquals(View.VISIBLE, offers.findViewById(R.id.tv_message_dot).getVisibility());
        assertPictured(offers, R.id.tv_message_dot);
        offers.performClick();
        Intent intent = started(MessageCenterTwoListActivity.class);
        // The offers row is at position 1 and passes jumpType 2 to the list screen.
        assertEquals("2", intent.getStringExtra("jumpType"));
        MessageCenterTwoListActivity list = Robolectric.buildActivity(MessageCenterTwoListActivity.class, intent).setup().get();
        assertEquals("活动消息", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView messages = list.findViewById(R.id.recyclerview);
        waitFor("the offers", () -> rows(messages) == 3);
        View first = holder(messages, 0).itemView;
        // A message has three alternative content views. Counting the shown ones proves that
        // exactly one layout is used for the row.
        assertEquals("the message shown once", 1, java.util.stream.IntStream.of(R.id.tv_message_content,
                R.id.tv_message_small_mode_content, R.id.tv_message_big_mode_content).filter(id -> first.findViewById(id).isShown()).count());
        holder(messages, 0).itemView.findViewById(R.id.ll_message_normal_mode).performClick();
        assertEquals("https://h5.shop.example/activity/spring.html", started(WebViewActivity.class).getStringExtra("url"));
        // Row 2 is an offer that has ended, so tapping it shows a toast instead of starting a
        // screen.
        holder(messages, 2).itemView.findViewById(R.id.ll_message_normal_mode).performClick();
        toast("该活动已经结束");

        // Pausing and resuming makes the centre fetch its types again, and the dot is polled until
        // it is gone.
        centre.pause().resume();
        waitFor("the offers seen", () -> holder(types, 1).itemView.findViewById(R.id.tv_message_dot).getVisibility() == View.GONE);
    }

    @Test
    public void m2_openAPushNotificationOfEachType() {
        loggedIn("13800001312");
        MyJPushReceiver receiver = new MyJPushReceiver();
        // Each entry holds the push type, the push text and the screen that type must open. An
        // empty text means the screen needs no id.
        Object[][] pushes = {
                {"tbgoodsdetail", "5901", TbGoodsDetailsActivity.class},
                {"jdgoodsdetail", "7801", JdGoodsDetailsActivity.class},
                {"pddgoodsdetail", "8801", PddGoodsDetailsActivity.class},
                {"h5web", "https://h5.shop.example/notice.html", WebViewActivity.class},
                {"zerobuy", "", ZeroDollarsBuyActivity.class},
                {"invitationposter", "", InviteFriendsActivity.class},
                {"liver", "501", LiveRoomAudienceActivity.class}};
        for (Object[] push : pushes) {
            // notification() builds the extras JSON the receiver reads. started() checks the
            // screen class and consumes the intent, so each push is matched to its own start.
            receiver.onNotifyMessageOpened(context(), notification(push[0], push[1]));
            Intent intent = started((Class<?>) push[2]);
            // The web push must carry its text as the URL and the push title as the page title.
            // The live push carries the room bean, and goods pushes carry their text as itemId.
            if (push[2] == WebViewActivity.class) {
                assertEquals(push[1], intent.getStringExtra("url"));
                assertEquals("通知", intent.getStringExtra("title"));
            } else if (push[2] == LiveRoomAudienceActivity.class) {
                assertEquals("春季护肤专场", ((AudienceLiveRoomInfoBean.DataBean) intent.getSerializableExtra("audienceLiveRoomInfo")).getTitle());
            } else if (!"".equals(push[1])) {
                assertEquals(push[1], intent.getStringExtra("itemId"));
            }
        }
        // A commission push opens nothing. idle() first runs anything the receiver posted, so a
        // late start would still show up in the queue.
        receiver.onNotifyMessageOpened(context(), notification("commission", "1"));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void m3_aPushedMessageReachesTheScreensThatWaitForIt() {
        Screen screen = new Screen();
        // Registers a subscriber on the default EventBus. The finally block unregisters it, so it
        // does not outlive this test.
        EventBus.getDefault().register(screen);
        try {
            CustomMessage message = new CustomMessage();
            message.extra = "{\"pic\":\"https://img.shop.example/fans/1_0.png\",\"type\":\"zerobuy\"}";
            // onMessage posts the custom message, and the subscriber must get that same message
            // object.
            new MyJPushReceiver().onMessage(context(), message);
            assertEquals(message, screen.pushed);
        } finally {
            EventBus.getDefault().unregister(screen);
        }
    }

    /** A screen waiting for pushed messages, as MainActivity does for its popup. */
    public static class Screen {
        /**
         * The last message delivered to this subscriber, and null until one arrives.
         */
        CustomMessage pushed;

        @Subscribe
        public void on(CustomMessage message) {
            // Keeps a reference to the message so the test can compare it with the one it sent.
            pushed = message;
        }
    }

    @Test
    public void sv1_readTheFaq() {
        ServiceAndHelpActivity screen = Robolectric.buildActivity(ServiceAndHelpActivity.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.recyclerview);
        // The FAQ has two groups, and the second group, orders and commission, holds two
        // questions.
        waitFor("the question groups", () -> rows(groups) == 2);
        View orders = holder(groups, 1).itemView;
        assertTrue(texts(orders).contains("订单与佣金"));
        GridView questions = orders.findViewById(R.id.my_grid);
        assertEquals(2, questions.getAdapter().getCount());
        // Tapping the first question opens a popup. It is read from the application shadow's
        // latest popup window, not from the activity.
        questions.performItemClick(null, 0, 0);
        View answer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("佣金何时到账", ((TextView) answer.findViewById(R.id.tv_issue_name)).getText().toString());
        assertEquals("确认收货后次月25日结算到账。", ((TextView) answer.findViewById(R.id.tv_issue_content)).getText().toString());
    }

    @Test
    public void sv2_seeMyServiceContact() {
        loggedIn("13800001321");
        ServiceAndHelpActivity screen = Robolectric.buildActivity(ServiceAndHelpActivity.class).setup().get();
        screen.findViewById(R.id.ll_contact_service).performClick();
        // contactList() waits 50 ms for the pager to create the contact page, then returns its
        // list.
        RecyclerView contacts = contactList(screen);
        waitFor("the platform's contact", () -> rows(contacts) == 1);
        View official = holder(contacts, 0).itemView;
        assertTrue(texts(official).contains("客服微信号：shop_service01"));
        official.findViewById(R.id.tv_copy_wx).performClick();
        assertEquals("shop_service01", clipboard());
        toast("复制成功");
        ((View) contacts.getParent()).findViewById(R.id.rl_set_custom_service).performClick();
        toast("该等级没有权限操作");
    }

    @Test
    public void sv3_setMyOwnServiceContactWithItsQrPicture() throws Exception {
        // the seed's user at level 600, whose level the Mine tab has stored
        ShopState.User leader = loggedIn("13800000600");
        // The screen is opened with the intent built by mineTool for the 客服帮助 entry.
        ServiceAndHelpActivity help = Robolectric.buildActivity(ServiceAndHelpActivity.class, mineTool("客服帮助", ServiceAndHelpActivity.class)).setup().get();
        // The level is stored asynchronously. Waiting for 600 makes the set button accept the tap
        // that follows.
        waitFor("the level", () -> "600".equals(SharePreferenceUtils.getString(context(), "levelid", "")));
        help.findViewById(R.id.ll_contact_service).performClick();
        RecyclerView contacts = contactList(help);
        ((View) contacts.getParent()).findViewById(R.id.rl_set_custom_service).performClick();
        // The set button's intent builds the custom service screen exactly as the button started
        // it.
        CustomServiceActivity screen = Robolectric.buildActivity(CustomServiceActivity.class, started(CustomServiceActivity.class)).setup().get();
        // Submitting checks the fields in order: the nickname first, then the QR picture. The
        // WeChat id is filled before the second submit.
        screen.findViewById(R.id.tv_submit).performClick();
        toast("请输入客服昵称");
        ((EditText) screen.findViewById(R.id.et_service_nike)).setText("小王客服");
        ((EditText) screen.findViewById(R.id.et_service_wx)).setText("wang_kf");
        screen.findViewById(R.id.tv_submit).performClick();
        toast("请上传二维码图片");
        // One picked picture is the QR image. Once it is in place, the submit succeeds and the
        // screen finishes.
        pickPictures(screen, R.id.gridView, 1);
        screen.findViewById(R.id.tv_submit).performClick();
        toast("设置成功");
        assertTrue(screen.isFinishing());

        // a member of the leader's team sees it above the platform's contact
        ShopState.User member = loggedIn("13800001323");
        // Making the member a child of the leader on the server puts the leader's contact first in
        // the member's list, so there are 2 rows.
        member.parentId = leader.id;
        ServiceAndHelpActivity memberHelp = Robolectric.buildActivity(ServiceAndHelpActivity.class).setup().get();
        memberHelp.findViewById(R.id.ll_contact_service).performClick();
        RecyclerView memberContacts = contactList(memberHelp);
        waitFor("both contacts", () -> rows(memberContacts) == 2);
        assertTrue(texts(holder(memberContacts, 0).itemView).contains("专属客服：小王客服 客服微信号：wang_kf"));
    }

    @Test
    public void sv4_sendFeedbackWithPictures() throws Exception {
        ShopState.User user = loggedIn("13800001324");
        SuggestionFeedbackActivity screen = Robolectric.buildActivity(SuggestionFeedbackActivity.class,
                mineTool("意见反馈", SuggestionFeedbackActivity.class)).setup().get();
        assertEquals(user.phone, ((TextView) screen.findViewById(R.id.tv_phone_number)).getText().toString());
        EditText content = screen.findViewById(R.id.et_suggest_content);
        StringBuilder text = new StringBuilder();
        // Fifty copies of a 10-character sentence make exactly 500 characters, the field's limit.
        for (int i = 0; i < 50; i++) {
            text.append("返回键有时没有反应。");
        }
        content.setText(text);
        content.setSelection(500);
        // Appending one character at the cursor is refused: a toast appears, the text stays at
        // 500, and the counter reads 500/500.
        content.getText().append("多");
        toast("超过字数限制");
        assertEquals(500, content.getText().length());
        assertEquals("500/500", ((TextView) screen.findViewById(R.id.tv_content_length)).getText().toString());

        // Choosing the page-problem type is what makes the sent typeId the string 2.
        screen.findViewById(R.id.rl_page_problem).performClick();
        pickPictures(screen, R.id.gridView, 2);
        // Waits out the one-second guard against repeated taps, as in the publish test.
        Thread.sleep(1000);
        screen.findViewById(R.id.tv_submit).performClick();
        toast("提交成功，感谢您的反馈");
        assertTrue(screen.isFinishing());
        // Feedback starts empty in each test because of the reset in appStarted, so index 0 is
        // this submission.
        JSONObject sent = feedback().get(0);
        assertEquals("2", sent.getString("typeId"));
        assertEquals(text.toString(), sent.getString("content"));
        assertEquals(2, sent.getJSONArray("images").size());
        assertEquals(user.phone, sent.getString("phone"));
    }

    @Test
    public void sv5_scanAQrCode() throws Exception {
        loggedIn("13800001325");
        // With these permissions granted, the scan screen can go straight to the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // aimAt() writes a QR picture of the URL for the camera screen to read. A plain URL opens
        // the web screen with that address.
        aimAt("https://h5.shop.example/guide.html");
        Intent web = scanned(Robolectric.buildActivity(QRCodeScanActivity.class, mineTool("扫一扫", QRCodeScanActivity.class)).setup().get());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.shop.example/guide.html", web.getStringExtra("url"));

        // scan() opens the scan screen with jumpType 1. A course code then leads to the check-in
        // result screen.
        Intent checked = scan("TC2026060101");
        VerifyTrainingCourseActivity result = Robolectric.buildActivity(VerifyTrainingCourseActivity.class, checked).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_root_scan_result).getVisibility());
        assertEquals("王小明", ((TextView) result.findViewById(R.id.tv_user_name)).getText().toString());
        // A first check-in shows the trainee and the course time, and hides the hint.
        assertFalse(result.findViewById(R.id.tv_hint).isShown());
        assertEquals("2026-06-01至2030-06-03", ((TextView) result.findViewById(R.id.tv_course_time)).getText().toString());

        // Scanning the same code again gets an answer that the trainee is already checked in.
        // Check-ins are reset in appStarted, so the first scan of each run is a fresh one.
        VerifyTrainingCourseActivity again = Robolectric.buildActivity(VerifyTrainingCourseActivity.class, scan("TC2026060101")).setup().get();
        assertEquals("该学员已签到", ((TextView) again.findViewById(R.id.tv_hint)).getText().toString());
        assertFalse("a status answer shows no trainee", again.findViewById(R.id.tv_user_name).isShown());
    }

    @Test
    public void r1_phoneTopUpSearch() {
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        View phone = rechargePage(centre, PhoneRechargeFragment.class);
        phone.findViewById(R.id.tv_submit).performClick();
        toast("请选择充值类型");
        // The type picker's first wheel is set to 0 and then confirmed.
        phone.findViewById(R.id.rl_recharge_type_layout).performClick();
        pick(0);
        phone.findViewById(R.id.tv_recharge_operator_layout).performClick();
        // The operator picker has two wheels: the first is set to 18 and the second to 0.
        pick(18, 0);
        phone.findViewById(R.id.tv_submit).performClick();
        toast("请选择充值金额");
        ((ViewGroup) phone.findViewById(R.id.tfl_flag)).getChildAt(3).performClick();
        phone.findViewById(R.id.tv_submit).performClick();
        assertEquals("充话费广东-移动50", started(TbSearchListActivity.class).getStringExtra("KeyWord"));
    }

    @Test
    public void r2_videoMembershipTopUpSearch() {
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        ((ViewPager) centre.findViewById(R.id.vp)).setCurrentItem(1);
        View video = rechargePage(centre, VideoRechargeFragment.class);
        ((ViewGroup) video.findViewById(R.id.tfl_flag)).getChildAt(0).performClick();
        video.findViewById(R.id.tv_submit).performClick();
        toast("请选择充值日期");
        ((ViewGroup) video.findViewById(R.id.tfl_flag_two)).getChildAt(2).performClick();
        video.findViewById(R.id.tv_submit).performClick();
        assertEquals("爱奇艺年卡", started(TbSearchListActivity.class).getStringExtra("KeyWord"));
    }

    @Test
    public void r3_qCoinTopUpList() {
        loggedIn("13800001326");
        // The centre is opened with the intent built by homeIcon for the 充值中心 entry.
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class,
                homeIcon("充值中心", RechargeCenterActivity.class)).setup().get();
        ((ViewPager) centre.findViewById(R.id.vp)).setCurrentItem(2);
        View coins = rechargePage(centre, QCoinsRechargeFragment.class);
        RecyclerView list = coins.findViewById(R.id.recyclerview);
        waitFor("the Q-coin goods", () -> rows(list) == 2);
        // The first price tap sorts cheapest first and the second sorts dearest first.
        coins.findViewById(R.id.ll_price).performClick();
        // the loading dialog closes with the answer; a second tap before it would race it
        waitFor("the cheapest first", () -> row(list, 0).contains("Q币充值10元") && !ShadowDialog.getLatestDialog().isShowing());
        coins.findViewById(R.id.ll_price).performClick();
        waitFor("the dearest first", () -> row(list, 0).contains("腾讯Q币充值100元"));
        coins.findViewById(R.id.tv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // The page's own back button finishes the whole centre activity.
        coins.findViewById(R.id.rl_back).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void g5_favouritesListWithSwipeDelete() {
        ShopState.User user = loggedIn("13800001331");
        // The user's favourites are keyed by platform type, 1 for Taobao and 3 for JD.
        // LinkedHashSet keeps the insertion order of the ids.
        Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
        favourites.put("1", new LinkedHashSet<>(Arrays.asList("5901", "5913")));
        favourites.put("3", new LinkedHashSet<>(Arrays.asList("7801")));
        // Stored on the user's server data, so both the list and the deletion go through it.
        user.data.put(SearchEndpoints.FAVOURITES, favourites);
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class, mineTool("我的收藏", MyCollectActivity.class)).setup().get();
        RecyclerView taobao = collectPage(screen, "1");
        waitFor("the Taobao favourites", () -> rows(taobao) == 2 && row(taobao, 0).contains("无线蓝牙耳机"));
        ((ViewGroup) holder(taobao, 0).itemView).getChildAt(1).performClick();
        waitFor("the removed favourite", () -> rows(taobao) == 1 && !favourites.get("1").contains("5913"));
        holder(taobao, 0).itemView.performClick();
        assertEquals("5901", started(TbGoodsDetailsActivity.class).getStringExtra("itemId"));

        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView jd = collectPage(screen, "3");
        waitFor("the JD favourite", () -> rows(jd) == 1 && row(jd, 0).contains("羊毛混纺大衣"));
    }

    // ---- helpers

    private static FragmentActivity host(Fragment fragment) {
        // Hosts the fragment in a plain FragmentActivity. The add is synchronous through
        // commitNow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marks the fragment as the visible page, as a pager would, and idle() then runs the work
        // it posted.
        fragment.setUserVisibleHint(true);
        idle();
        return host;
    }

    /** The list of posts of a top type's child type, once the pages have made it. */
    private static RecyclerView list(FragmentActivity host, int mainId, int childId) {
        Fragment[] found = new Fragment[1];
        // List pages are created later by nested pagers, so the lookup repeats until the fragment
        // and its view both exist. found[] carries the match out of the lambda.
        waitFor("the page of " + mainId + "/" + childId, () -> (found[0] = listOf(host.getSupportFragmentManager(), mainId, childId)) != null
                && found[0].getView() != null);
        return found[0].getView().findViewById(R.id.recyclerview);
    }

    private static Fragment listOf(FragmentManager fm, int mainId, int childId) {
        for (Fragment f : fm.getFragments()) {
            Bundle args = f.getArguments();
            // The instanceof test comes first, so other fragments' arguments are never read. A
            // match needs child id and main type id both equal.
            if (f instanceof FansCircleContentListFragment && args.getInt("id") == childId
                    && ((FansCircleTypeBean.DataBean) args.get("dataBean")).getId() == mainId) {
                return f;
            }
            // Depth-first search: only added fragments are descended into, and the first match at
            // any depth is returned.
            Fragment inner = f.isAdded() ? listOf(f.getChildFragmentManager(), mainId, childId) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The view of the fans circle's page of a top type. */
    private static View contentPage(FragmentActivity host, int mainId) {
        // Searches exactly two levels, the host's fragments and their children, where the circle
        // keeps its type pages.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof FansCircleContentFragment
                        && ((FansCircleTypeBean.DataBean) page.getArguments().get("dataBean")).getId() == mainId) {
                    return page.getView();
                }
            }
        }
        throw new AssertionError("no page of type " + mainId);
    }

    private static RecyclerView contactList(ServiceAndHelpActivity screen) {
        // Gives the pager 50 ms to create its pages before they are looked up. rechargePage and
        // collectPage wait in the same way.
        advance(50);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactServiceFragment) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no contact page");
    }

    private static View rechargePage(RechargeCenterActivity centre, Class<? extends Fragment> type) {
        advance(50);
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView collectPage(MyCollectActivity screen, String type) {
        advance(50);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCollectFragment && type.equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no favourites page " + type);
    }

    /** Picks the options in the picker dialog's wheels and confirms. */
    private static void pick(int... values) {
        // Works on the latest dialog, so it must be called right after the tap that opened the
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected in view tree order, and values[i] goes to the i-th wheel. Passing
        // more values than there are wheels throws.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        List<TextView> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, buttons);
        for (TextView b : buttons) {
            // Taps every TextView whose text is 确定, then drains the looper so the choice takes
            // effect.
            if ("确定".contentEquals(b.getText())) {
                b.performClick();
            }
        }
        idle();
    }

    /**
     * Pre-order walk of the view tree: a match is added before its children are visited.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Taps the screen's picture grid and picks that many new photos in the gallery. */
    private static void pickPictures(Activity screen, int grid, int count) throws Exception {
        ((GridView) screen.findViewById(grid)).performItemClick(null, 0, 0);
        // Tapping the grid's first cell must open the gallery picker.
        Intent intent = started(PhotoPickActivity.class);
        PhotoPickActivity gallery = Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
        ClipData picks = null;
        for (int i = 0; i < count; i++) {
            // nanoTime keeps file names apart across the photos and across tests.
            File photo = new File(context().getCacheDir(), "photo" + System.nanoTime() + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
                // Each photo gets its own fill colour. For i = 1 the colour is 0xFF3366CC + 0x2020
                // = 0xFF3386EC, so the files differ.
                bitmap.eraseColor(0xFF3366CC + i * 0x2020);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(photo));
            if (picks == null) {
                // The first photo creates the ClipData, and the rest are added to it, giving one
                // multi-item pick.
                picks = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                picks.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(picks);
        // Delivers the pick to the gallery as the result of the intent it started, then drains the
        // looper.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, result);
        idle();
    }

    /** Scans a QR code of the text from the scan screen; the screen it opens then. */
    private static Intent scan(String text) throws Exception {
        aimAt(text);
        // jumpType 1 marks the scan as a course check-in, unlike the plain scan opened from the
        // Mine tab.
        return scanned(Robolectric.buildActivity(QRCodeScanActivity.class,
                new Intent(context(), QRCodeScanActivity.class).putExtra("jumpType", "1")).setup().get());
    }

    /** Puts a QR code of the text before the camera. */
    private static void aimAt(String text) throws Exception {
        // the code's modules, scaled up smoothly as a camera would see them
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        // With width and height 0 the writer returns the code at its natural size, one cell per
        // module, so each cell becomes one pixel here.
        Bitmap modules = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                modules.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File image = new File(context().getCacheDir(), "qr" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Scaled to 240 by 240 with filtering on, so module edges are blurred instead of being
            // sharp steps.
            Bitmap.createScaledBitmap(modules, 240, 240, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture's path is published through the system property that CaptureActivity names.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, image.getPath());
    }

    /** What the scan screen reads from the camera: the screen it opens then. */
    private static Intent scanned(QRCodeScanActivity screen) {
        // The scan screen must have started the camera screen. It is built from that intent, and
        // its result is handed back as the camera's answer.
        Intent capture = started(CaptureActivity.class);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        shadowOf(screen).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The scan screen finishes as soon as it gets the result.
        assertTrue(screen.isFinishing());
        // The next screen may start only after a server answer, so the queue is polled before it
        // is consumed.
        waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static NotificationMessage notification(Object type, Object text) {
        NotificationMessage message = new NotificationMessage();
        // type and text are placed into the JSON as they are. The title is always 通知, which m2
        // expects as the web page's title.
        message.notificationExtras = "{\"type\":\"" + type + "\",\"title\":\"通知\",\"text\":\"" + text + "\"}";
        return message;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> posts() {
        // The shared data map holds the server's posts under this key as a list of JSON objects.
        return (List<JSONObject>) state().data.get(FansEndpoints.POSTS);
    }

    private static JSONObject post(int id) {
        for (JSONObject p : posts()) {
            // getIntValue gives 0 for a missing id, so a post without an id never matches a
            // positive id.
            if (p.getIntValue("id") == id) {
                return p;
            }
        }
        throw new AssertionError("no post " + id);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> feedback() {
        return (List<JSONObject>) state().data.get(FansEndpoints.FEEDBACK);
    }

    private static int savedPictures() {
        int n = 0;
        // Counts every insert whose URI falls under the external images collection, that is, each
        // picture saved to the gallery.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(context().getContentResolver()).getInsertStatements()) {
            n += insert.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) ? 1 : 0;
        }
        return n;
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now. advance() is the helper used where time
        // must move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(RecyclerView list) {
        // Returns 0 while the adapter is unset, so waitFor can poll before the list has been
        // filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The texts of a list's row, as laid out on the screen. */
    private static String row(RecyclerView list, int position) {
        return texts(holder(list, position).itemView);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolls the row into view and advances 50 ms for layout. If the row still has no holder,
        // the test fails.
        list.scrollToPosition(position);
        advance(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not on the screen");
        }
        return holder;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView yields its text and a space. Containers join their children depth-first,
            // and any other view yields an empty string.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String clipboard() {
        // Reads the first item of the primary clip as text. This fails if nothing has been copied
        // yet.
        return ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void toast(String text) {
        // showedToast matches any toast shown so far in the test, not only the latest one.
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The intent as the started screen gets it: through a parcel, so its extras are copies. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start before reading the intent back.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel is recycled even if writing or reading throws.
            parcel.recycle();
        }
    }

    /** The next screen the app started (from any of its contexts), which must be of that type. */
    private static Intent started(Class<?> type) {
        // Peeking waits without consuming, and getNextStartedActivity then takes exactly that
        // intent.
        waitFor("a started " + type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when the next start is a different screen, even if the expected screen comes later
        // in the queue.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
