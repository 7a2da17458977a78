/*
 * Runs each account task through the real screens as a user would: typing into EditTexts, tapping
 * views, then idling the main looper so that posted work runs. Results are read both from the
 * screens and from the server's ShopState. appStarted runs before each test, so every screen is
 * built with the app status set to normal and after configured(). Screens are chained through
 * next, which waits for a start intent, checks its target class and builds that activity from the
 * intent. SMS codes are read from the server's data map under a key made of phone and purpose
 * number. Photos come back as JPEG files in the cache directory, delivered through receiveResult.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.utils.MD5Utils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.ShopState;

/**
 * The account jobs driven through their screens against the stand-in API, as a user
 * would: typing, tapping, reading the SMS code the stand-in "sent".
 */
public class AccountTest extends AppTestBase {

    @Before
    public void appStarted() {
        // Runs before each test's screens are created, so each one sees the normal status rather
        // than whatever an earlier test left.
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
        configured();
    }

    @Test
    public void a1_registerWithPhoneCodeInviteCodeThenSetAPassword() {
        ShopState.User inviter = state().newUser("13800000101");
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        // tv_login_change switches to the phone form. The country list's item at position 1 is
        // clicked, and the login screen's code label must then read "+852", so the picked code
        // returns to that screen.
        tap(login, R.id.tv_login_change);
        tap(login, R.id.tv_country_code);
        Activity countries = next(login, CountryCodeActivity.class);
        ListView list = countries.findViewById(R.id.listView);
        waitFor("the area codes", () -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("+852", text(login, R.id.tv_country_code));

        type(login, R.id.et_phone_number, "61230101");
        tap(login, R.id.tv_get_verification_code);
        // The code is looked up under the phone as the app sent it: "00852" from the picked area
        // code followed by the typed "61230101" gives "0085261230101". Purpose 1 is the
        // registration code.
        type(login, R.id.et_verification_code, sms("0085261230101", 1));
        tap(login, R.id.tv_phoneLogin);
        Activity invitation = next(login, InvitationCodeActivity.class);
        type(invitation, R.id.et_invitation_code, inviter.inviteCode);
        tap(invitation, R.id.tv_complete_registration);
        Activity password = next(invitation, LoginPasswordChangeActivity.class);

        ShopState.User user = state().userByPhone("0085261230101");
        // parentId is an Integer, so inviter.id is boxed to compare by value.
        assertEquals(Integer.valueOf(inviter.id), user.parentId);
        assertEquals(user, state().userByAccessToken(pref("access_token")));
        type(password, R.id.et_set_password, "secret88");
        type(password, R.id.et_affirm_set_password, "secret88");
        tap(password, R.id.tv_set_submit);
        waitFor("the password set", () -> password.isFinishing());
        // The server holds the 32-character upper-case MD5 of the plain password, so the expected
        // value is hashed the same way.
        assertEquals(MD5Utils.MD5To32UpperCase("secret88"), user.password);
    }

    @Test
    public void a2_logInWithPasswordAndAWrongOneRefused() {
        ShopState.User user = state().newUser("13800000102");
        // The hash is set directly on the server's user, so the login is checked against a known
        // password.
        user.password = MD5Utils.MD5To32UpperCase("right123");
        MainActivity main = mainActivity();
        tapMainTab(main, 4);
        // The login screen is built from the intent that tab 4 started, as the system would build
        // it.
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(login, R.id.et_account, "13800000102");
        type(login, R.id.et_password, "wrong123");
        tap(login, R.id.iv_user_agreement);
        tap(login, R.id.tv_accountLogin);
        toast("密码错误");
        // pref defaults to null, so a refused login must leave no token stored at all.
        assertNull(pref("access_token"));

        type(login, R.id.et_password, "right123");
        tap(login, R.id.tv_accountLogin);
        waitFor("the login", () -> login.isFinishing());
        assertEquals(user, state().userByAccessToken(pref("access_token")));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // MainActivity, told of the login, stores the user's relation ids, each of its own platform
        waitFor("the relation ids", () -> pref("jdRelationID") != null);
        assertEquals("pdd" + user.id, pref("pddRelationID"));
    }

    @Test
    public void a2_logInOnALoginScreenTheSystemRecreated() {
        ShopState.User user = state().newUser("13800000116");
        user.password = MD5Utils.MD5To32UpperCase("right123");
        // recreate() destroys the activity and builds a new instance, so the typing and taps below
        // all act on the recreated screen.
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().recreate().get();
        type(login, R.id.et_account, "13800000116");
        type(login, R.id.et_password, "right123");
        tap(login, R.id.iv_user_agreement);
        tap(login, R.id.tv_accountLogin);
        waitFor("the login", () -> login.isFinishing());
        assertEquals(user, state().userByAccessToken(pref("access_token")));
    }

    @Test
    public void a3_weChatLoginWithoutWeChatSaysSo() {
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        tap(login, R.id.ll_wechat_login);
        toast("用户未安装微信");
        // The tap still sets WXAPP_LOGIN_STATE, even though nothing starts and the screen stays
        // open.
        assertEquals("lonin", AppConfig.WXAPP_LOGIN_STATE);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void a4_resetPasswordWithSmsCode() {
        ShopState.User user = state().newUser("13800000104");
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_password);
        Activity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone_number, "13800000104");
        tap(forget, R.id.tv_get_verification_code);
        String code = sms("13800000104", 2);
        // A code sure to differ from the sent one is typed first: "111111" if the sent code is
        // "000000", otherwise "000000". The first submit must therefore be refused.
        type(forget, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_new_password, "newpass1");
        type(forget, R.id.et_affirm_new_password, "newpass1");
        tap(forget, R.id.tv_submit);
        toast("验证码错误");

        type(forget, R.id.et_verification_code, code);
        tap(forget, R.id.tv_submit);
        waitFor("the reset", () -> forget.isFinishing());
        assertEquals(MD5Utils.MD5To32UpperCase("newpass1"), user.password);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginForgottenPasswordAndSecurityControlsShowOnTheDefaultScreen() {
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        assertOnScreen(root, R.id.et_account, R.id.et_password, R.id.iv_user_agreement, R.id.tv_accountLogin, R.id.tv_forget_password, R.id.ll_wechat_login);
        assertPictured(root, R.id.iv_close, R.id.iv_show_hide_password);
        // tv_login_change toggles between the forms. Tapping it twice returns to the password
        // form, where tv_forget_password is.
        tap(login, R.id.tv_login_change);
        assertOnScreen(root, R.id.et_phone_number, R.id.tv_get_verification_code, R.id.et_verification_code, R.id.tv_phoneLogin, R.id.iv_user_agreement, R.id.ll_wechat_login);
        tap(login, R.id.tv_login_change);
        tap(login, R.id.tv_forget_password);
        Activity forget = next(login, ForgetPasswordActivity.class);
        assertOnScreen(forget.getWindow().getDecorView(), R.id.et_phone_number, R.id.tv_get_verification_code, R.id.et_new_password, R.id.et_affirm_new_password, R.id.tv_submit);
        assertPictured(forget.getWindow().getDecorView(), R.id.iv_show_hide_password, R.id.iv_show_hide_password_affirm);

        // security waits until the screen has loaded the account rows before they are checked.
        Activity security = security(loggedIn("13800000190"));
        assertOnScreen(security.getWindow().getDecorView(), R.id.rl_login_password, R.id.rl_secondary_password);
        tap(security, R.id.rl_login_password);
        assertPictured(next(security, LoginPasswordChangeActivity.class).getWindow().getDecorView(),
                R.id.iv_old_show_hide_password, R.id.iv_show_hide_password, R.id.iv_affirm_show_hide_password);
        tap(security, R.id.rl_secondary_password);
        assertPictured(next(security, SecondPasswordActivity.class).getWindow().getDecorView(), R.id.iv_show_hide_password, R.id.iv_affirm_show_hide_password);
    }

    @Test
    public void a5_changeLoginPassword() {
        ShopState.User user = loggedIn("13800000105");
        user.password = MD5Utils.MD5To32UpperCase("oldpass1");
        Activity security = security(user);
        tap(security, R.id.rl_login_password);
        Activity change = next(security, LoginPasswordChangeActivity.class);
        type(change, R.id.et_old_password, "oldpass1");
        type(change, R.id.et_new_password, "newpass2");
        type(change, R.id.et_affirm_new_password, "newpass2");
        tap(change, R.id.tv_submit);
        waitFor("the change", () -> change.isFinishing());
        assertEquals(MD5Utils.MD5To32UpperCase("newpass2"), user.password);
    }

    @Test
    public void a6_setSecondPasswordAndItsLengthChecked() {
        ShopState.User user = loggedIn("13800000106");
        Activity security = security(user);
        tap(security, R.id.rl_secondary_password);
        Activity second = next(security, SecondPasswordActivity.class);
        // The second-password screen fills in the logged-in user's phone on its own.
        assertEquals("13800000106", text(second, R.id.et_user_phone));
        tap(second, R.id.tv_get_verification_code);
        type(second, R.id.et_verification_code, sms("13800000106", 3));
        // Five digits are refused with the length toast; the six below are accepted.
        type(second, R.id.et_second_password, "12345");
        type(second, R.id.et_affirm_second_password, "12345");
        tap(second, R.id.tv_submit);
        toast("密码长度必须大于6位小于15位");

        type(second, R.id.et_second_password, "654321");
        type(second, R.id.et_affirm_second_password, "654321");
        tap(second, R.id.tv_submit);
        waitFor("the second password", () -> second.isFinishing());
        // The expected trade password is the upper-case MD5 of the typed password set inside the
        // fixed surrounding text shown here. Any change to that surrounding text in the app
        // changes this value.
        assertEquals(MD5Utils.MD5To32UpperCase("SYOUR_PASSWORD_SALTNewPwd654321YOUR_PASSWORD_SALTS"), user.tradePassword);
    }

    @Test
    public void a7_changePhoneThenLogInAgain() {
        ShopState.User user = loggedIn("13800000107");
        // The old token is kept to check afterwards that the server no longer maps it to the user.
        String token = pref("access_token");
        Activity security = security(user);
        tap(security, R.id.rl_phone_number_modification);
        Activity change = next(security, ChangeUserPhoneActivity.class);
        tap(change, R.id.tv_get_verification_code);
        type(change, R.id.et_verification_code, sms("13800000107", 4));
        tap(change, R.id.tv_submit);
        // The new-phone form appears only after the old phone's code, purpose 4, is accepted. The
        // new phone's code uses purpose 5.
        waitFor("the new phone form", () -> change.findViewById(R.id.ll_new_phone).getVisibility() == View.VISIBLE);
        type(change, R.id.et_new_phone, "13900000107");
        tap(change, R.id.tv_get_new_verification_code);
        type(change, R.id.et_new_verification_code, sms("13900000107", 5));
        tap(change, R.id.tv_new_submit);

        waitFor("the log-in screen", () -> change.isFinishing());
        assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000107", user.phone);
        // The phone change ends the session on both sides: the server drops the token and the app
        // removes it from preferences.
        assertNull(state().userByAccessToken(token));
        assertNull(pref("access_token"));
    }

    @Test
    public void a8_bindWeChatWithoutWeChatAndUnbindIt() {
        ShopState.User user = loggedIn("13800000108");
        Activity security = security(user);
        // The user has no weixinAccount, so security's expected label is the default unbound text.
        assertEquals("未绑定", text(security, R.id.tv_wx_bind));
        tap(security, R.id.rl_wx_bind);
        confirm();
        toast("用户未安装微信");

        // With these keys on the server's user, the next security screen loads as bound. Tapping
        // the row and confirming then unbinds it, which removes wxOpenId.
        user.data.put("wxOpenId", "wx-openid-108");
        user.data.put("weixinAccount", "小明");
        Activity again = security(user);
        tap(again, R.id.rl_wx_bind);
        confirm();
        waitFor("the unbinding", () -> "未绑定".equals(text(again, R.id.tv_wx_bind)));
        assertFalse(user.data.containsKey("wxOpenId"));
    }

    @Test
    public void a9_bindAlipay() {
        ShopState.User user = loggedIn("13800000109");
        Activity security = security(user);
        tap(security, R.id.rl_zfb_bind);
        Activity alipay = next(security, BindAlipayActivity.class);
        type(alipay, R.id.et_user_name, "张三");
        type(alipay, R.id.et_alipay_account, "zhangsan@example.com");
        tap(alipay, R.id.tv_get_verification_code);
        type(alipay, R.id.et_verification_code, sms("13800000109", 6));
        tap(alipay, R.id.tv_submit);
        waitFor("the binding", () -> alipay.isFinishing());
        assertEquals("zhangsan@example.com", user.data.get("userAliPay"));
        assertEquals("张三", user.realName);
    }

    @Test
    public void a10_bindBankCardOnlyWithAValidNumber() {
        ShopState.User user = loggedIn("13800000110");
        Activity security = security(user);
        tap(security, R.id.rl_bank_bind);
        Activity bank = next(security, BindBankCardActivity.class);
        type(bank, R.id.et_user_name, "李四");
        // This number differs from the accepted one only in its last digit. The app refuses it
        // with a toast before anything is bound.
        type(bank, R.id.et_card_number, "6222020200112233440");
        tap(bank, R.id.tv_submit);
        toast("请输入正确的银行卡号");

        type(bank, R.id.et_card_number, "6222020200112233446");
        // The bank name and card type appear after the valid number is typed, before submit is
        // tapped.
        waitFor("the bank's name", () -> "中国工商银行".equals(text(bank, R.id.tv_bank_name)));
        assertEquals("储蓄卡", text(bank, R.id.tv_bank_card_type));
        tap(bank, R.id.tv_submit);
        toast("绑定成功");
        assertEquals("6222020200112233446", user.data.get("bankCard"));
    }

    @Test
    public void a11_editNicknameAndHeadImage() throws Exception {
        ShopState.User user = loggedIn("13800000111");
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        tap(info, R.id.rl_user_nick);
        // The nickname is edited in the popup that the row tap opened, and confirmed with its
        // tv_affirm button.
        View popup = latestPopup().getContentView();
        ((EditText) popup.findViewById(R.id.et_nick)).setText("新昵称");
        popup.findViewById(R.id.tv_affirm).performClick();
        waitFor("the nickname", () -> "新昵称".equals(text(info, R.id.tv_user_nick)));
        assertEquals("新昵称", user.nickName);

        pickPhoto(info, R.id.rl_user_img);
        // The picked photo leads to a crop started for result. The last path segment of its
        // EXTRA_OUTPUT names the file the app reads from the cache directory, so a JPEG is written
        // there before RESULT_OK is returned.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(info.getCacheDir(), out.getLastPathSegment()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor("the head image", () -> user.headUrl.startsWith("https://img.shop.example/upload/"));
        waitFor("the stored address", () -> user.headUrl.equals(pref("headUrl")));
        waitFor("the head shown", () -> ((ImageView) info.findViewById(R.id.user_img)).getDrawable() != null);
        // The server stores uploads under "upload:" plus their URL. Byte 1 of a JPEG file is 0xD8,
        // part of its FF D8 start marker, so this check shows the stored bytes are a JPEG.
        byte[] stored = (byte[]) state().data.get("upload:" + user.headUrl);
        assertEquals(0xd8, stored[1] & 0xff);
    }

    @Test
    public void a12_realNameWithThreePhotosAndABadIdNumberRefused() throws Exception {
        ShopState.User user = loggedIn("13800000112");
        Activity real = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                mineTool("实名认证", RealNameAuthenticationActivity.class)).setup().get();
        type(real, R.id.et_user_name, "王五");
        type(real, R.id.et_user_phone, "13800000112");
        // This number and the one typed later differ only in their last two characters, and the
        // app refuses this one.
        type(real, R.id.et_user_identity, "110101199003070000");
        for (int id : new int[]{R.id.iv_identity_front, R.id.iv_identity_reverse, R.id.iv_identity_hand}) {
            pickPhoto(real, id);
            // Each pick shows an uploading dialog. Waiting for it to close before the next pick
            // keeps the three uploads from overlapping and keeps the latest dialog pointing at the
            // right upload.
            Dialog uploading = ShadowDialog.getLatestDialog();
            waitFor("the upload", () -> !uploading.isShowing());
            waitFor("the picture shown", () -> ((ImageView) real.findViewById(id)).getDrawable() != null);
        }
        tap(real, R.id.tv_submit);
        toast("身份证号码有误");

        type(real, R.id.et_user_identity, "11010119900307002X");
        tap(real, R.id.tv_submit);
        waitFor("the audit", () -> real.isFinishing());
        JSONObject audit = (JSONObject) user.data.get("audit");
        assertEquals("王五", audit.getString("name"));
        assertTrue(state().data.containsKey("upload:" + audit.getString("fullPic")));
    }

    @Test
    public void a13_settingsClearCacheAgreementAndLogOut() throws Exception {
        ShopState.User user = loggedIn("13800000113");
        // A JPEG in the cache makes the size label nonzero. After the clear is confirmed it reads
        // "0.00KB".
        jpeg(new File(context().getCacheDir(), "cached.jpg"));
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertFalse(text(set, R.id.tv_cache).startsWith("0.00"));
        tap(set, R.id.rl_clear_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("0.00KB", text(set, R.id.tv_cache));

        tap(set, R.id.rl_user_agreement);
        Intent agreement = shadowOf(set).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://h5.example/app_yonghuxieyi/index.html", agreement.getStringExtra("url"));

        String token = pref("access_token");
        tap(set, R.id.rl_out_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // The stored token is removed at once. The server's session ends after a request, so that
        // check waits.
        assertNull(pref("access_token"));
        waitFor("the session ended", () -> state().userByAccessToken(token) == null);
    }

    @Test
    public void a13_aboutChecksForANewVersion() {
        loggedIn("13800000114");
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.rl_about);
        Activity about = next(set, AboutTLHActivity.class);
        assertEquals("V2.0.5", text(about, R.id.tv_current_versions));
        tap(about, R.id.rl_newest_versions);
        // The dialog's title carries the newer version that the server reports.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0.6", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void unknownInviteCodeKeepsTheRegistrationOpen() {
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        tap(login, R.id.tv_login_change);
        type(login, R.id.et_phone_number, "13800000115");
        tap(login, R.id.tv_get_verification_code);
        type(login, R.id.et_verification_code, sms("13800000115", 1));
        tap(login, R.id.tv_phoneLogin);
        Activity invitation = next(login, InvitationCodeActivity.class);
        type(invitation, R.id.et_invitation_code, "NOSUCH");
        tap(invitation, R.id.tv_complete_registration);
        toast("邀请码不存在");
        assertFalse(invitation.isFinishing());
        // No user is created for the phone while the invite code is unknown.
        assertNull(state().userByPhone("13800000115"));
    }

    // --- what a user does

    private static void idle() {
        // Runs every message queued on the main looper, so the posted effects of a click finish
        // before the next step. Replies to network requests that arrive later still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        // The default is null, so a missing key reads as null; the callers check for that.
        return SharePreferenceUtils.getString(context(), key, null);
    }

    private static void toast(String text) {
        // showedToast matches any toast shown so far with exactly this text, not only the latest
        // one.
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static PopupWindow latestPopup() {
        // The popup is taken from the application's shadow, which records the last PopupWindow
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The account screen, once it has loaded the user's accounts: its WeChat label, cleared before
     * the screen resumes, then shows the answer.
     */
    private static Activity security(ShopState.User user) {
        // The lifecycle is driven step by step rather than with setup(), so the label can be
        // cleared between create and start. The wait below can then pass only once loading writes
        // the label.
        ActivityController<AccountSecurityActivity> screen = Robolectric.buildActivity(AccountSecurityActivity.class).create();
        ((TextView) screen.get().findViewById(R.id.tv_wx_bind)).setText("");
        Activity security = screen.start().postCreate(null).resume().visible().get();
        // The expected label is the user's weixinAccount when present, otherwise the unbound text.
        Object wx = user.data.getOrDefault("weixinAccount", "未绑定");
        waitFor("the accounts", () -> wx.equals(text(security, R.id.tv_wx_bind)));
        return security;
    }

    /** The screen the activity started, created from the app's own intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent in place, so the call below returns that same
        // intent.
        waitFor("a started " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The SMS code the stand-in "sent" to the phone for that purpose. */
    private static String sms(String phone, int type) {
        // For example, phone "13800000106" with purpose 3 gives the key "sms:13800000106:3".
        String key = "sms:" + phone + ":" + type;
        waitFor("the SMS code for " + phone, () -> state().data.containsKey(key));
        return (String) state().data.get(key);
    }

    private static void jpeg(File file) throws Exception {
        // A 40 by 40 bitmap filled with one colour, compressed as a JPEG at quality 90, gives a
        // small valid image file.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Camera and storage granted, the picture popup opened by a tap, "album" chosen, a photo picked. */
    private static void pickPhoto(Activity activity, int tapped) throws Exception {
        // Granting these permissions lets the app's permission checks pass, so the tap opens the
        // picture popup rather than asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, tapped);
        latestPopup().getContentView().findViewById(R.id.photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // nanoTime in the name keeps each picked file distinct, for example across the three picks
        // in one test.
        File photo = new File(activity.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        jpeg(photo);
        // The result carries the file URI as its data, as a picker's reply would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }
}
