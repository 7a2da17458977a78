/*
 * Robolectric tests that open each goods-list screen of the home tab with a logged-in user and
 * check which goods its lists show after taps on sort buttons, tabs, scrolls and category rows.
 * Each test builds a screen with open and then polls with waitFor until a list's adapter count and
 * first row text both match. row binds a fresh view holder, so a row's text can be read without
 * the list having laid that position out. page follows tabbed screens by returning the list of
 * whichever fragment currently has its user-visible hint set.
 */
package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.DiscountAdapter;
import com.ralnerio.www.dyd.fragment.DiscountFragment;
import com.ralnerio.www.dyd.javabean.DiscountGoodsListInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.HomeEndpoints;

/** The goods lists the home tab opens: categories, sorts, pages, flash sale, 9.9 and the curated lists. */
public class GoodsListsTest extends AppTestBase {

    /** A logged-in user whose share ratio the main screen has stored (GetUserLevelRelationInfo). */
    @Before
    public void logIn() {
        loggedIn("13800000011");
        // Written before any screen is built, so a screen that reads the ratio while it is being
        // created sees it.
        com.ralnerio.www.dyd.utils.SharePreferenceUtils.putString(context(), "ratio", "0.3");
    }

    /**
     * Extras come as key, value pairs: extras[0] is a key, extras[1] is its value, and so on. The
     * count must be even, or extras[i + 1] goes out of bounds. setup() takes the activity through
     * create, start and resume before open returns it.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of a list's row, as the user reads them. */
    static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound instead of the list's own, so any position can be read
        // even before the RecyclerView lays it out. This holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /**
     * Walks the tree depth first and joins the text of every TextView in child order, each
     * followed by a space. Views that are neither TextView nor ViewGroup add nothing. Because of
     * the trailing space, a check such as contains("¥59.0 ") matches a whole price and not the
     * start of a longer one.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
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

    private static int size(RecyclerView list) {
        // A list that has no adapter yet counts as empty, so polling can start before the screen's
        // data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits until the list holds n rows, the first of which names the goods. */
    private static void shows(RecyclerView list, int n, String first) {
        // The count and the first row must match in the same poll. After a re-sort that keeps the
        // same number of rows, only the new first row shows that the list has changed.
        waitFor(n + " rows from " + first, () -> size(list) == n && row(list, 0).contains(first));
    }

    /** The list of the page the user sees in a tabbed screen. */
    private static RecyclerView page(FragmentActivity screen) {
        return page(screen, R.id.recyclerview);
    }

    /**
     * Returns the list from the first user-visible fragment that has a view, or null while no page
     * exists yet, which callers poll on. list is the id to look up, because screens name their
     * RecyclerView differently (recyclerview, recyclerView).
     */
    private static RecyclerView page(FragmentActivity screen, int list) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(list);
            }
        }
        return null;
    }

    private static void tapTab(FragmentActivity screen, int tabs, int index) {
        // Expects the tab layout's first child to be the strip holding one view per tab, so index
        // picks a tab by position and selects it by a click, as a user would.
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(tabs)).getChildAt(0);
        strip.getChildAt(index).performClick();
    }

    /** Scrolls a screen's list to its end. */
    private static void scrollToEnd(Activity screen) {
        NestedScrollView scroll = screen.findViewById(R.id.nestedScrollView);
        // The pause before reading heights and the pause after the scroll give layout, and any
        // load the scroll sets off, time to run.
        advance(100);
        // Scrolls to the content height minus the viewport height. For example, 3000 and 1000 give
        // y = 2000, the bottom of the content.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        advance(100);
    }

    @Test
    public void h2_taobaoCategoryTabsSortByPrice() {
        TbGoodsListActivity screen = open(TbGoodsListActivity.class, "source", "tb");
        waitFor("the first tab", () -> page(screen) != null);
        // The first tab's list is kept so the wait further down can tell when a different page has
        // become visible.
        RecyclerView list = page(screen);
        shows(list, 4, "纯棉短袖T恤");
        assertTrue(row(list, 1).contains("春季碎花连衣裙"));
        // The first tap on the price sort changes row 1. The second tap changes the order again,
        // so a different goods leads while the list still has four rows.
        screen.findViewById(R.id.ll_tb_price).performClick();
        waitFor("price up", () -> row(list, 1).contains("高腰阔腿牛仔裤"));
        screen.findViewById(R.id.ll_tb_price).performClick();
        shows(list, 4, "针织开衫外套");
        tapTab(screen, R.id.tl_tb_tablayout, 1);
        // page(screen) != list confirms that another fragment is now visible, not the first tab's
        // list still showing.
        waitFor("the second tab", () -> page(screen) != list && page(screen) != null);
        shows(page(screen), 2, "宝宝防水围兜");
    }

    @Test
    public void h3_jdCategories() {
        JDGoodsListActivity screen = open(JDGoodsListActivity.class);
        waitFor("the first tab", () -> page(screen) != null);
        RecyclerView list = page(screen);
        shows(list, 8, "羊毛混纺大衣");
        // Sorting by commission keeps eight rows, so shows can see the change only through the new
        // first row.
        screen.findViewById(R.id.ll_commission).performClick();
        shows(list, 8, "轻薄笔记本电脑");
        tapTab(screen, R.id.tl_tablayout, 3);
        waitFor("the computer tab", () -> page(screen) != list && page(screen) != null);
        shows(page(screen), 2, "轻薄笔记本电脑");
    }

    @Test
    public void h4_pddCategories() {
        PDDGoodsListActivity screen = open(PDDGoodsListActivity.class);
        waitFor("the categories", () -> page(screen) != null);
        RecyclerView list = page(screen);
        shows(list, 8, "手机钢化膜");
        screen.findViewById(R.id.ll_commission).performClick();
        shows(list, 8, "麻辣小龙虾");
        // The space that texts appends makes this match the first row's whole price.
        assertTrue(row(list, 0).contains("¥59.0 "));
        tapTab(screen, R.id.tl_tablayout, 1);
        waitFor("the food tab", () -> page(screen) != list && page(screen) != null);
        shows(page(screen), 3, "手工酸辣粉");
    }

    @Test
    public void h5_flashSaleBySlot() {
        // Every extra is put as a String, so the position extra is the text "4".
        TimeLimitBuyActivity screen = open(TimeLimitBuyActivity.class, "position", "4");
        android.support.design.widget.TabLayout slots = screen.findViewById(R.id.tl_home_bottom);
        // The slot tabs are filled after the screen loads, so their count is polled before any
        // page is looked up.
        waitFor("the slots", () -> slots.getTabCount() == 13);
        advance(200);
        // This screen's list id is recyclerView. The page is looked up again on each poll because
        // the visible fragment can change while the slot is being selected.
        waitFor("the 12:00 goods", () -> page(screen, R.id.recyclerView) != null
                && size(page(screen, R.id.recyclerView)) == 2 && row(page(screen, R.id.recyclerView), 0).contains("纯棉短袖T恤"));
        assertTrue(row(page(screen, R.id.recyclerView), 1).contains("手撕面包整箱"));
    }

    @Test
    public void h6_nineDotNineZonePages() {
        NewNineDotNineGoodsListActivity screen = open(NewNineDotNineGoodsListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The first page has 6 rows. Scrolling to the end loads 4 more, 10 in all. A second scroll
        // finds nothing more: a toast appears and the count stays at 10.
        shows(list, 6, "手机钢化膜");
        scrollToEnd(screen);
        waitFor("the second page", () -> size(list) == 10);
        scrollToEnd(screen);
        waitFor("the end", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, size(list));
    }

    @Test
    public void h7_serverDefinedList() {
        // iconName sets the title and url chooses the list the screen requests.
        HomeCommonGoodsListActivity screen = open(HomeCommonGoodsListActivity.class,
                "iconName", "春季上新", "url", "/api/ShopNew/DailyPushNew");
        assertEquals("春季上新", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        shows(list, 6, "车载手机支架");
        scrollToEnd(screen);
        // A scroll to the end adds a second page of 6, making 12.
        waitFor("the second page", () -> size(list) == 12);
    }

    @Test
    public void h8_todayDiscountGrid() {
        TodayDiscountActivity screen = open(TodayDiscountActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        shows(list, 6, "轻薄笔记本电脑");
        assertTrue(row(list, 1).contains("5G智能手机"));
    }

    @Test
    public void goodsNeedALogin() {
        // logged out: no tokens
        com.ralnerio.www.dyd.utils.SharePreferenceUtils.putString(context(), "access_token", null);
        // Both tokens are cleared after logIn. The list still loads, which shows that goods appear
        // without a login.
        com.ralnerio.www.dyd.utils.SharePreferenceUtils.putString(context(), "refresh_token", null);
        TodayDiscountActivity screen = open(TodayDiscountActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        shows(list, 6, "轻薄笔记本电脑");
        // Tapping a row without tokens starts the login screen instead of the goods.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RegisterAndLoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h12_curatedLists() {
        // Each of these five list screens is checked only by its count of six rows and its first
        // row.
        shows((RecyclerView) open(TLHChoiceActivity.class).findViewById(R.id.recyclerview), 6, "车载手机支架");
        shows((RecyclerView) open(AllDayHotSaleActivity.class).findViewById(R.id.recyclerview), 6, "手机钢化膜");
        shows((RecyclerView) open(TodayChoiceActivity.class).findViewById(R.id.recyclerview), 6, "手机钢化膜");
        shows((RecyclerView) open(EveryDayDiscountActivity.class).findViewById(R.id.recyclerview), 6, "轻薄笔记本电脑");
        shows((RecyclerView) open(HighCommissionActivity.class).findViewById(R.id.recyclerview), 6, "轻薄笔记本电脑");
        // DiscountFragment is hosted in a bare FragmentActivity. commitNow attaches it at once,
        // and the visible hint is then set as a pager would set it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscountFragment offers = DiscountFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, offers).commitNow();
        offers.setUserVisibleHint(true);
        RecyclerView goods = offers.getView().findViewById(R.id.recyclerView);
        RecyclerView categories = offers.getView().findViewById(R.id.discounts_header_recyclerView);
        // The 4 header categories and the 20 goods must both have loaded in the same poll.
        waitFor("the categories and the newest offers", () -> size(categories) == 4 && size(goods) == 20);
        // a row that showed a Taobao goods, bound again to a JD one, keeps no Taobao logo
        RecyclerView.ViewHolder row = goods.findViewHolderForAdapterPosition(0);
        assertNotNull(row.itemView.findViewById(R.id.iv_platform).getBackground());
        // Takes the first goods record whose user_type is 3, turns it into the adapter's bean, and
        // binds holder 0 to it again, reusing the view that showed the first row.
        JSONObject jd = HomeEndpoints.goods().stream().filter(g -> g.getIntValue("user_type") == 3).findFirst().get();
        ((DiscountAdapter) goods.getAdapter()).updateData(Collections.singletonList(jd.toJavaObject(DiscountGoodsListInfoBean.DataBean.class)));
        ((DiscountAdapter) goods.getAdapter()).onBindViewHolder(row, 0);
        assertNull(row.itemView.findViewById(R.id.iv_platform).getBackground());
        // Tapping the first category replaces the goods with that category's 4. The price sort
        // then reorders those 4, so another goods comes first.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        shows(goods, 4, "针织开衫外套");
        offers.getView().findViewById(R.id.ll_price).performClick();
        shows(goods, 4, "纯棉短袖T恤");
    }
}
