/*
 * Exercises the live shop end to end under Robolectric, as a user moves from screen to screen:
 * browsing categories, searching, picking SKUs, the cart, ordering and paying, order lists and
 * addresses. Each test logs a user in through user(), opens its first screen with open() or hosts
 * a fragment with host(), then moves on with follow(), which rebuilds the activity the app last
 * started from the app's own intent. Every controller open() creates is kept in opened and torn
 * down after the test, and settle() runs advance(50) after each tap so work the screens posted
 * gets its turn. Checks read views by their visible text and read the per-user data map (cart,
 * orders, addresses, trades) and the shared product map in state(), which the screens change
 * through their requests.
 */
package com.ralnerio.www.dyd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.CheckLogisticsActivity;
import com.ralnerio.www.dyd.live.activity.CreateAddressActivity;
import com.ralnerio.www.dyd.live.activity.LiveGoodsOrderSubmitActivity;
import com.ralnerio.www.dyd.live.activity.LiveGoodsSearchActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopCartActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsDetailActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsSearchListActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopMoreClassifyActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopMoreClassifyGoodsListActivity;
import com.ralnerio.www.dyd.live.activity.MineAddressActivity;
import com.ralnerio.www.dyd.live.activity.MineGoodsOrderListActivity;
import com.ralnerio.www.dyd.live.activity.MineOrderDetailsActivity;
import com.ralnerio.www.dyd.live.fragment.LiveMineFragment;
import com.ralnerio.www.dyd.live.fragment.LiveShopFragment;
import com.ralnerio.www.dyd.live.fragment.LiveShopMainFragment;
import com.ralnerio.www.dyd.live.fragment.LiveShopOtherFragment;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.ShopState;

/**
 * The live shop, driven as a user would from each screen's opener, against the stand-in's
 * catalogue, carts, orders and addresses (stubs/data/liveshop.json). The screen is tall, so that the
 * placeholder layouts show whole lists.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class LiveShopTest extends AppTestBase {

    /**
     * Every controller open() built, in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Tears down each screen the test opened, so no activity lives on into the next test.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
    }

    /**
     * A logged-in user whose app has started: the start sets the app status and stores the live
     * commission rate (GetUserLevelRelationInfo) that the goods lists read.
     */
    private static ShopState.User user(String phone) {
        ShopState.User user = loggedIn(phone);
        // The rate is stored as the string 10, the form the goods lists read from preferences.
        SharePreferenceUtils.putString(context(), "liveRate", "10");
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
        return user;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible; the controller is
        // recorded before settling so closeScreens reaches it even if a later step fails.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    /** Back on a screen: it pauses and resumes. */
    private void resume(Activity screen) {
        // Matches the controller by identity; pausing then resuming lets the screen reload in
        // onResume, as when the user comes back to it. A screen not opened through open() is left
        // untouched.
        for (ActivityController<?> c : opened) {
            if (c.get() == screen) {
                c.pause().resume();
            }
        }
        settle();
    }

    /** The screen the app started from another, opened with the app's own intent. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the oldest start not yet taken, so each follow consumes one
        // start; the class check fails early when the app went elsewhere.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private FragmentActivity host(Fragment fragment) {
        // An empty FragmentActivity serves as host; commitNow adds the fragment synchronously, and
        // the visible hint set afterwards lets fragments that wait for visibility start loading.
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        settle();
        return host;
    }

    private static void settle() {
        advance(50);
    }

    private static void tap(View v) {
        // performClick returns true only when a click listener ran, so this fails on a view that
        // ignores taps.
        assertTrue(v.performClick());
        settle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The visible view showing this text, under root. */
    private static TextView withText(View root, String text) {
        // Depth-first, in child order: the text must match in full, contentEquals also accepts
        // styled text, and a hidden view never matches, so the first shown match is returned, or
        // null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The showing dialog that holds a view with this id, once it shows. */
    private static View dialogWith(int id) {
        // A one-element array holds the result because the lambda cannot assign a local; if
        // several shown dialogs hold the id, the last in the list wins, and it is the dialog's
        // decor view that is returned.
        View[] found = new View[1];
        waitFor("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void confirm() {
        // Taps the positive button of whichever showing dialog has one.
        tap(dialogWith(R.id.btn_dialog_positive).findViewById(R.id.btn_dialog_positive));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page a pager of fragments shows. */
    private static View current(View root, int pagerId) {
        ViewPager pager = (ViewPager) root.findViewById(pagerId);
        // Asks the pager's adapter for the item at the current position and returns that
        // fragment's view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The list row that shows this text. */
    private static View rowWith(View root, String text) {
        View v = withText(root, text);
        // Climbs from the matched text to the view whose parent is the RecyclerView, that is the
        // whole row, so callers can find its buttons.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        assertNotNull("no row with " + text, v);
        return v;
    }

    private static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // Only positions RecyclerView has bound have a holder; the tall screen makes short lists
        // bind every row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> data(ShopState.User user, String name) {
        return (List<JSONObject>) user.data.get(name);
    }

    private static JSONObject order(ShopState.User user, int status) {
        // Returns the first order in list order with that status, or null when none has it.
        for (JSONObject o : data(user, "liveshop.orders")) {
            if (o.getIntValue("orderStatus") == status) {
                return o;
            }
        }
        return null;
    }

    private static void cartLine(ShopState.User user, int id, int productId, int skuId, int quantity) {
        JSONObject line = new JSONObject();
        line.put("id", id);
        line.put("productId", productId);
        line.put("skuId", skuId);
        line.put("quantity", quantity);
        // The cart list is created on the first line added, as a CopyOnWriteArrayList.
        user.data.computeIfAbsent("liveshop.cart", k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>());
        data(user, "liveshop.cart").add(line);
    }

    private static int stock(int productId, int skuId) {
        // Looks the product up in the shared product map and returns the stock of the SKU with
        // that id, or -1 when the product has no such SKU.
        JSONObject p = ((Map<Integer, JSONObject>) state().data.get("liveshop.products")).get(productId);
        for (Object sku : p.getJSONArray("skus")) {
            if (((JSONObject) sku).getIntValue("id") == skuId) {
                return ((JSONObject) sku).getIntValue("stock");
            }
        }
        return -1;
    }

    @Test
    public void ls1_browseLiveShop() {
        user("13900000101");
        LiveShopFragment shop = LiveShopFragment.newInstance();
        host(shop);
        assertPictured(shop.getView(), R.id.iv_shop_classifi);
        ViewPager pages = shop.mVpLiveShop;
        // Four tabs are expected, the first being 精选.
        waitFor("categories as tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        assertEquals("精选", pages.getAdapter().getPageTitle(0));
        assertEquals("美妆个护", pages.getAdapter().getPageTitle(1));

        // Child fragments are read in tab order, so index 0 is the featured page and index 1 is
        // 美妆个护.
        List<Fragment> children = shop.getChildFragmentManager().getFragments();
        LiveShopMainFragment featured = (LiveShopMainFragment) children.get(0);
        waitFor("the featured label's first page", () -> featured.liveShopGridTwoAdapter.getItemCount() == 10);
        settle();
        assertEquals("duodou for 19.90", "1990", text(rowWith(featured.getView(), "桌面收纳盒"), R.id.tv_duodou));
        // The banner widget wraps a ViewPager as its first child, whose adapter holds the banner
        // pages.
        ViewPager banner = (ViewPager) ((ViewGroup) featured.getView().getRootView().findViewById(R.id.bnr_live_shop_main)).getChildAt(0);
        waitFor("banners", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 6);

        pages.setCurrentItem(1);
        LiveShopOtherFragment beauty = (LiveShopOtherFragment) children.get(1);
        waitFor("the category's goods", () -> beauty.liveShopGridTwoAdapter.getItemCount() == 5);
        RecyclerView subclasses = list(beauty.getView(), R.id.rv_live_shop_subclass);
        waitFor("its subcategories", () -> subclasses.getAdapter() != null && subclasses.getAdapter().getItemCount() == 2);
        settle();
        RecyclerView goods = list(beauty.getView(), R.id.recyclerView);
        // Tapping the second row of the category's goods must start the detail screen with
        // productId 101, passed as a string.
        tap(row(goods, 1));
        Intent detail = shadowOf(shop.getActivity()).getNextStartedActivity();
        assertEquals(LiveShopGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("productId"));
    }

    @Test
    public void ls2_categoryGoods() {
        user("13900000102");
        // vpPosition is passed as the string 2 and opens the category 家居日用.
        LiveShopMoreClassifyActivity classify = open(LiveShopMoreClassifyActivity.class,
                new Intent().putExtra("vpPosition", "2"));
        waitFor("the subcategories of 家居日用", () -> shows(current(root(classify), R.id.vp_no_scroll), "厨具"));
        tap(rowWith(current(root(classify), R.id.vp_no_scroll), "厨具"));

        LiveShopMoreClassifyGoodsListActivity goods = follow(classify, LiveShopMoreClassifyGoodsListActivity.class);
        assertEquals("家居日用", text(root(goods), R.id.tv_title));
        // Gives the goods list time to move its pager to the tapped subcategory, page 1.
        advance(200);
        assertEquals(1, ((ViewPager) root(goods).findViewById(R.id.vp_live_shop)).getCurrentItem());
        waitFor("厨具's goods", () -> shows(current(root(goods), R.id.vp_live_shop), "不粘炒锅")
                && shows(current(root(goods), R.id.vp_live_shop), "厨房刀具套装"));
        // Goods of other subcategories, such as 桌面收纳盒, must not show on this page.
        assertFalse(shows(current(root(goods), R.id.vp_live_shop), "桌面收纳盒"));

        tap(rowWith(current(root(goods), R.id.vp_live_shop), "不粘炒锅"));
        LiveShopGoodsDetailActivity detail = follow(goods, LiveShopGoodsDetailActivity.class);
        // stocks is static, so values from an earlier product could linger; waiting for the first
        // SKU id 2031 ties it to this product.
        waitFor("the SKUs", () -> LiveShopGoodsDetailActivity.stocks.size() > 0 && LiveShopGoodsDetailActivity.stocks.get(0).getId() == 2031);
        root(detail).findViewById(R.id.tv_add_cart_outside).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_add_cart));
        waitFor("the cart", () -> "添加购物车成功，在购物车等你".equals(toast()));
        // Adding to the cart from the detail screen must leave the goods list's title as it was.
        assertEquals("the title stays", "家居日用", text(root(goods), R.id.tv_title));
    }

    @Test
    public void s5_searchWithSortLabels() {
        user("13900000103");
        Map<Integer, JSONObject> products = (Map<Integer, JSONObject>) state().data.get("liveshop.products");
        // With the two products the keyword already finds, the nine copies make eleven results:
        // ten on the first page and one on the next.
        for (int id = 211; id < 220; id++) { // nine more, found by the search alone: the results take two pages
            products.put(id, products.get(201).clone().fluentPut("id", id).fluentPut("categoryId", 0).fluentPut("labels", new JSONArray()));
        }
        LiveGoodsSearchActivity search = open(LiveGoodsSearchActivity.class, new Intent());
        waitFor("hot keywords", () -> shows(root(search), "收纳盒"));
        // An empty search is refused with a toast and no screen starts.
        tap(root(search).findViewById(R.id.tv_search));
        assertEquals("请输入搜索关键字", toast());

        type(root(search), R.id.et_search, "收纳");
        tap(root(search).findViewById(R.id.tv_search));
        LiveShopGoodsSearchListActivity results = follow(search, LiveShopGoodsSearchListActivity.class);
        RecyclerView goods = list(root(results), R.id.recyclerview);
        waitFor("a page of results", () -> goods.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) root(results).findViewById(R.id.smartRefresh)).autoLoadMore();
        waitFor("the next page", () -> goods.getAdapter().getItemCount() == 11);
        assertTrue(shows(root(results), "综合") && shows(root(results), "价格"));

        // Counts onChanged calls on the results adapter; an array is used so the anonymous
        // observer can increment it.
        int[] answers = {0};
        goods.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        tap(rowWith(root(results), "价格"));
        waitFor("cheapest first", () -> answers[0] > 0); // a second tap before the first answer would race it
        // A second tap on 价格 reverses the order; settle runs inside the wait so the rows are laid
        // out again before row 0 is read.
        tap(rowWith(root(results), "价格"));
        waitFor("dearest first", () -> {
            settle();
            return "衣物收纳袋".contentEquals(((TextView) row(goods, 0).findViewById(R.id.tv_live_shop_goods_title)).getText());
        });
        assertEquals("a new sort starts from the first page", 10, goods.getAdapter().getItemCount());

        // Coming back to the search screen reloads its history, which must now hold the keyword.
        resume(search);
        assertTrue("the search is kept in the history", shows(root(search).findViewById(R.id.tfl_history), "收纳"));
    }

    /**
     * Opens a product's detail screen and waits until the static SKU list belongs to it: a SKU id
     * divided by ten gives its product id, so 2012 / 10 = 201.
     */
    private LiveShopGoodsDetailActivity product(int productId) {
        LiveShopGoodsDetailActivity detail = open(LiveShopGoodsDetailActivity.class,
                new Intent().putExtra("productId", String.valueOf(productId)));
        waitFor("the product's SKUs", () -> LiveShopGoodsDetailActivity.stocks.size() > 0
                && LiveShopGoodsDetailActivity.stocks.get(0).getId() / 10 == productId);
        return detail;
    }

    @Test
    public void ls3_pickSkuAndAddToCart() {
        ShopState.User user = user("13900000104");
        LiveShopGoodsDetailActivity detail = product(201);
        assertTrue(shows(root(detail), "桌面收纳盒"));

        // The sheet is tapped before settling, while its first values are not yet picked, so the
        // add is refused.
        root(detail).findViewById(R.id.tv_add_cart_outside).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.tv_add_cart).performClick();
        settle();
        assertEquals("tapped before the sheet's first values are picked", "请选择商品规格", toast());

        assertEquals("the first values are picked", "19.90 ", text(sheet, R.id.tv_live_room_goods_price));
        // The label's parent is the clickable SKU item.
        tap((View) withText(sheet, "大号").getParent());
        assertEquals("库存：3", text(sheet, R.id.tv_live_room_goods_stock));
        // The amount view's third child is its plus button.
        View plus = ((ViewGroup) sheet.findViewById(R.id.amount_view)).getChildAt(2);
        // The quantity starts at 1 and the stock is 3: two taps reach 3 and the third is refused
        // with the toast.
        tap(plus);
        tap(plus);
        tap(plus);
        assertEquals("不能在加啦", toast());
        tap(sheet.findViewById(R.id.tv_add_cart));
        waitFor("the cart", () -> "添加购物车成功，在购物车等你".equals(toast()));
        // The line holds SKU 2012, the 大号 of product 201, with quantity 3.
        JSONObject line = data(user, "liveshop.cart").get(0);
        assertEquals(2012, line.getIntValue("skuId"));
        assertEquals(3, line.getIntValue("quantity"));
        // The badge counts cart lines, so it shows 1 for one line of quantity 3.
        waitFor("the cart badge", () -> "1".equals(text(root(detail), R.id.tv_cart_message_dot)));
    }

    @Test
    public void ls3_soldOutProductSaysSoAndCloses() {
        user("13900000105");
        // Product 302 is sold out: the detail screen shows a dialog saying so, and confirming it
        // finishes the screen.
        LiveShopGoodsDetailActivity detail = open(LiveShopGoodsDetailActivity.class, new Intent().putExtra("productId", "302"));
        waitFor("the refusal", () -> shows(dialogWith(R.id.btn_dialog_positive), "商品已售罄"));
        confirm();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void ls4_buyNowAndPayIsLeftUnpaid() {
        ShopState.User user = user("13900000017");
        LiveShopGoodsDetailActivity detail = product(101);
        root(detail).findViewById(R.id.tv_now_buy_outside).performClick();
        settle();
        tap(dialogWith(R.id.tv_now_buy).findViewById(R.id.tv_now_buy));

        // The buy-now sheet starts the order screen from the detail screen.
        LiveGoodsOrderSubmitActivity submit = follow(detail, LiveGoodsOrderSubmitActivity.class);
        // Ready once the user's default address and the pre-order total of 59.00 have both
        // arrived.
        waitFor("the default address and the pre-order", () -> "李华".equals(text(root(submit), R.id.tv_consignee))
                && "59.00".equals(text(root(submit), R.id.tv_live_goods_price_max_total)));
        assertTrue(shows(root(submit), "保湿面霜"));
        tap(root(submit).findViewById(R.id.btn_submit_order));
        // Submitting creates an order with status 0 and takes one unit from SKU 1011, leaving 19.
        waitFor("the order", () -> order(user, 0) != null);
        assertEquals(19, stock(101, 1011));

        View pay = dialogWith(R.id.tv_go_pay);
        tap(pay.findViewById(R.id.tv_go_pay));
        // Paying before choosing a method is refused with a toast.
        assertEquals("请选择支付方式", toast());
        tap(pay.findViewById(R.id.ll_alipay));
        tap(pay.findViewById(R.id.tv_go_pay));
        // A cancelled payment leads to the order list and finishes the order screen, leaving the
        // single order at status 0.
        waitFor("Alipay's answer", () -> "支付取消".equals(toast()));
        assertEquals(MineGoodsOrderListActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(submit.isFinishing());
        assertEquals(0, order(user, 0).getIntValue("orderStatus"));
        assertEquals(1, data(user, "liveshop.orders").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ls5_editCartAndCheckOut() {
        ShopState.User user = user("13900000018");
        // Three lines across two shops: 保湿面霜, two 桌面收纳盒 and one 鞋盒.
        cartLine(user, 1, 101, 1011, 1);
        cartLine(user, 2, 201, 2011, 2);
        cartLine(user, 3, 205, 2051, 1);
        LiveShopCartActivity cart = open(LiveShopCartActivity.class, new Intent());
        View screen = root(cart);
        waitFor("the cart by shop", () -> shows(screen, "优选美妆") && shows(screen, "家居好物") && shows(screen, "鞋盒"));
        assertTrue("the select-all circle apart from the total", apart(screen.findViewById(R.id.iv_cart_all_select_settlement),
                screen.findViewById(R.id.tv_live_goods_price_max_total)));
        // Settling with nothing ticked is refused.
        tap(screen.findViewById(R.id.btn_order_settlement));
        assertEquals("请选择宝贝", toast());

        View storage = (View) withText(screen, "桌面收纳盒").getParent();
        // The plus button on the 桌面收纳盒 row raises the second line on the server from 2 to 3.
        tap(((ViewGroup) storage.findViewById(R.id.amount_view)).getChildAt(2));
        waitFor("the new quantity", () -> data(user, "liveshop.cart").get(1).getIntValue("quantity") == 3);

        // 管理 switches to delete mode; ticking only 鞋盒 makes the confirmation count one item.
        tap(screen.findViewById(R.id.tv_shop_cart_goods_manage));
        assertTrue("管理 opens the delete bar", screen.findViewById(R.id.rl_cart_bottom_bar_delete).isShown());
        tap(((View) withText(screen, "鞋盒").getParent()).findViewById(R.id.rl_cart_goods_select));
        tap(screen.findViewById(R.id.btn_order_delete));
        assertTrue(shows(dialogWith(R.id.btn_dialog_positive), "确认将这1个宝贝删除？"));
        confirm();
        waitFor("the deletion", () -> data(user, "liveshop.cart").size() == 2 && !shows(screen, "鞋盒"));

        // Leaving manage mode and ticking all selects the two remaining lines: 59.00 + 3 × 19.90 =
        // 118.70.
        tap(screen.findViewById(R.id.tv_shop_cart_goods_manage));
        tap(screen.findViewById(R.id.ll_cart_all_select_settlement));
        assertEquals("118.70", text(screen, R.id.tv_live_goods_price_max_total));
        assertEquals("结算(2)", text(screen, R.id.btn_order_settlement));
        tap(screen.findViewById(R.id.btn_order_settlement));

        LiveGoodsOrderSubmitActivity submit = follow(cart, LiveGoodsOrderSubmitActivity.class);
        // The pre-order adds courier fees: 65.70 for 家居好物 plus 59.00 for the other shop gives
        // 124.70.
        waitFor("the pre-order with courier fees", () -> "124.70".equals(text(root(submit), R.id.tv_live_goods_price_max_total))
                && "张伟".equals(text(root(submit), R.id.tv_consignee)));
        assertEquals("3 x 19.90 and 6.00", "65.70", text(rowWith(root(submit), "家居好物"), R.id.tv_live_goods_price_min_total));
        tap(root(submit).findViewById(R.id.btn_submit_order));
        // One order is made per shop, and the ordered lines leave the cart.
        waitFor("one order per shop", () -> data(user, "liveshop.orders") != null && data(user, "liveshop.orders").size() == 2);
        assertTrue(data(user, "liveshop.cart").isEmpty());
        // Cancelling the pay sheet leads to the order list.
        tap(dialogWith(R.id.tv_cancel).findViewById(R.id.tv_cancel));
        assertEquals(MineGoodsOrderListActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());

        // Coming back to the cart reloads it, and the empty-state view must cover the list.
        resume(cart);
        waitFor("the emptied cart", () -> shows(screen, "暂无数据"));
        assertCovers(screen.findViewById(R.id.rl_no_record), screen.findViewById(R.id.recyclerView));
    }

    @Test
    public void ls5_settleInACommaDecimalLocale() {
        // The default locale is switched to one with comma decimals and restored in finally, so
        // later tests keep theirs.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ShopState.User user = user("13900000109");
            cartLine(user, 1, 102, 1021, 2);
            LiveShopCartActivity cart = open(LiveShopCartActivity.class, new Intent());
            waitFor("the cart", () -> shows(root(cart), "丝绒口红"));
            // Settling with nothing ticked must still answer with the same toast under a comma
            // decimal separator.
            tap(root(cart).findViewById(R.id.btn_order_settlement));
            assertEquals("请选择宝贝", toast());
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void ls5_submitWithoutAddressIsRefused() {
        ShopState.User user = user("13900000106");
        cartLine(user, 1, 103, 1031, 1);
        // cartIds is a comma-terminated list of cart line ids, and TAG names the cart as the
        // caller.
        LiveGoodsOrderSubmitActivity submit = open(LiveGoodsOrderSubmitActivity.class,
                new Intent().putExtra("cartIds", "1,").putExtra("TAG", "LiveShopCartFragment"));
        waitFor("the pre-order", () -> "29.90".equals(text(root(submit), R.id.tv_live_goods_price_max_total)));
        // This user has no address, so submitting is refused and no order is created.
        tap(root(submit).findViewById(R.id.btn_submit_order));
        assertEquals("请先选择收货地址", toast());
        assertTrue(user.data.get("liveshop.orders") == null || data(user, "liveshop.orders").isEmpty());
    }

    @Test
    public void ls6_myOrdersByStatus() {
        user("13900000019");
        LiveMineFragment mine = LiveMineFragment.newInstance();
        host(mine);
        RecyclerView counts = list(mine.getView(), R.id.rv_live_mine_order);
        // Five status counters; the third, 待收货, shows 2 and the first shows 1.
        waitFor("the counts", () -> counts.getAdapter() != null && counts.getAdapter().getItemCount() == 5);
        settle();
        assertEquals("待收货", text(row(counts, 2), R.id.tv_live_mine_icon));
        assertEquals("2", text(row(counts, 2), R.id.tv_message_dot));
        assertEquals("1", text(row(counts, 0), R.id.tv_message_dot));
        tap(row(counts, 2));

        MineGoodsOrderListActivity orders = follow(mine.getActivity(), MineGoodsOrderListActivity.class);
        // Tapping the 待收货 counter opens the order list on page 3.
        assertEquals(3, ((ViewPager) root(orders).findViewById(R.id.vp)).getCurrentItem());
        waitFor("the shipped orders", () -> shows(root(orders), "不粘炒锅") && shows(root(orders), "鞋盒"));
        assertFalse(shows(root(orders), "丝绒口红"));
    }

    @Test
    public void ls7_cancelDeleteAndConfirmReceipt() {
        ShopState.User user = user("13900000016");
        MineGoodsOrderListActivity orders = open(MineGoodsOrderListActivity.class, new Intent());
        // The first page of the order list shows all orders.
        View all = current(root(orders), R.id.vp);
        waitFor("all orders", () -> shows(all, "待付款") && shows(all, "待收货"));
        // paid by WeChat from the list, then from the order's details (WeChat is absent here; its
        // answer still comes)
        tap(rowWith(all, "待付款").findViewById(R.id.tv_go_pay));
        View sheet = dialogWith(R.id.ll_wx_pay);
        tap(sheet.findViewById(R.id.ll_wx_pay));
        tap(sheet.findViewById(R.id.tv_go_pay));
        waitFor("WeChat's absence", () -> "您还没有安装微信".equals(toast()));
        weChatPayAnswers(0);
        waitFor("the list's pay report", () -> "支付成功".equals(toast()));
        // Each payment attempt that gets its answer marks one trade as reported; the list's
        // attempt makes it 1 and the details' attempt makes it 2.
        assertEquals("the list reports its WeChat trade", 1, reportedTrades(user));
        tap(sheet.findViewById(R.id.tv_cancel));
        tap(rowWith(all, "待付款").findViewById(R.id.tv_check_order));
        MineOrderDetailsActivity details = follow(orders, MineOrderDetailsActivity.class);
        // paid once the page has its own answers: its logistics lookup toasts that this unpaid order has none yet
        waitFor("the order's logistics", () -> "暂无物流信息".equals(toast()));
        tap(root(details).findViewById(R.id.tv_go_pay));
        View detailsSheet = dialogWith(R.id.ll_wx_pay);
        tap(detailsSheet.findViewById(R.id.ll_wx_pay));
        tap(detailsSheet.findViewById(R.id.tv_go_pay));
        waitFor("WeChat's absence", () -> "您还没有安装微信".equals(toast()));
        weChatPayAnswers(0);
        // Once paid, the details screen finishes itself.
        waitFor("the paid order's details closed", details::isFinishing);
        assertEquals("the details report their WeChat trade", 2, reportedTrades(user));
        // Cancelling the unpaid order moves it to status 500 and returns its 2 units to SKU 1011's
        // stock.
        int stockBefore = stock(101, 1011);
        tap(rowWith(all, "待付款").findViewById(R.id.tv_cancel_order));
        confirm();
        waitFor("the cancellation", () -> order(user, 500) != null && "取消成功".equals(toast()));
        assertEquals(stockBefore + 2, stock(101, 1011));

        waitFor("the list again", () -> shows(all, "订单关闭"));
        // Confirming receipt moves the shipped order to status 300 and its row to 已完成.
        tap(rowWith(all, "待收货").findViewById(R.id.tv_receive_goods));
        confirm();
        waitFor("the receipt", () -> order(user, 300) != null && shows(all, "已完成"));

        // Deleting the closed order keeps it on the server with status 600 but takes its row out
        // of the list.
        tap(rowWith(all, "订单关闭").findViewById(R.id.tv_delete_order));
        confirm();
        waitFor("the removal", () -> order(user, 600) != null && !shows(all, "订单关闭"));
    }

    private static long reportedTrades(ShopState.User user) {
        // Counts the user's entries whose key starts with liveshop.trade. and whose JSON has
        // reported set to true.
        return user.data.entrySet().stream().filter(e -> e.getKey().startsWith("liveshop.trade.")
                && ((JSONObject) e.getValue()).getBooleanValue("reported")).count();
    }

    @Test
    public void ls8_trackShipment() {
        user("13900000016");
        MineGoodsOrderListActivity orders = open(MineGoodsOrderListActivity.class, new Intent());
        View all = current(root(orders), R.id.vp);
        waitFor("the shipped order", () -> shows(all, "不粘炒锅"));
        // The shipped order is the 家居好物 row, the one holding 不粘炒锅.
        View shipped = rowWith(all, "家居好物");
        tap(shipped.findViewById(R.id.tv_check_logistics));
        CheckLogisticsActivity logistics = follow(orders, CheckLogisticsActivity.class);
        // The logistics screen shows the courier and number together, the first item's title, and
        // three trace steps.
        waitFor("the trace", () -> "圆通速递 YT9000000001".equals(text(root(logistics), R.id.tv_logistics_number)));
        assertEquals("不粘炒锅", text(root(logistics), R.id.tv_goods_title));
        assertEquals(3, list(root(logistics), R.id.recyclerView).getAdapter().getItemCount());

        tap(shipped.findViewById(R.id.tv_check_order));
        MineOrderDetailsActivity details = follow(orders, MineOrderDetailsActivity.class);
        // The order's details show the latest trace step, 已签收.
        waitFor("the latest step", () -> "已签收".equals(text(root(details), R.id.tv_logistics_info)));
    }

    @Test
    public void ls9_manageAddresses() {
        ShopState.User user = user("13900000107");
        AppConfig.province = AppConfig.city = AppConfig.area = ""; // no location fix: the picker starts at its top
        MineAddressActivity addresses = open(MineAddressActivity.class, new Intent().putExtra("TAG", "LiveMineFragment"));
        // This user starts with no address, so the empty-state view shows.
        waitFor("no address yet", () -> root(addresses).findViewById(R.id.rl_no_record).isShown());
        tap(root(addresses).findViewById(R.id.btn_create_address));

        CreateAddressActivity create = follow(addresses, CreateAddressActivity.class);
        View form = root(create);
        type(form, R.id.et_consignee_name, "陈晨");
        // A short phone number is refused first, then the missing area.
        type(form, R.id.et_consignee_phone, "1390000");
        type(form, R.id.et_consignee_detail_address, "长安街1号");
        tap(form.findViewById(R.id.btn_save_address));
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.et_consignee_phone, "13900000107");
        tap(form.findViewById(R.id.btn_save_address));
        assertEquals("请选择所在区域", toast());
        tap(form.findViewById(R.id.rl_consignee_area));
        // Confirming the area picker without moving it takes its first entries, 北京市-北京市-东城区.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市-北京市-东城区", text(form, R.id.tv_consignee_area));
        tap(form.findViewById(R.id.btn_save_address));
        waitFor("the new address", () -> "添加成功".equals(toast()) && create.isFinishing());
        JSONObject saved = data(user, "liveshop.addresses").get(0);
        // The saved address gets region 110101, a detail of the area joined by spaces and then the
        // street, and is not the default.
        assertEquals(110101, saved.getIntValue("regionId"));
        assertEquals("北京市 北京市 东城区 长安街1号", saved.getString("addressDetail"));
        assertEquals(0, saved.getIntValue("isDefault"));

        resume(addresses);
        RecyclerView rows = list(root(addresses), R.id.recyclerView);
        waitFor("the list", () -> rows.getAdapter().getItemCount() == 1);
        settle();
        tap(row(rows, 0));
        CreateAddressActivity edit = follow(addresses, CreateAddressActivity.class);
        assertEquals("北京市-北京市-东城区", text(root(edit), R.id.tv_consignee_area));
        tap(root(edit).findViewById(R.id.iv_default_address));
        tap(root(edit).findViewById(R.id.btn_save_address));
        // The check reads the same JSON object saved earlier, which the server changes in place
        // when the address is edited.
        waitFor("the default", () -> saved.getIntValue("isDefault") == 1 && "修改成功".equals(toast()));

        resume(addresses);
        tap(row(rows, 0));
        CreateAddressActivity delete = follow(addresses, CreateAddressActivity.class);
        tap(root(delete).findViewById(R.id.rl_delete_address));
        confirm();
        waitFor("the deletion", () -> data(user, "liveshop.addresses").isEmpty() && "删除成功".equals(toast()));
    }

    @Test
    public void ls9_theLastAddressDeletedLeavesNoRow() {
        ShopState.User user = user("13900000109");
        JSONObject address = new JSONObject().fluentPut("id", 9001).fluentPut("shipTo", "陈晨").fluentPut("phone", "13900000109")
                .fluentPut("regionId", 110101).fluentPut("address", "长安街1号").fluentPut("addressDetail", "北京市 北京市 东城区 长安街1号");
        // One address is on the server before the list opens.
        user.data.put("liveshop.addresses", new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Collections.singletonList(address)));
        MineAddressActivity addresses = open(MineAddressActivity.class, new Intent().putExtra("TAG", "LiveMineFragment"));
        RecyclerView rows = list(root(addresses), R.id.recyclerView);
        waitFor("the address", () -> rows.getAdapter().getItemCount() == 1);
        settle();
        tap(row(rows, 0));
        CreateAddressActivity delete = follow(addresses, CreateAddressActivity.class);
        tap(root(delete).findViewById(R.id.rl_delete_address));
        confirm();
        waitFor("the deletion", () -> data(user, "liveshop.addresses").isEmpty() && "删除成功".equals(toast()));

        // After the last address is deleted, coming back must show the empty-state view and leave
        // the adapter with no rows.
        resume(addresses);
        waitFor("no address left", () -> root(addresses).findViewById(R.id.rl_no_record).isShown());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void ls10_cartScreenLoadsTheCart() {
        ShopState.User user = user("13900000108");
        cartLine(user, 1, 102, 1021, 2);
        cartLine(user, 2, 302, 3021, 1); // sold out
        cartLine(user, 3, 205, 2051, 1);
        LiveShopCartActivity cart = open(LiveShopCartActivity.class, new Intent());
        waitFor("the cart", () -> shows(root(cart), "丝绒口红") && shows(root(cart), "鞋盒"));
        // all ticked: the goods on sale of both shops (ids 7 and 6) are counted and ordered, the sold-out one passed over
        tap(root(cart).findViewById(R.id.ll_cart_all_select_settlement));
        assertEquals("110.90", text(root(cart), R.id.tv_live_goods_price_max_total));
        assertEquals("结算(2)", text(root(cart), R.id.btn_order_settlement));
        tap(root(cart).findViewById(R.id.btn_order_settlement));
        assertEquals("3,1,", shadowOf(cart).getNextStartedActivity().getStringExtra("cartIds"));
        assertTrue(root(cart).findViewById(R.id.rl_back).isShown());
        // The back button finishes the cart screen.
        tap(root(cart).findViewById(R.id.rl_back));
        assertTrue(cart.isFinishing());
    }
}
