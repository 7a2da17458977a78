/*
 * Drives the app's launch under Robolectric. Each test opens WelcomeActivity with the launcher's
 * MAIN/LAUNCHER intent, then follows the intent each screen recorded as started and builds the
 * next activity from that same intent, so its extras carry over. Checks read shared preferences
 * through SharePreferenceUtils, static AppConfig fields and the server's state, all of which the
 * launch writes. Dialogs are found through ShadowDialog's latest dialog, so each check reads
 * whichever dialog was shown last.
 */
package com.ralnerio.www.dyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralnerio.www.dyd.activity.AdActivity;
import com.ralnerio.www.dyd.activity.RegisterAndLoginActivity;
import com.ralnerio.www.dyd.activity.SplashActivity;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.ShopState;
import standin.StandInServer;

/** The start: WelcomeActivity as the launcher opens it, its config and consent, and MainActivity's tabs. */
public class StartTest extends AppTestBase {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the welcome screen gets as
     * far as showing its consent dialog or starting its config request.
     */
    private static WelcomeActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** The screen the activity started, created as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the recorded intent, so each start can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static Dialog privacyDialog() {
        // Both checks are needed: no dialog may exist yet, and only a dialog holding rl_positive
        // counts as the consent dialog.
        waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String pref(String key) {
        // The default is an empty string, so a missing key compares as "", unlike AccountTest's
        // pref, which returns null.
        return SharePreferenceUtils.getString(context(), key, "");
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void a14_refusingThePrivacyTermsEndsTheApp() {
        WelcomeActivity welcome = launch();
        // Declining stores "disagree" under the agreement key, finishes the welcome screen and
        // starts nothing after it.
        privacyDialog().findViewById(R.id.rl_negative).performClick();
        assertEquals("disagree", pref(AppConfig.USER_AGREEMENT));
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void start_firstLaunchReadsTheConfigAgreesAndGoesThroughTheGuideToTheHomeTab() {
        // BASE_URL is cleared first, so the check after consent proves the value came from the
        // config just read and not from an earlier test.
        AppConfig.BASE_URL = "";
        WelcomeActivity welcome = launch();
        Dialog privacy = privacyDialog();
        privacy.findViewById(R.id.rl_positive).performClick();
        assertFalse(privacy.isShowing());
        assertEquals("https://api.shop.example", AppConfig.BASE_URL);
        assertEquals(server().config.hmacSecret, AppConfig.HMAC_SERET_ADD);
        // The clock is advanced before follow, because follow reads the next intent at once and
        // does not wait for a delayed start.
        advance(600);
        GuideActivity guide = follow(welcome, GuideActivity.class);
        guide.findViewById(R.id.tv_start).performClick();
        // The guide's start button stores user_first_open as true, which is why the second launch
        // below goes to the splash screen.
        assertTrue(SharePreferenceUtils.getBoolean(context(), "user_first_open", false));
        MainActivity main = follow(guide, MainActivity.class);
        waitFor("the home tab's icons", () -> ((TextView) main.findViewById(R.id.home_title_1)).getText().toString().equals("今日超值"));
        assertEquals(5, main.mRecycler.getAdapter().getItemCount());

        // the next launch asks nothing and goes through the splash
        WelcomeActivity again = launch();
        // peekNextStartedActivity leaves the intent in place for the next line. While nothing has
        // started, advanceAndFalse moves the clock on by 100, so each poll both checks and lets
        // delayed work run.
        waitFor("the splash", () -> shadowOf(again).peekNextStartedActivity() != null || advanceAndFalse());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * It always returns false, so it can sit after || in a wait condition only to move the clock
     * on.
     */
    private static boolean advanceAndFalse() {
        advance(100);
        return false;
    }

    @Test
    public void start_laterLaunchRefreshesTheStoredTokenThenSplashAdAndMain() {
        ShopState.User user = loggedIn("13900000001");
        String oldToken = pref("access_token");
        // With the agreement and user_first_open already stored, this is a repeat launch, so there
        // is no consent dialog and no guide.
        SharePreferenceUtils.putString(context(), AppConfig.USER_AGREEMENT, "agree");
        SharePreferenceUtils.putBoolean(context(), "user_first_open", true);
        WelcomeActivity welcome = launch();
        // Waiting for the stored token to change shows that the launch fetched a new one. The next
        // line maps that token back to the same user.
        waitFor("the refreshed token", () -> !pref("access_token").equals(oldToken));
        assertEquals(user, state().userByAccessToken(pref("access_token")));
        assertEquals("refeshToken", pref("login_state"));
        // the start stores the user's relation ids, each of its own platform (MainActivity fetches them again)
        waitFor("the relation ids", () -> !pref("jdRelationID").isEmpty());
        assertEquals("pdd" + user.id, pref("pddRelationID"));
        // pddRelationID is cleared once the start has stored it, so the later wait can only pass
        // if MainActivity fetches the ids again.
        SharePreferenceUtils.putString(context(), "pddRelationID", "");
        advance(600);
        SplashActivity splash = follow(welcome, SplashActivity.class);
        AdActivity ad = follow(splash, AdActivity.class);
        waitFor("the ad's countdown", () -> shadowOf(ad).peekNextStartedActivity() != null || advanceAndFalse());
        follow(ad, MainActivity.class);
        waitFor("the relation ids again", () -> !pref("pddRelationID").isEmpty());
        assertEquals("pdd" + user.id, pref("pddRelationID"));
    }

    @Test
    public void start_withTheConfigSiteDownTheCachedConfigIsUsedAndWithoutOneTheDomainErrorShows() {
        // With consent stored, the first launch runs to its first start and caches the config
        // under domainKey.
        SharePreferenceUtils.putString(context(), AppConfig.USER_AGREEMENT, "agree");
        WelcomeActivity first = launch();
        waitFor("the first start", () -> shadowOf(first).getNextStartedActivity() != null || advanceAndFalse());
        String secret = server().config.hmacSecret;
        // an error page in place of the config neither replaces the cached one nor stops the start
        String cachedConfig = pref("domainKey");
        // The config host now answers 503 with an HTML body. HMAC_SERET_ADD is cleared so that the
        // wait can only pass once the value is loaded again from the cache.
        server().addSite(ex -> ex.send(503, "text/html", "<html>维护中</html>".getBytes("UTF-8")), "cdnconfig.company.example");
        AppConfig.HMAC_SERET_ADD = null;
        launch();
        waitFor("the cached config after an error page", () -> secret.equals(AppConfig.HMAC_SERET_ADD));
        assertEquals(cachedConfig, pref("domainKey"));
        // Stopping the server makes the config host unreachable. The finally block starts it again
        // for the later tests.
        StandInServer.stop();
        try {
            AppConfig.HMAC_SERET_ADD = null;
            WelcomeActivity cached = launch();
            waitFor("the cached config", () -> secret.equals(AppConfig.HMAC_SERET_ADD));
            advance(600);
            // The guide follows rather than the splash screen, because this test never set
            // user_first_open.
            assertEquals(GuideActivity.class.getName(), shadowOf(cached).getNextStartedActivity().getComponent().getClassName());

            // With domainKey emptied, there is neither a fetched nor a cached config, so the
            // launch shows the domain error. Its positive button finishes the activity.
            SharePreferenceUtils.putString(context(), "domainKey", "");
            WelcomeActivity none = launch();
            waitFor("the domain error", () -> ShadowDialog.getLatestDialog() != null && dialogMessage().startsWith("域名解析错误"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
            assertTrue(none.isFinishing());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void tabs_theLiveShopLiveAndMineTabsAskALoggedOutUserToLogIn() {
        MainActivity main = mainActivity();
        // Each getNextStartedActivity call removes the intent, so every pass checks the start
        // caused by its own tab. Tabs 1, 2 and 4 ask a logged-out user to log in; tab 3 opens in
        // place.
        for (int tab : new int[]{1, 2, 4}) {
            tapMainTab(main, tab);
            assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tapMainTab(main, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_no_scroll)).getCurrentItem());

        // Once a user is logged in, tab 4 opens without a login start, and tab 1 shows
        // rl_jump_cart.
        loggedIn("13900000002");
        tapMainTab(main, 4);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_no_scroll)).getCurrentItem());
        tapMainTab(main, 1);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.rl_jump_cart).getVisibility());
    }

    @Test
    public void tokenExpiry_aRefusedRefreshAsksToLogInAgain() {
        ShopState.User user = loggedIn("13900000003");
        // The server revokes the user's tokens and an old tokenFailureDate is stored. Starting
        // MainActivity then leads to login_state becoming logonFailure.
        state().revokeTokens(user);
        SharePreferenceUtils.putString(context(), "tokenFailureDate", "2000-01-01 00:00:00");
        MainActivity main = mainActivity();
        waitFor("the refusal", () -> pref("login_state").equals("logonFailure"));
        tapMainTab(main, 4);
        assertEquals("登录失效,请重新登录", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The pager must not have moved to tab 4, because the dialog sent the user to log in
        // instead.
        assertNotEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_no_scroll)).getCurrentItem());
    }
}
