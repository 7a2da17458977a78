/*
 * Drives the search, goods-details, poster, share-text and free-order screens with Robolectric:
 * each test builds activities, taps their views and runs the main looper, then checks toasts,
 * dialogs, clipboard text, log lines and started intents. Before every test, shopperLoggedIn sets
 * up a new logged-in ShopState user whose relation ids and rate settings sit in user.data and in
 * shared preferences. Screens get their answers through SearchEndpoints, so several tests check
 * the server side by reading user.data or SearchEndpoints after a tap. The private helpers at the
 * end hold the shared mechanics: tap and type act on views, idle drains the main looper, next
 * takes a started intent and builds its screen, rows lays a RecyclerView out so its rows exist,
 * and the waitFor-based helpers wait for answers that arrive later.
 */
package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.VideoUtils;
import com.ralnerio.www.dyd.widget.progressButton.AnimButtonLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import standin.SearchEndpoints;
import standin.ShopState;

/**
 * The search, goods-details, sharing and free-order jobs driven through
 * their screens against the stand-in API and the home catalogue, as a user would.
 */
public class SearchDetailsTest extends AppTestBase {

    /**
     * The shopper of the current test, replaced by shopperLoggedIn before each test; tests read
     * and change its data map to see or set what the server holds for it.
     */
    private ShopState.User user;

    /**
     * Logs in a new user whose number ends in a random int from 1000 to 9998: a random value of
     * 0.5 gives 1000 + 4499.5, cut to 5499, and the number 13905499. Each relation id is the
     * platform prefix followed by the user id, and the rates and flags are stored as strings
     * because pref only writes strings.
     */
    @Before
    public void shopperLoggedIn() {
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
        user = loggedIn("1390000" + (int) (1000 + Math.random() * 8999));
        // what the start leaves behind (GetUserLevelRelationInfo) for a user who has authorised Taobao
        user.data.put("tbRelationID", "tb" + user.id);
        // The tb relation id goes both to the user's server data and to preferences; g4 clears
        // both places to reach the authorisation dialogs.
        pref("tbRelationID", "tb" + user.id);
        pref("jdRelationID", "jd" + user.id);
        pref("pddRelationID", "pdd" + user.id);
        pref("ratio", "0.3");
        pref("sRatio", "0.1");
        pref("liveRate", "10");
        pref("isHide", "0");
        pref("isNew", "1");
    }

    @Test
    public void s1_searchEachPlatformWithItsSortsThenOpenAResult() {
        // Hot words arrive after setup, so the flow layout is awaited before the first tap, and an
        // empty keyword only raises a toast.
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroupWait.children(search, R.id.tfl_hot);
        tap(search, R.id.tv_search);
        toast("请输入搜索关键字");

        type(search, R.id.et_search, "纯棉");
        tap(search, R.id.tv_search);
        // next takes the intent the search tap started out of the queue, so each later next on the
        // same search screen sees only the following search.
        Activity tb = next(search, TbSearchListActivity.class);
        shows(tb, "纯棉短袖T恤", "纯棉男士内裤", "婴儿纯棉连体衣");
        // A second tap on the same sort header reverses the first one's order: 内裤, T恤, 连体衣 becomes
        // 连体衣, T恤, 内裤.
        tap(tb, R.id.ll_price);
        shows(tb, "纯棉男士内裤", "纯棉短袖T恤", "婴儿纯棉连体衣");
        tap(tb, R.id.ll_price);
        shows(tb, "婴儿纯棉连体衣", "纯棉短袖T恤", "纯棉男士内裤");
        tap(tb, R.id.ll_commission);
        shows(tb, "纯棉男士内裤", "纯棉短袖T恤", "婴儿纯棉连体衣");
        // After hot-sell the Tb list is back in the order it opened with, so row 0 is 纯棉短袖T恤,
        // which the intent carries as item 5903.
        tap(tb, R.id.tv_hot_sell);
        shows(tb, "纯棉短袖T恤", "纯棉男士内裤", "婴儿纯棉连体衣");
        rows((RecyclerView) tb.findViewById(R.id.recyclerview)).get(0).performClick();
        Intent details = shadowOf(tb).getNextStartedActivity();
        assertEquals(TbGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5903", details.getStringExtra("itemId"));

        // The same search screen is reused: tapping the JD tab switches its platform, and the next
        // keyword opens JDSearchListActivity.
        tap(search, R.id.ll_jd);
        type(search, R.id.et_search, "棉");
        tap(search, R.id.tv_search);
        Activity jd = next(search, JDSearchListActivity.class);
        shows(jd, "全棉四件套", "记忆棉枕头");
        tap(jd, R.id.ll_price);
        shows(jd, "记忆棉枕头", "全棉四件套");
        tap(jd, R.id.ll_commission);
        shows(jd, "全棉四件套", "记忆棉枕头");
        tap(jd, R.id.tv_hot_sell);
        shows(jd, "记忆棉枕头", "全棉四件套");

        tap(search, R.id.ll_pdd);
        type(search, R.id.et_search, "衣");
        tap(search, R.id.tv_search);
        Activity pdd = next(search, PDDSearchListActivity.class);
        shows(pdd, "多功能衣架", "韩版卫衣");
        tap(pdd, R.id.ll_commission);
        shows(pdd, "韩版卫衣", "多功能衣架");
        tap(pdd, R.id.ll_price);
        shows(pdd, "多功能衣架", "韩版卫衣");
        tap(pdd, R.id.ll_price);
        shows(pdd, "韩版卫衣", "多功能衣架");
        // After hot-sell the PDD order is 衣架 then 卫衣, so row 1 is 韩版卫衣 and its intent carries item
        // 8804, the same item s4 converts.
        tap(pdd, R.id.tv_hot_sell);
        shows(pdd, "多功能衣架", "韩版卫衣");
        rows((RecyclerView) pdd.findViewById(R.id.recyclerview)).get(1).performClick();
        assertEquals("8804", shadowOf(pdd).getNextStartedActivity().getStringExtra("itemId"));

        // the keyword stays in the platform's history, and the server counts it for the hot words
        Activity again = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("searchType", "jd")).setup().get();
        // Opened with searchType jd, the screen shows the JD history, whose first entry is the
        // last JD keyword, 棉.
        assertEquals("棉", ((TextView) ViewGroupWait.children(again, R.id.tfl_history).get(0).findViewById(R.id.tv_search_text)).getText().toString());
        // The condition takes a fresh list of children on every check, so it sees hot words that
        // arrive after the history.
        waitFor("纯棉 among the hot words", () -> {
            for (View v : ViewGroupWait.children(again, R.id.tfl_hot)) {
                if (((TextView) v.findViewById(R.id.tv_search_text)).getText().toString().equals("纯棉")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void s2_searchByATaobaoShareLinkOpensTheItemAndAnUnknownOneIsRefused() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The ll_tkl tab treats the keyword as a share link; a link whose itemId (1) the server
        // does not know gives a toast instead of a dialog.
        tap(search, R.id.ll_tkl);
        type(search, R.id.et_search, "https://uland.taobao.example/coupon/edetail?itemId=1&pid=tb1");
        tap(search, R.id.tv_search);
        toast("未识别到商品");

        // Text around the link is accepted: the dialog names item 5913's title, and confirming
        // starts its Tb details.
        type(search, R.id.et_search, "快来抢 https://uland.taobao.example/coupon/edetail?itemId=5913&pid=tb1");
        tap(search, R.id.tv_search);
        Dialog dialog = dialogSaying("无线蓝牙耳机");
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        // idle runs the work the click posted before the started intent is read.
        idle();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(TbGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5913", details.getStringExtra("itemId"));
    }

    @Test
    public void s3_aCopiedShareTextIsRecognisedOnComingBack() {
        // The controller is kept so the screen can be sent to the background and brought back
        // later.
        ActivityController<JdGoodsDetailsActivity> controller = Robolectric.buildActivity(JdGoodsDetailsActivity.class,
                new Intent().putExtra("itemId", "7807")).setup();
        Activity jd = controller.get();
        waitFor("the goods", () -> text(jd, R.id.tv_tb_goods_title).equals("5G智能手机"));
        tap(jd, R.id.tv_copy_text);
        // The copied text carries the user's own JD pid, the jd prefix plus the user id.
        assertTrue(clip().contains("coupon.jd.example/coupon?sku=7807&pid=jd" + user.id));

        // Stopping and restarting the screen with that text still on the clipboard brings up a
        // dialog naming the goods found in it.
        controller.pause().stop();
        controller.restart().start().resume();
        idle();
        dialogSaying("5G智能手机").findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        Intent details = shadowOf(jd).getNextStartedActivity();
        assertEquals(JdGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7807", details.getStringExtra("itemId"));
        // Confirming starts a fresh details screen for item 7807, finishes this one and leaves the
        // clipboard holding empty text.
        assertTrue(jd.isFinishing());
        assertEquals("", clip());
    }

    @Test
    public void s4_convertAPastedShareTextIntoTheUsersOwn() {
        // Submitting no text, then text that names no goods, gives two different toasts.
        Activity conversion = Robolectric.buildActivity(LinkConversionActivity.class).setup().get();
        tap(conversion, R.id.tv_submit);
        toast("未检测到需要转换的口令");
        type(conversion, R.id.et_link_content, "没有商品的一句话");
        tap(conversion, R.id.tv_submit);
        toast("转换失败");

        // The clipboard is filled before the screen is built, and the new screen fills its field
        // from it; the pid in this link is not the user's.
        copy("韩版卫衣 https://mobile.yangkeduo.example/goods.html?goods_id=8804&pid=someoneelse");
        ActivityController<LinkConversionActivity> pasted = Robolectric.buildActivity(LinkConversionActivity.class).setup();
        assertTrue(text(pasted.get(), R.id.et_link_content).contains("goods_id=8804"));
        tap(pasted.get(), R.id.tv_submit);
        // The conversion dialog shows the text with pdd plus the user id as pid; confirming copies
        // it, starting with the title, original price 69 and after-coupon price 45.
        Dialog dialog = dialogSaying("pid=pdd" + user.id);
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        toast("已复制");
        assertTrue(clip().startsWith("韩版卫衣\n◆原价:69元\n◆券后:45元"));
    }

    @Test
    public void g1_viewATaobaoItemItsVideoAndBuyWithoutTheTaobaoApp() {
        // Item 5913 costs 199 with a 30 coupon, as g8's copied text shows, so 169 after the
        // coupon.
        Activity tb = tbDetails("5913");
        assertEquals("¥199", text(tb, R.id.tv_goods_initial_price));
        assertEquals("佣金比例:3.60%", text(tb, R.id.tv_goods_commission));
        assertEquals("声悦数码店", text(tb, R.id.tv_shop_title));
        // the duodou the lists show for it: ten for each yuan after the coupon
        assertEquals("1690.0", text(tb, R.id.tv_dou));
        // The banner counter reads 1/3: the first of three pages.
        assertEquals("1/3", text(tb, R.id.tv_banner_amount));
        ViewPager pages = (ViewPager) ((ViewGroup) tb.findViewById(R.id.tb_goods_banner)).getChildAt(0);
        // The ViewPager is measured and laid out by hand at 1080 by 1080, since its page views are
        // only created in a layout pass; clicking page 0 starts the video player.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1080);
        pages.getChildAt(0).performClick();
        Intent video = shadowOf(tb).getNextStartedActivity();
        assertEquals("https://img.shop.example/goods/5913.mp4", video.getStringExtra("videoUrl"));
        // Building the player from that intent checks that it starts with the extras the details
        // screen sent.
        Robolectric.buildActivity(GoodsDetailsVideoPlayActivity.class, video).setup();
        // saving a video that the server doesn't have, or from a host that can't be reached, says so
        tap(tb, R.id.iv_download);
        // downloadFails reads the latest dialog each time it runs, so the second call checks the
        // download started by the direct VideoUtils call to a host that cannot be reached.
        downloadFails();
        VideoUtils.downLoaderVideo(tb, "https://video.unreachable.example/5913.mp4", 1, "TbGoodsDetailsActivity");
        downloadFails();

        // Without the Taobao app the buy tap still toasts, and the trade SDK's answer shows only
        // in the log, carrying the coupon link with the user's tb pid.
        tap(tb, R.id.tv_less_money);
        toast("正在打开淘宝....");
        waitFor("the trade SDK's answer", () -> logged("the Taobao app is not installed: "
                + "https://uland.taobao.example/coupon/edetail?itemId=5913&pid=tb" + user.id));
    }

    @Test
    public void aLevel100MemberBuysWithTheFreeBalanceFirst() {
        // levelid 100 makes the buy tap offer the free balance first; the balance comes with the
        // page, so all answers are awaited before the tap.
        pref("levelid", "100");
        Activity tb = tbDetails("5913");
        waitForAnswers(); // the user's balance, read with the page
        tap(tb, R.id.tv_less_money);
        dialogSaying("此操作不可撤销，请确认余额30元兑换此产品").findViewById(R.id.btn_dialog_positive).performClick();
        toast("兑换成功");
        toast("正在打开淘宝....");
        // After the exchange, the user's mine record on the server holds a freeBalance of 0.
        assertEquals(0, ((JSONObject) user.data.get("mine")).getLongValue("freeBalance"));
    }

    @Test
    public void g2_viewAJdItemAndBuyWithoutTheJdApp() {
        // The JD page shows its coupon link with the user's jd pid and a 0.60% commission, and
        // buying without the JD app gives an install prompt.
        Activity jd = Robolectric.buildActivity(JdGoodsDetailsActivity.class, new Intent().putExtra("itemId", "7805")).setup().get();
        waitFor("the goods", () -> text(jd, R.id.tv_tb_goods_title).equals("轻薄笔记本电脑"));
        assertEquals("领券连接：https://coupon.jd.example/coupon?sku=7805&pid=jd" + user.id, text(jd, R.id.tv_jd_coupon_url));
        assertEquals("佣金比例:0.60%", text(jd, R.id.tv_goods_commission));
        tap(jd, R.id.tv_less_money);
        toast("请先安装京东");
    }

    @Test
    public void g3_viewAPddItemAndBuyWithoutThePddApp() {
        // pddBound is set on the user before the screen loads; g4 leaves it unset and gets the
        // authorisation dialog. Here the buy tap only toasts and starts no activity.
        user.data.put("pddBound", true);
        Activity pdd = Robolectric.buildActivity(PddGoodsDetailsActivity.class, new Intent().putExtra("itemId", "8802")).setup().get();
        waitFor("the goods", () -> text(pdd, R.id.tv_tb_goods_title).equals("麻辣小龙虾"));
        assertEquals("抢购价49", text(pdd, R.id.tv_buying_price));
        assertEquals("佣金比例:4.50%", text(pdd, R.id.tv_goods_commission));
        tap(pdd, R.id.tv_less_money);
        toast("请先安装拼多多");
        assertEquals(null, shadowOf(pdd).getNextStartedActivity());
    }

    @Test
    public void g10_theMemberUpgradeRowOfEachDetailsScreenOpensTheUpgradePage() {
        // levelid 200 is set before the three screens are built, and each must then have the
        // upgrade row.
        pref("levelid", "200");
        Activity[] screens = {tbDetails("5913"),
                Robolectric.buildActivity(JdGoodsDetailsActivity.class, new Intent().putExtra("itemId", "7805")).setup().get(),
                Robolectric.buildActivity(PddGoodsDetailsActivity.class, new Intent().putExtra("itemId", "8802")).setup().get()};
        for (Activity screen : screens) {
            // Starts are read from the application's queue; draining it first means the intent
            // read after the tap is the upgrade page, not one a screen started while loading.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the screen opened before the tap
            }
            tap(screen, R.id.rl_user_upgrade);
            Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), upgrade.getComponent().getClassName());
            // The URL is the assertion message, so a failure prints it; it must hold the type=3
            // upgrade path and the user's phone.
            assertTrue(upgrade.getStringExtra("url"), upgrade.getStringExtra("url").contains("/app/update/index.html?type=3&name=" + user.phone));
            Activity page = Robolectric.buildActivity(WebViewActivity.class, upgrade).setup().get();
            assertEquals("会员升级", text(page, R.id.tv_title));
        }
    }

    @Test
    public void g4_withoutRelationIdsTheAuthorisationDialogsShow() {
        // With the tb relation id gone from server and preferences, the Tb screen shows its
        // authorisation dialog on load; its button opens Taobao, finishes the screen and logs the
        // user's authorisation page.
        user.data.remove("tbRelationID");
        pref("tbRelationID", "");
        Activity tb = Robolectric.buildActivity(TbGoodsDetailsActivity.class, new Intent().putExtra("itemId", "5913")).setup().get();
        dialogWith(R.id.iv_go_tb).findViewById(R.id.iv_go_tb).performClick();
        toast("正在打开淘宝....");
        assertTrue(tb.isFinishing());
        waitFor("the authorisation page asked of Taobao", () -> logged("https://h5.shop.example/tb/authorize.html?user=" + user.id));

        // The PDD screen shows the same dialog, but without the app its button only toasts and the
        // screen stays open.
        Activity pdd = Robolectric.buildActivity(PddGoodsDetailsActivity.class, new Intent().putExtra("itemId", "8802")).setup().get();
        dialogWith(R.id.iv_go_tb).findViewById(R.id.iv_go_tb).performClick();
        toast("请先安装拼多多");
        assertFalse(pdd.isFinishing());
    }

    @Test
    public void g5_favouriteAndUnfavouriteAnItem() {
        // Favourites are kept per type in user.data; item 5907 is under type 1 after the first tap
        // and gone after the second, and each label change is awaited because it follows an
        // answer.
        Activity tb = tbDetails("5907");
        waitFor("the favourite state", () -> text(tb, R.id.tv_liked).equals("收藏"));
        tap(tb, R.id.ll_liked);
        waitFor("favoured", () -> text(tb, R.id.tv_liked).equals("已收藏"));
        assertTrue(favourites("1").contains("5907"));
        tap(tb, R.id.ll_liked);
        waitFor("no longer favoured", () -> text(tb, R.id.tv_liked).equals("收藏"));
        assertFalse(favourites("1").contains("5907"));
    }

    @Test
    public void g6_buildAndSaveATaobaoPosterWithChosenImagesAndQrCode() throws Exception {
        // The QR code is awaited because the share link is fetched; decoded, it must be the share
        // page for item 5901 with the user's invite code.
        Activity tb = tbDetails("5901");
        tap(tb, R.id.tv_share_earn);
        Activity poster = next(tb, SharePictureActivity.class);
        waitFor("the share link", () -> ((ImageView) poster.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        assertEquals("https://h5.shop.example/goods/share.html?itemid=5901&code=" + user.inviteCode,
                qr((ImageView) poster.findViewById(R.id.iv_qr_code)));
        assertEquals("春季碎花连衣裙", text(poster, R.id.tv_goods_title));
        assertEquals("花间衣橱旗舰店", text(poster, R.id.tv_shop_name));
        assertEquals("3", text(poster, R.id.tv_all_number));

        // Deselecting image 0 is refused, so it is the only one selected at first; tapping image
        // 2's picture and image 1's selector then brings the count to 3, and with three the first
        // picture row and the fourth picture view show.
        List<View> images = rows((RecyclerView) poster.findViewById(R.id.recycleView));
        images.get(0).findViewById(R.id.select).performClick();
        toast("请至少选择1张图片分享");
        images.get(2).findViewById(R.id.product).performClick();
        images.get(1).findViewById(R.id.select).performClick();
        idle();
        assertEquals("3", text(poster, R.id.tv_select_number));
        assertEquals(View.VISIBLE, poster.findViewById(R.id.ll_share_picture_layout_1).getVisibility());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.iv_share_picture4).getVisibility());

        tap(poster, R.id.tv_sava_picture);
        toast("图片保存成功，请进入相册查看");
        advance(600);
    }

    @Test
    public void g7_buildAJdPosterAndShareItWithoutWeChat() throws Exception {
        // The JD poster's QR code is the item page itself, with price 399 and coupon 70; sharing
        // to WeChat without the app toasts after advance(600).
        Activity jd = Robolectric.buildActivity(JdGoodsDetailsActivity.class, new Intent().putExtra("itemId", "7803")).setup().get();
        waitFor("the goods", () -> text(jd, R.id.tv_tb_goods_title).equals("全棉四件套"));
        tap(jd, R.id.tv_share_earn);
        Activity poster = next(jd, JDandPDDSharePictureActivity.class);
        assertEquals("https://item.jd.example/7803.html", qr((ImageView) poster.findViewById(R.id.iv_qr_code)));
        assertEquals("¥399", text(poster, R.id.tv_real_price));
        assertEquals("70", text(poster, R.id.tv_coupon));
        tap(poster, R.id.tv_now_share);
        dialogWith(R.id.wx).findViewById(R.id.wx).performClick();
        advance(600);
        toast("您还没有安装微信");
    }

    @Test
    public void g8_copyThePromotionTextAndTheTaobaoPassword() {
        // The copied text is the title line, then original 199, saving 30 and after-coupon 169;
        // the password must be one run of word characters between two ￥ signs and must also appear
        // in tv_key.
        Activity tb = tbDetails("5913");
        tap(tb, R.id.tv_copy_text);
        toast("复制文案成功");
        assertEquals("无线蓝牙耳机，券后只要169元\n◆原价:199元\n◆节省:30元\n◆券后:169元", clip());
        tap(tb, R.id.tv_copy_key);
        toast("复制口令成功");
        String tkl = clip();
        assertTrue(tkl, tkl.matches("￥\\w+￥"));
        assertTrue(text(tb, R.id.tv_key).contains(tkl));
    }

    @Test
    public void g9_anAnchorPutsAnItemIntoTheLiveRoomAndTakesItOut() {
        // Anchor_Or_Audience decides whether the shelf row shows: isAnchor shows it, and
        // isAudience, set at the end, hides it.
        pref("Anchor_Or_Audience", "isAnchor");
        Activity tb = tbDetails("5915");
        assertEquals(View.VISIBLE, tb.findViewById(R.id.ll_shelf_live_room).getVisibility());
        assertEquals("上架", text(tb, R.id.tv_shelf_state));
        tap(tb, R.id.ll_shelf_live_room);
        toast("上架直播间成功");
        // Shelving is stored in the user's live selection on the server, so a newly built screen
        // for the same item also reads 下架.
        assertTrue(SearchEndpoints.liveSelection(user, 1).contains("5915"));
        assertEquals("下架", text(tb, R.id.tv_shelf_state));
        assertEquals("下架", text(tbDetails("5915"), R.id.tv_shelf_state));

        tap(tb, R.id.ll_shelf_live_room);
        toast("下架直播间成功");
        assertFalse(SearchEndpoints.liveSelection(user, 1).contains("5915"));
        pref("Anchor_Or_Audience", "isAudience");
        assertEquals(View.GONE, tbDetails("5915").findViewById(R.id.ll_shelf_live_room).getVisibility());
    }

    @Test
    public void o3_claimAFreeOrderItemAndTheSoldOutOneIsRefused() {
        // The free-order screen is opened with the intent of the home screen's 0元免单 icon, and the
        // controller is kept so the screen can be paused and resumed at the end.
        ActivityController<ZeroDollarsBuyActivity> controller = Robolectric.buildActivity(ZeroDollarsBuyActivity.class,
                homeIcon("0元免单", ZeroDollarsBuyActivity.class)).setup();
        Activity free = controller.get();
        waitFor("the chances", () -> text(free, R.id.tv_remaining_opportunity).equals("您目前仅剩1次机会"));
        RecyclerView groups = free.findViewById(R.id.recyclerview);
        // Rows of the first group's inner list are awaited, then the first row must be as wide as
        // the outer list.
        waitFor("a row on the screen", () -> ((RecyclerView) groups.getChildAt(0).findViewById(R.id.child_recyclerview)).getChildCount() > 0);
        View row = ((RecyclerView) groups.getChildAt(0).findViewById(R.id.child_recyclerview)).getChildAt(0);
        assertEquals("a row as wide as the list", groups.getWidth(), row.getWidth());
        // freeGoods flattens every group's inner list into four goods; the fourth is sold out and
        // refused with a toast.
        List<View> goods = freeGoods(free);
        assertEquals(4, goods.size());
        assertEquals("免单价 ¥0（原价 ¥12.9）", ((TextView) goods.get(0).findViewById(R.id.tv_chance_number)).getText().toString());
        assertPictured(goods.get(3), R.id.product_1);
        goods.get(3).findViewById(R.id.ll_item_zero_buy).performClick();
        toast("该商品已被抢光");

        // its pictures are on its description page, read on OkHttp's thread: a view touched there
        // would end the app
        Thread.UncaughtExceptionHandler phone = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is kept to be put back; until then uncaught exceptions from any
        // thread go into crashes, a CopyOnWriteArrayList that other threads can add to while the
        // test reads it.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // touch sends a real down and up at the title's centre instead of performClick, so the
        // touch must reach the row's tap target through the layout.
        touch(goods.get(0), R.id.tv_goods_title); // the row's title taps through to its tap target
        Activity item = next(free, ZeroTbGoodsDetailsActivity.class);
        waitFor("the goods", () -> text(item, R.id.tv_tb_goods_title).equals("宝宝防水围兜"));
        RecyclerView pictures = item.findViewById(R.id.recyclerView);
        // The adapter must reach 1 + 3 items, and the crash list, printed as [], must still be
        // empty once the handler is restored.
        waitFor("the pictures of its description page", () -> pictures.getAdapter().getItemCount() == 1 + 3);
        Thread.setDefaultUncaughtExceptionHandler(phone);
        assertEquals("[]", crashes.toString());
        assertPictured(item.getWindow().getDecorView(), R.id.iv_back, R.id.iv_share);
        tap(item, R.id.ll_lijiqinggou);
        toast("正在打开淘宝....");
        waitFor("the gift-money link opened", () -> logged("taolijin/edetail?itemId=5906&pid=tb" + user.id + "&zeroId=1"));

        // Pausing and resuming the screen shows the chances again, now 0 after the claim.
        controller.pause().resume();
        waitFor("one chance used", () -> text(free, R.id.tv_remaining_opportunity).equals("您目前仅剩0次机会"));
    }

    @Test
    public void o3_aFreeOrderScreenThatCannotLoadSaysSoAndStillRefusesAsTheLastAnswerDid() {
        // the last visit's answer refused buying; this one's call is refused
        AppConfig.CAN_BUY_PRODUCT = 1;
        AppConfig.REFUCE_MSG = "新人专享，您已领取过";
        // An expired access token makes the load call fail, so the screen toasts a failure and
        // closes its spinner, yet the submit tap still shows the refusal held in AppConfig.
        pref("access_token", "expired");
        try {
            Activity free = Robolectric.buildActivity(ZeroDollarsBuyActivity.class).setup().get();
            toast("加载失败");
            assertFalse("the spinner closed", ShadowDialog.getLatestDialog().isShowing());
            tap(free, R.id.to_submit);
            dialogSaying("新人专享，您已领取过");
        } finally {
            // AppConfig's fields are static and outlive this test, so the buying flag is reset
            // even when an assertion fails.
            AppConfig.CAN_BUY_PRODUCT = 0;
        }
    }

    @Test
    public void o4_handInThePaidOrderNumberOfAClaim() {
        // Submitting with no number, then with a number but no claim on the server, gives two
        // different toasts.
        Activity free = Robolectric.buildActivity(ZeroDollarsBuyActivity.class).setup().get();
        waitFor("the chances", () -> text(free, R.id.tv_remaining_opportunity).startsWith("您目前仅剩"));
        tap(free, R.id.to_submit);
        Activity order = next(free, PlaceOrderActivity.class);
        tap(order, R.id.submit);
        toast("请输入订单号");
        type(order, R.id.order_no, "2024061812345678");
        tap(order, R.id.submit);
        toast("请先领取免单商品再提交订单号");

        // A claim with a null orderId is added to the user's FREE_CLAIMS list, cast through
        // List<?> because listOf returns a wildcard list; after the submit the server has written
        // the typed number into it.
        JSONObject claim = new JSONObject();
        claim.put("zeroId", 3);
        claim.put("itemId", "5918");
        claim.put("orderId", null);
        ((List<JSONObject>) (List<?>) listOf(SearchEndpoints.FREE_CLAIMS)).add(claim);
        tap(order, R.id.submit);
        toast("提交成功，审核通过后返还购买金额");
        assertEquals("2024061812345678", claim.getString("orderId"));
    }

    @Test
    public void o5_seeHowToEarnMoreFreeChancesAndInviteAFriend() {
        // A new user whose parentId is this user's id counts as one invite, and its number ends
        // with the user id modulo 10000: 1 new-user chance plus 1 invite chance plus 0 order
        // chances gives the 2 shown.
        state().newUser("1370000" + user.id % 10000).parentId = user.id;
        Activity free = Robolectric.buildActivity(ZeroDollarsBuyActivity.class).setup().get();
        waitFor("the chances", () -> text(free, R.id.tv_remaining_opportunity).equals("您目前仅剩2次机会"));
        tap(free, R.id.tv_more_opportunity);
        Activity more = next(free, MoreChanceActivity.class);
        waitFor("the chances by source", () -> text(more, R.id.tv_recommend_get_more_chance).equals("推荐获取机会(1次)"));
        assertEquals("新人福利机会(1次)", text(more, R.id.tv_new_people_chance));
        assertEquals("下单获取机会(0次)", text(more, R.id.tv_get_more_chance));
        assertEquals("每邀请1位好友注册得1次机会", text(more, R.id.tv_invite_people_hint));
        // The invite button must start InviteFriendsActivity.
        tap(more, R.id.tv_invite_new_people);
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsNoLongerSoldShowTheScreensNoticeAndCloseIt() {
        // For item 404 the screen shows its notice, and confirming it finishes the screen.
        Activity tb = Robolectric.buildActivity(TbGoodsDetailsActivity.class, new Intent().putExtra("itemId", "404")).setup().get();
        Dialog dialog = dialogSaying("该商品已下架，或暂无佣金");
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(tb.isFinishing());
    }

    // ---- helpers ----

    private Activity tbDetails(String itemId) {
        // Builds the Tb details for an item and waits until the shop title is filled and differs
        // from the literal shop title, the sign that the goods answer is on screen.
        Activity tb = Robolectric.buildActivity(TbGoodsDetailsActivity.class, new Intent().putExtra("itemId", itemId)).setup().get();
        waitFor("the goods " + itemId, () -> !text(tb, R.id.tv_shop_title).isEmpty() && !text(tb, R.id.tv_shop_title).equals("shop title"));
        return tb;
    }

    /**
     * The item ids favoured under type tp in the user's FAVOURITES map; null when that type has no
     * set.
     */
    private Set<String> favourites(String tp) {
        @SuppressWarnings("unchecked")
        java.util.Map<String, Set<String>> all = (java.util.Map<String, Set<String>>) user.data.get(SearchEndpoints.FAVOURITES);
        return all.get(tp);
    }

    /**
     * The user's list under key, created as an empty CopyOnWriteArrayList on first use, so the
     * test and the answering code share one list.
     */
    private List<?> listOf(String key) {
        return (List<?>) user.data.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>());
    }

    /**
     * Waits for the outer adapter, then lays out each group and collects its inner rows in order,
     * so index 0 is the first group's first item.
     */
    private static List<View> freeGoods(Activity free) {
        waitFor("the free goods", () -> ((RecyclerView) free.findViewById(R.id.recyclerview)).getAdapter() != null);
        List<View> goods = new ArrayList<>();
        for (View group : rows((RecyclerView) free.findViewById(R.id.recyclerview))) {
            goods.addAll(rows((RecyclerView) group.findViewById(R.id.child_recyclerview)));
        }
        return goods;
    }

    /**
     * Writes a string preference through SharePreferenceUtils with the application context.
     */
    private static void pref(String key, String value) {
        SharePreferenceUtils.putString(context(), key, value);
    }

    /**
     * Runs the tasks queued on the main looper, so work a click or an answer posted is done before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A click followed by idle, so toasts, dialogs and intents the handler posted can be checked
     * straight after.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only sets the text, with no idle; the keyword is read when the search button is tapped.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger's tap on the row, where the view of this id lies. */
    private static void touch(View row, int id) {
        // getDrawingRect gives the view's own bounds and offsetDescendantRectToMyCoords shifts
        // them into the row's coordinates: a 200 by 40 title at 100, 20 in the row is touched at
        // 200, 40. The up follows the down by 50 ms, and the row must be a ViewGroup that holds
        // the view.
        Rect at = new Rect();
        View view = row.findViewById(id);
        view.getDrawingRect(at);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(view, at);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        idle();
    }

    /**
     * Text of a TextView on the screen; any other view type fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until Robolectric has recorded a toast with this text.
     */
    private static void toast(String text) {
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /**
     * True when any log line's message contains part; lines without a message are skipped.
     */
    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Puts plain text with the label text on the clipboard.
     */
    private static void copy(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Text of the clipboard's first item; after s3's confirm it is the empty string.
     */
    private static String clip() {
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The showing dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        // The latest dialog must be showing and hold the view, so an earlier dialog still on
        // record does not end the wait.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The download button is found once in the latest dialog, and its text is awaited until it
     * reads 下载失败.
     */
    private static void downloadFails() {
        AnimButtonLayout download = ShadowDialog.getLatestDialog().findViewById(R.id.download_btn);
        waitFor("the failed download", () -> "下载失败".contentEquals(download.getCurrentText()));
    }

    /**
     * Waits until the latest dialog is showing and its message view contains part, then returns
     * that dialog.
     */
    private static Dialog dialogSaying(String part) {
        waitFor("a dialog saying " + part, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(R.id.tv_dialog_message);
            return d.isShowing() && message != null && message.getText().toString().contains(part);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The screen the activity started, created from the app's own intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued while waiting; getNextStartedActivity
        // then takes it, so a later call sees the next start.
        waitFor("a started " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the app sent, so extras such as itemId reach it as
        // sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's rows, laid out on a tall screen. */
    private static List<View> rows(RecyclerView list) {
        // Lays the list out at 1080 by 20000 pixels so rows far below one screen are bound too;
        // rows beyond 20000 pixels are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Waits until a search list shows these goods' titles, in this order. */
    private static void shows(Activity activity, String... titles) {
        // shown is cleared on each check because the condition may run many times; the match is
        // exact, so order counts and an extra row fails it.
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<String> shown = new ArrayList<>();
        waitFor("the goods " + Arrays.asList(titles), () -> {
            shown.clear();
            for (View row : rows(list)) {
                shown.add(((TextView) row.findViewById(R.id.tv_discoun_goods_pic)).getText().toString());
            }
            return shown.equals(Arrays.asList(titles));
        });
    }

    private static String qr(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable; its pixels are copied with the width as stride,
        // turned into luminance, binarised and decoded with PURE_QR, and a picture with no
        // readable code makes decode throw.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), PURE_QR).getText();
    }

    /** The views a flow layout holds once its answer has come. */
    private static final class ViewGroupWait {
        /**
         * Waits until the layout has at least one child, then returns a list of its children at
         * that moment.
         */
        static List<View> children(Activity activity, int id) {
            android.view.ViewGroup group = activity.findViewById(id);
            waitFor("items in the flow layout", () -> group.getChildCount() > 0);
            List<View> out = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                out.add(group.getChildAt(i));
            }
            return out;
        }
    }
}
