/*
 * Robolectric tests of the home tab. openHome adds a HomeFragment to a bare FragmentActivity and
 * returns its HomeHotSortsFragment child once that child has a view. The tests then count items in
 * the page's RecyclerViews, scroll, drag and click. After each tap they check the Intent recorded
 * on the host through its shadow. The host field is filled only by openHome, so every test must
 * call openHome before it reads started activities. drag builds the down, move and up gesture used
 * for pull-to-refresh.
 */
package com.ralnerio.www.dyd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.HomeCommonGoodsListActivity;
import com.ralnerio.www.dyd.activity.JDGoodsListActivity;
import com.ralnerio.www.dyd.activity.LinkConversionActivity;
import com.ralnerio.www.dyd.activity.NewNineDotNineGoodsListActivity;
import com.ralnerio.www.dyd.activity.PDDGoodsListActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsListActivity;
import com.ralnerio.www.dyd.activity.TodayDiscountActivity;
import com.ralnerio.www.dyd.activity.WebViewActivity;
import com.ralnerio.www.dyd.activity.ZeroDollarsBuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home tab (MainActivity's tab 0), hosted in a plain activity. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * Set by openHome and read by the tests to pop the Intents that taps start. It is null until
     * openHome has run.
     */
    private FragmentActivity host;

    /** The home tab as MainActivity shows it; its first page is the hot page. */
    private HomeHotSortsFragment openHome() {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // joins a resumed host.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = HomeFragment.newInstance();
        // commitNow applies the add at once, but the hot page is a child fragment that appears
        // later. That is why its own wait follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor("the hot page", () -> hot(home) != null);
        // The page is looked up again here because the waited condition only yields a boolean, not
        // the fragment.
        return hot(home);
    }

    /**
     * Returns the first HomeHotSortsFragment child whose view already exists, or null. A child
     * without a view is skipped, so callers never search an empty page.
     */
    private static HomeHotSortsFragment hot(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeHotSortsFragment && f.getView() != null) {
                return (HomeHotSortsFragment) f;
            }
        }
        return null;
    }

    private static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // A list whose adapter is not set yet counts as 0 items, so conditions checked before the
        // data arrives read false instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger dragged down the view by dy pixels. */
    static void drag(View view, float dy) {
        // One timestamp t serves as both down time and event time for every event, so only the
        // positions shape the gesture.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (50, 100) in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // Ten even steps make a gradual pull rather than one jump. With dy = 600 the moves land at
        // y = 160, 220 and so on up to 700.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100 + dy * i / 10, 0));
        }
        // The finger lifts at the last point, 100 + dy, which lets the refresh layout judge
        // whether the pull went far enough.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
    }

    @Test
    public void h1_browseTheHomeFeedAndOpenAnItem() {
        loggedIn("13800000001");
        View page = openHome().getView();
        RecyclerView feed = page.findViewById(R.id.recyclerView);
        // The feed holds its header plus the goods, so 1 + 10 means the header and a first page of
        // ten are both in. The other lists must show 8 icons, 4 picks and 6 goods.
        waitFor("icons, titles, picks, 9.9 and the curated list", () -> count(page, R.id.rv_home_recommend_above) == 8
                && count(page, R.id.rv_today_discounts) == 4 && count(page, R.id.home_nine_recyclerView) == 6
                && feed.getAdapter().getItemCount() == 1 + 10);
        assertEquals("今日超值", ((TextView) page.findViewById(R.id.home_title_1)).getText().toString());
        // the first pop-up was shown, and the next start asks for the one after it
        assertEquals("1", com.ralnerio.www.dyd.utils.SharePreferenceUtils.getString(context(), "SortNum", ""));

        // The page asks for the first page twice (with its header and with its data), and takes an
        // answer for the page it is on when the answer comes: a scroll before the second answer
        // would have it taken as the next page.
        waitForAnswers();
        // This is checked only after every pending answer has come, so the late second answer for
        // the first page has not added a page.
        assertEquals(1 + 10, feed.getAdapter().getItemCount());
        // A very large scroll reaches the bottom and triggers the next load. 1 + 20 means one more
        // page of ten.
        feed.scrollBy(0, 100000);
        waitFor("the next page", () -> feed.getAdapter().getItemCount() == 1 + 20);
        // to the feed's end (40 goods): the empty page after it says so, and the footer finishes, so
        // a pull-down still refreshes the feed
        waitFor("the feed's end", () -> {
            // The scroll runs inside the condition, so every check asks for another page until the
            // end toast appears. Forty goods take four pages plus the empty one.
            feed.scrollBy(0, 100000);
            return "没有更多了".equals(ShadowToast.getTextOfLatestToast());
        });
        // The count is the header plus all 40 goods, unchanged by the empty page that ended the
        // feed.
        assertEquals(1 + 40, feed.getAdapter().getItemCount());

        feed.scrollToPosition(0);
        // Idling the main looper lays out the scroll to the top before the drag, so the pull
        // starts from the list's head.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag(page.findViewById(R.id.home_hot_refreshLayout), 600);
        // A refresh replaces the list with the first page, so the count drops back from 1 + 40 to
        // 1 + 10.
        waitFor("the first page again", () -> feed.getAdapter().getItemCount() == 1 + 10);

        // Position 0 is the header, so position 1 is the first goods row.
        feed.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity takes the most recent started Intent off the host's shadow, so
        // each check sees only the latest tap.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TbGoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5901", opened.getStringExtra("itemId"));
    }

    @Test
    public void jumpTypes_iconsAndBannersOpenTheirScreens() {
        loggedIn("13800000002");
        View page = openHome().getView();
        RecyclerView icons = page.findViewById(R.id.rv_home_recommend_above);
        // The first icon's drawable is awaited as well as the count of 8, so the icons have been
        // bound before any tap.
        waitFor("icons", () -> count(page, R.id.rv_home_recommend_above) == 8);
        waitFor("the first icon's picture", () -> ((ImageView) icons.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.img)).getDrawable() != null);
        // This lists the screen each of the eight icons must open, in order. Positions 4 and 5
        // both open the common goods list.
        Class<?>[] expected = {TbGoodsListActivity.class, JDGoodsListActivity.class, PDDGoodsListActivity.class,
                NewNineDotNineGoodsListActivity.class, HomeCommonGoodsListActivity.class, HomeCommonGoodsListActivity.class,
                WebViewActivity.class, LinkConversionActivity.class};
        for (int i = 0; i < expected.length; i++) {
            // Each icon is scrolled into view and the looper idled, so its view holder exists
            // before the click.
            icons.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            icons.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals("icon " + i, expected[i].getName(), opened.getComponent().getClassName());
            if (expected[i] == WebViewActivity.class) {
                // The web icon's Intent is started for real, so the URL its WebView loaded can be
                // read from the shadow.
                WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
                assertEquals("https://h5.shop.example/guide.html",
                        shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            }
        }
        // the top banners (slot 1) show their pictures and open their screens
        ViewPager banners = (ViewPager) ((ViewGroup) page.findViewById(R.id.home_hot_banner)).getChildAt(0);
        // The banner widget's first child is taken as its ViewPager. The wait needs two pages and
        // a drawn first picture before the click.
        waitFor("the top banners and a picture", () -> banners.getAdapter().getCount() == 2
                && ((ImageView) banners.getChildAt(0)).getDrawable() != null);
        assertTrue(page.findViewById(R.id.home_hot_banner).isShown());
        // The first banner page opens ZeroDollarsBuyActivity.
        banners.getChildAt(0).performClick();
        assertEquals(ZeroDollarsBuyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the server-defined list gets its path and title from the icon
        RecyclerView hotRecommend = page.findViewById(R.id.rv_hot_recommend);
        waitFor("banner slot 4 and its picture", () -> count(page, R.id.rv_hot_recommend) == 1 && ((ImageView) hotRecommend
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_home_hot_recommend)).getDrawable() != null);
        hotRecommend.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_home_hot_recommend).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeCommonGoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen receives its path in the url extra.
        assertEquals("/api/ShopNew/DailyPushNew", list.getStringExtra("url"));
        // banner slot 5, a grid: a web page and today's offers
        android.widget.GridView grid = page.findViewById(R.id.home_grid_two);
        waitFor("banner slot 5", () -> grid.getAdapter() != null);
        // Grid items are made through the adapter's getView for positions 0 and 1, and each fresh
        // item view is clicked directly.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(TodayDiscountActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
