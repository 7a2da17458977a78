package com.ralnerio.www.dyd;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.zxing.DecodeHintType;
import com.ralnerio.www.dyd.activity.MoreToolActivity;
import com.ralnerio.www.dyd.live.widget.MiniWindowVideoPlay;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.utils.ActivityManagerUtils;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.VideoUtils;
import com.ralnerio.www.dyd.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import standin.ShopState;
import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in servers run for each test class; the app's network
 * answers arrive on other threads and are delivered when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * How the tests read a QR code that the app drew: as a pure, upright image. The finder-pattern
     * search misses about one random link in fifty.
     */
    protected static final Map<DecodeHintType, Object> PURE_QR = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    @BeforeClass
    public static void startStandIns() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandInServer.stop();
    }

    /** The threads that ran before the test: those that the test starts end with it. */
    private Set<Thread> threadsBefore;

    /**
     * Each test is a fresh start of the app's process: Robolectric keeps static state between
     * tests, so the event bus starts empty (no screen of an earlier test stays subscribed) and so
     * does the one singleton that subscribes when it is made (the live room's mini player); the
     * clock offset is 0 until WelcomeActivity reads the network time (an answer cut off by an
     * earlier test's server stop gives an epoch date, whose offset would put every signature
     * out of the stand-in's window); no launch ad has opened a page yet (JUMP_SOURCE); the lists
     * of open activities and download dialogs are empty (leaving the app or a download's end would
     * close an earlier test's screens and dialogs). Glide starts anew with this test's application:
     * its engine keeps each load until the load's result has been handed over on the main looper,
     * and a result that an earlier test's end cleared from the looper would leave its load there
     * for good, so that every later load of the same picture at the same size waited on it and
     * never showed; the earlier Glide's threads end with it.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
        AppConfig.TIME_DIFFERENCE = 0;
        AppConfig.JUMP_SOURCE = "";
        reset(null, EventBus.class, "defaultInstance");
        reset(null, MiniWindowVideoPlay.class, "instance");
        ((List<?>) field(null, ActivityManagerUtils.class, "ACTIVITIES")).clear();
        ((List<?>) field(null, VideoUtils.class, "dialogList")).clear();
        Object glide = field(null, Glide.class, "glide");
        if (glide != null) {
            Object jobs = field(field(glide, Glide.class, "engine"), Engine.class, "engineJobFactory");
            ((ExecutorService) field(jobs, jobs.getClass(), "diskCacheService")).shutdown();
            ((ExecutorService) field(jobs, jobs.getClass(), "sourceService")).shutdown();
        }
        reset(null, Glide.class, "glide");
        reset(RequestManagerRetriever.get(), RequestManagerRetriever.class, "applicationManager");
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void reset(Object owner, Class<?> type, String field) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }

    /**
     * The end of each test is the end of its process. Robolectric empties the main looper's queue
     * after each test, but work still going on another thread would post to it later, into the next
     * test (an answer that lays out this test's views while the next test is being set up, or writes
     * a login state into its preferences), and a call still on its way would change the stand-in's
     * state under the next test. So the test ends once nothing that it started runs any more: the
     * timers it started are cancelled (they only stop once their count-down has run on the main
     * looper), and then every thread pool's threads (RxJava's, OkHttp's, Glide's, the stand-in's)
     * wait for work and the threads that the app started have ended or wait. What they handed to
     * the main looper is cleared with it.
     */
    @After
    public void endOfProcess() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(t) && t.getClass().getName().equals("java.util.TimerThread")) {
                cancelTimer(t);
            }
        }
        long end = System.currentTimeMillis() + 15000;
        List<String> running;
        while (!(running = running()).isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("still at work after the test: " + running);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Idles the main looper until the app has nothing on its way: no thread at work (calls, picture
     * loads) and nothing due on the main looper.
     */
    protected void waitForAnswers() {
        waitFor("the app's calls", () -> running().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * The threads at work: a pool's threads that run a task (OkHttp's connection-pool clean-up
     * aside, which only waits for idle connections to expire), and the threads started during the
     * test that run the app's code.
     */
    private List<String> running() {
        List<String> running = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(thread.getValue());
            if (thread.getKey() != Thread.currentThread() && (stack.contains("ThreadPoolExecutor$Worker.run")
                    ? !stack.contains("ThreadPoolExecutor.getTask") && !stack.contains("RealConnectionPool")
                    : !threadsBefore.contains(thread.getKey()) && APP_CODE.matcher(stack).find())) {
                running.add(thread.getKey().getName());
            }
        }
        return running;
    }

    private static final Pattern APP_CODE = Pattern.compile("\\b(com\\.ralnerio|com\\.peldevo|com\\.tormeria|com\\.netease)\\.");

    /** Cancels the timer that this thread runs, as Timer.cancel() does (the app keeps the Timer itself). */
    private static void cancelTimer(Thread timerThread) throws ReflectiveOperationException {
        Field queueField = timerThread.getClass().getDeclaredField("queue");
        Field open = timerThread.getClass().getDeclaredField("newTasksMayBeScheduled");
        queueField.setAccessible(true);
        open.setAccessible(true);
        Object queue = queueField.get(timerThread);
        Method clear = queue.getClass().getDeclaredMethod("clear");
        clear.setAccessible(true);
        synchronized (queue) {
            open.setBoolean(timerThread, false);
            clear.invoke(queue);
            queue.notify();
        }
    }

    protected static StandInServer server() {
        return StandInServer.get();
    }

    protected static ShopState state() {
        return StandInServer.get().shop.state;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, for up to 15 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                // not yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** WeChat's answer to a payment (errCode 0: paid, -2: cancelled), handed to the app's WXPayEntryActivity. */
    protected static void weChatPayAnswers(int errCode) {
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's tasks for the given virtual time (timers, count-downs). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * An empty view that hides a list the app left as it was: it shows, laid out over the list's
     * whole area and drawn after it (a later child of a parent they share), on an opaque background.
     */
    protected static void assertCovers(View empty, View list) {
        advance(50);
        assertTrue("the empty view shows", empty.isShown());
        int[] e = new int[2];
        int[] l = new int[2];
        empty.getLocationInWindow(e);
        list.getLocationInWindow(l);
        assertTrue("over the list's area", e[0] <= l[0] && e[1] <= l[1]
                && e[0] + empty.getWidth() >= l[0] + list.getWidth() && e[1] + empty.getHeight() >= l[1] + list.getHeight());
        View under = list;
        while (under.getParent() != empty.getParent()) {
            under = (View) under.getParent();
        }
        ViewGroup parent = (ViewGroup) empty.getParent();
        assertTrue("drawn after the list", parent.indexOfChild(empty) > parent.indexOfChild(under));
        assertTrue("opaque", empty.getBackground() instanceof ColorDrawable
                && Color.alpha(((ColorDrawable) empty.getBackground()).getColor()) == 255);
    }

    /**
     * The state WelcomeActivity leaves behind once it has read the config file: the API address
     * and the HMAC secret (the start's own tests go through WelcomeActivity instead).
     */
    protected static void configured() {
        AppConfig.BASE_URL = "https://api.shop.example";
        AppConfig.HMAC_SERET_ADD = server().config.hmacSecret;
    }

    /** MainActivity as the start leaves it (WelcomeActivity has read the config and set the app's status). */
    protected static MainActivity mainActivity() {
        configured();
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps MainActivity's bottom tab at this position. */
    protected static void tapMainTab(MainActivity main, int tab) {
        advance(50);
        main.mRecycler.findViewHolderForAdapterPosition(tab).itemView.performClick();
    }

    /**
     * Taps the Mine tab's tool of this name: MainActivity's tab 4 shows the first eight, the others
     * are on its "more tools" screen. The intent of the screen the tool opened.
     */
    protected static Intent mineTool(String name, Class<?> type) {
        MainActivity main = mainActivity();
        tapMainTab(main, 4);
        advance(1000); // the pager's turn to the tab, after which its page loads
        Activity tools = main;
        if (!tapCell(main, R.id.mine_grid, name)) {
            main.findViewById(R.id.tv_more_tool).performClick();
            tools = Robolectric.buildActivity(MoreToolActivity.class, waitForStarted(main, MoreToolActivity.class)).setup().get();
            if (!tapCell(tools, R.id.mine_grid, name)) {
                throw new AssertionError("no tool " + name);
            }
        }
        return waitForStarted(tools, type);
    }

    /** Taps the icon of this name on MainActivity's home tab (the icon grid of slot 6); the intent of the screen it opened. */
    protected static Intent homeIcon(String name, Class<?> type) {
        MainActivity main = mainActivity();
        if (!tapCell(main, R.id.home_grid_three, name)) {
            throw new AssertionError("no home icon " + name);
        }
        return waitForStarted(main, type);
    }

    /** Taps the live shop's banner at this position (MainActivity's tab 1); the intent of the screen it opened. */
    protected static Intent liveShopBanner(int position, Class<?> type) {
        MainActivity main = mainActivity();
        tapMainTab(main, 1);
        advance(1000); // the pager's turn to the tab, after which its page loads
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.bnr_live_shop_main)).getChildAt(0);
        waitFor("the live shop's banners", () -> pages.getAdapter() != null && pages.getAdapter().getCount() > position);
        pages.setCurrentItem(position, false);
        advance(50);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getWidth() > 0 && page.getLeft() == pages.getScrollX()) {
                page.performClick();
                return waitForStarted(main, type);
            }
        }
        throw new AssertionError("banner " + position + " is not shown");
    }

    /** Taps the cell of the grid that shows this name, once the grid has its cells; false when no cell shows it. */
    private static boolean tapCell(Activity activity, int gridId, String name) {
        waitFor("the icons", () -> ((AdapterView<?>) activity.findViewById(gridId)).getAdapter().getCount() > 0);
        AdapterView<?> grid = activity.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (shows(cell, name)) {
                cell.performClick();
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The next activity the app started of this class (others started before it are passed over). */
    protected static Intent waitForStarted(Activity from, Class<?> type) {
        List<Intent> seen = new ArrayList<>();
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                seen.add(next);
            }
            for (Intent i : seen) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    return true;
                }
            }
            return false;
        });
        for (Intent i : seen) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError();
    }

    /**
     * Whether the whole view shows in its window, the host's default screen (320x470 dp), once the
     * window is drawn (a drawn frame is what moves pagers and lists to the place they scroll to).
     */
    protected static boolean onScreen(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** Whether the two views' areas in the window share no pixel. */
    protected static boolean apart(View a, View b) {
        return !Rect.intersects(area(a), area(b));
    }

    private static Rect area(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Each view with these ids under root shows whole on the screen. */
    protected static void assertOnScreen(View root, int... ids) {
        for (int id : ids) {
            assertTrue(root.getResources().getResourceEntryName(id) + " off the screen", onScreen(root.findViewById(id)));
        }
    }

    /** Each image control with these ids under root shows a picture: its image or its background. */
    protected static void assertPictured(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            assertTrue(root.getResources().getResourceEntryName(id) + " shows no picture", view.getBackground() != null
                    || view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        }
    }

    /**
     * A registered user who has logged in: the user in the stand-in's state, and the preferences
     * the app's login screen writes from the login answer.
     */
    protected static ShopState.User loggedIn(String phone) {
        configured();
        ShopState.User user = state().userByPhone(phone);
        if (user == null) {
            user = state().newUser(phone);
        }
        JSONObject data = standin.StartEndpoints.loginData(state(), user);
        Context c = context();
        SharePreferenceUtils.putString(c, "companyId", data.getString("companyId"));
        SharePreferenceUtils.putString(c, "userPhone", data.getString("userPhone"));
        SharePreferenceUtils.putString(c, "realName", data.getString("realName"));
        SharePreferenceUtils.putString(c, "nickName", data.getString("nickName"));
        SharePreferenceUtils.putString(c, "headUrl", data.getString("headUrl"));
        SharePreferenceUtils.putString(c, "access_token", data.getString("access_token"));
        SharePreferenceUtils.putString(c, "refresh_token", data.getString("refresh_token"));
        SharePreferenceUtils.putString(c, "expires_in", data.getString("expires_in"));
        SharePreferenceUtils.putString(c, "token_type", data.getString("token_type"));
        SharePreferenceUtils.putString(c, "data", data.getString("data"));
        SharePreferenceUtils.putString(c, "login_state", "login");
        DateUtils.tokenFailureDate((int) (data.getIntValue("expires_in") * 0.7));
        return user;
    }
}
