/*
 * Robolectric tests that drive the app's shop screens through a user's steps against a server
 * state set up by the shared base class: featured shops leading to a goods coupon and share
 * poster, the area-based nearby list leading to a shop's details, and paying a shop. Each test
 * logs a user in, builds the real activities or fragments, and carries the intent each screen
 * starts into the next one. Background loading is awaited with waitFor. Server-side results are
 * checked by reading the orders the state recorded.
 */
package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.NearHomeHotSortsFragment;
import com.ralnerio.www.dyd.live.fragment.LiveHomeFragment;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.HomeEndpoints;
import standin.ShopState;

/** Featured shops, nearby shops and paying a shop. */
public class ShopsTest extends AppTestBase {

    @Test
    public void h9_featuredShopThenItsGoodsCoupon() {
        // The relation ID is set in two places: in the server's user data and in the app's
        // preferences. The preferences copy is needed because the shop screens are opened
        // directly, without going through the screen that would store it after login.
        ShopState.User user = loggedIn("13800000021");
        // the user's Taobao relation, kept by the server and stored by the main screen after login
        user.data.put("tbRelationID", "R21");
        SharePreferenceUtils.putString(context(), "tbRelationID", "R21");
        SharePreferenceUtils.putString(context(), "ratio", "0.3");
        // The ratio preference is set before the activity is built, so whatever the screens derive
        // from it, such as the share reward, is computed from 0.3.
        ChoiceShopActivity shops = Robolectric.buildActivity(ChoiceShopActivity.class).setup().get();
        GridView tmall = shops.findViewById(R.id.my_grid);
        GridView world = shops.findViewById(R.id.my_grid_2);
        // Both grids get their adapters only after their data loads, so any count taken before
        // this wait would fail.
        waitFor("the shops", () -> tmall.getAdapter() != null && world.getAdapter() != null);
        assertEquals(3, tmall.getAdapter().getCount());
        // Clicking the region tab refills the second grid with that region's shops. Its first cell
        // is built with getView to read its texts.
        shops.findViewById(R.id.ll_europe).performClick();
        assertTrue(GoodsListsTest.texts(world.getAdapter().getView(0, null, world)).contains("欧莱雅"));
        // The click goes through the grid's item-click path with a freshly built cell. Only the
        // started intent is checked, and it carries the shop's title.
        tmall.performItemClick(tmall.getAdapter().getView(0, null, tmall), 0, 0);
        Intent page = shadowOf(shops).getNextStartedActivity();
        assertEquals("优衣库", page.getStringExtra("title"));

        // The web screen is built from the captured intent, so the shop URL it loads comes from
        // the intent's extras.
        TbShopWebViewActivtiy web = Robolectric.buildActivity(TbShopWebViewActivtiy.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals("https://h5.shop.example/shop/s1.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, view.getSettings().getCacheMode());
        // the user follows a goods link on the shop's page
        String goods = "https://h5.shop.example/item.htm?id=5901&spm=shop";
        // The page events are fired by hand on the shown client. The goods URL carries an id
        // parameter, and on a goods link the screen shows the get-coupon button.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, goods, null);
        client.onPageFinished(view, goods);
        assertEquals(View.VISIBLE, web.findViewById(R.id.tv_get_coupon).getVisibility());
        web.findViewById(R.id.tv_get_coupon).performClick();
        TextView buy = web.findViewById(R.id.tv_buy);
        // The coupon text arrives after a network answer, so it is awaited rather than read at
        // once.
        waitFor("the goods' coupon", () -> "优惠券\u00a530".equals(buy.getText().toString()));
        assertEquals("分享赚\u00a53.75", ((TextView) web.findViewById(R.id.tv_share)).getText().toString());
        Intent[] share = new Intent[1];
        // Share is clicked on every poll, taking the newly started intent each time, until one
        // carries the h5 extra. A click made before the share data loads gives an intent without
        // it.
        waitFor("the share page", () -> {
            web.findViewById(R.id.tv_share).performClick();
            share[0] = shadowOf(web).getNextStartedActivity();
            return share[0].getBundleExtra("bundle").getString("h5") != null;
        });
        // The item id in the share bundle is 5901, the id parameter of the goods URL followed
        // above.
        assertEquals("5901", share[0].getBundleExtra("bundle").getString("itemId"));
        SharePictureActivity poster = Robolectric.buildActivity(SharePictureActivity.class, share[0]).setup().get();
        waitFor("the poster", () -> "春季碎花连衣裙".equals(((TextView) poster.findViewById(R.id.tv_goods_title)).getText().toString()));
    }

    /** The area the location gave. */
    private static void nearbyArea(String area) {
        // These are static fields, so the location they set stays in place for every screen built
        // later in the same test.
        AppConfig.province = "北京市";
        AppConfig.city = "北京市";
        AppConfig.area = area;
        AppConfig.LATITUDE = 39.9219;
        AppConfig.LONGITUDE = 116.4436;
    }

    /** The nearby page as the nearby tab shows it, for the area the location gave. */
    private NearHomeHotSortsFragment nearby(String area) {
        nearbyArea(area);
        // A bare FragmentActivity hosts the page, so only the fragment's own code runs, without
        // the main screen around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearHomeHotSortsFragment page = new NearHomeHotSortsFragment();
        // commitNow attaches the fragment and creates its view right away, so getView is usable
        // once this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page is marked visible the way its tab would mark it; this is what the test relies
        // on to start the page's loading.
        page.setUserVisibleHint(true);
        return page;
    }

    @Test
    public void h10_nearbyShopsByAreaThenShopDetails() {
        loggedIn("13800000022");
        NearHomeHotSortsFragment page = nearby("朝阳区");
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // One header row plus three shops gives 4 list items. The kinds row above the list is
        // expected to hold 4 kinds.
        waitFor("the shop kinds and the area's shops", () -> list.getAdapter().getItemCount() == 1 + 3
                && ((RecyclerView) page.getView().findViewById(R.id.rv_home_recommend_above)).getAdapter().getItemCount() == 4);
        // Position 1 is the first shop after the header. It must show both its name and a distance
        // of 0.00km.
        String nearest = GoodsListsTest.row(list, 1);
        assertTrue(nearest, nearest.contains("街角咖啡") && nearest.contains("距您0.00km"));
        assertTrue(GoodsListsTest.row(list, 3).contains("鲜果超市"));

        // Scrolling and draining the looper lays the row out, so findViewHolderForAdapterPosition
        // returns a holder rather than null.
        list.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("20001", details.getStringExtra("id"));
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, details).setup().get();
        assertEquals("街角咖啡", ((TextView) shop.findViewById(R.id.shopName)).getText().toString());
        // The address ends with province, city and area joined without separators, followed by the
        // street, so only the tail of the text is checked.
        assertTrue(((TextView) shop.findViewById(R.id.shop_address)).getText().toString().endsWith("北京市北京市朝阳区工体北路8号"));
        shop.findViewById(R.id.shop_phone).performClick();
        assertEquals("tel:13800000001", shadowOf(shop).getNextStartedActivity().getData().toString());
        // The pay entry must open ShopPayActivity with the same shop id, 20001, that the details
        // screen was started with.
        shop.findViewById(R.id.tv_accountLogin).performClick();
        Intent pay = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("20001", pay.getStringExtra("id"));
    }

    /**
     * Native graphics mode draws real pixels, which the picture and on-screen checks in this test
     * depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void h10_theLiveTabShowsTheNearbyShopsAndItsMessageEntryOpensTheMessageCentre() {
        loggedIn("13800000025");
        nearbyArea("朝阳区");
        MainActivity main = mainActivity();
        tapMainTab(main, 2);
        advance(1000); // the pager's turn to the tab
        // The nearby page is reached through a static field of the live tab's fragment. It is
        // polled until the pager has created its view.
        waitFor("the nearby page", () -> LiveHomeFragment.mVpHomeIndex.findViewById(R.id.recyclerView) != null);
        RecyclerView list = LiveHomeFragment.mVpHomeIndex.findViewById(R.id.recyclerView);
        waitFor("the area's shops", () -> list.getAdapter().getItemCount() == 1 + 3);
        list.scrollToPosition(1);
        // The row is scrolled into place and then polled until it lies within the visible screen,
        // not merely laid out.
        waitFor("the nearest shop on the screen", () -> onScreen(list.findViewHolderForAdapterPosition(1).itemView));
        assertTrue(GoodsListsTest.row(list, 1).contains("街角咖啡"));

        // Before the message entry is clicked, the two icons are checked to be drawn and the entry
        // to be on screen.
        assertPictured(main.getWindow().getDecorView(), R.id.iv_home_scan_code, R.id.iv_close_marquee);
        View message = main.findViewById(R.id.rl_message);
        assertTrue("the message entry off the screen", onScreen(message));
        message.performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h11_payANearbyShopByAlipayAnswersUnpaid() {
        ShopState.User user = loggedIn("13800000024");
        Intent intent = new Intent(context(), ShopPayActivity.class).putExtra("id", "20001").putExtra("name", "街角咖啡");
        ShopPayActivity pay = Robolectric.buildActivity(ShopPayActivity.class, intent).setup().get();
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_go_pay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no amount entered, the toast asks for an amount and the test expects orders() to
        // still return null.
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_money)).setText("0");
        pay.findViewById(R.id.tv_go_pay).performClick();
        // An amount of "0" creates no order, so the orders map is still absent from the state.
        assertNull(orders());

        ((EditText) pay.findViewById(R.id.et_money)).setText("16.08");
        pay.findViewById(R.id.tv_go_pay).performClick();
        waitFor("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = orders().values().iterator().next();
        // The amount is stored in hundredths: 16.08 is recorded as 1608. Status 0 marks the order
        // as unpaid after the cancel answer.
        assertEquals(1608, order.getIntValue("money"));
        assertEquals(user.id, order.getIntValue("userId"));
        assertEquals(0, order.getIntValue("status"));

        // WeChat is absent here; its answer that the order is paid still reaches the screen
        pay.findViewById(R.id.ll_wx_pay).performClick();
        pay.findViewById(R.id.tv_go_pay).performClick();
        waitFor("WeChat's absence", () -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The base class delivers a payment answer with code 0. The success toast it produces
        // shows that the screen still handles the answer even though the app could not be
        // launched.
        weChatPayAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> orders() {
        // The cast is unchecked because the state keeps its data as plain objects. The method
        // returns null when no order has been recorded yet.
        return (Map<String, JSONObject>) state().data.get(HomeEndpoints.PAY_ORDERS);
    }
}
