/*
 * Robolectric tests for the team area: team counts and member lists, the invite poster and its QR
 * code, custom invite and VIP codes, member upgrades, the H5 upgrade page, and service providers.
 * Each test logs a user in and builds users with parents, levels or provider bindings directly in
 * the shared server state. It then opens screens the way the app does, by clicking the Mine tab's
 * tools or banners and building the captured intent with next. Helpers at the bottom drain the
 * main looper after each action and lay out RecyclerViews so their rows exist. Payments always end
 * in a cancel, so tests check orders left with status 0.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.RecyclerAdapter;
import com.ralnerio.www.dyd.fragment.CommunityOutletFragment;
import com.ralnerio.www.dyd.fragment.MineFragment;
import com.ralnerio.www.dyd.fragment.MineServeVipFragment;
import com.ralnerio.www.dyd.fragment.OfflineApplyFragment;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.utils.MD5Utils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.ShopState;

/**
 * The team area's jobs against the stand-in API: the team and its members, the invite poster,
 * custom invite codes and VIP codes (payment answers unpaid), upgrading a member, the H5 upgrade
 * page, and service providers. Screens open from the Mine tab's tools and the live shop's banners
 * (JumpActivity) where the app puts them.
 */
public class TeamTest extends AppTestBase {

    /**
     * The app status is set to normal before each test, so screens built directly run as if the
     * app had started normally.
     */
    @Before
    public void appStarted() {
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
    }

    @Test
    public void t1_myTeamByLevelAndPeriodAndAMembersList() {
        ShopState.User me = loggedIn("13800000301");
        ShopState.User a = member("13800000302", me, 2);
        // Moving a's creation time back by one day makes a the single member counted as joining
        // yesterday.
        a.createdAt -= 24 * 3600 * 1000L;
        ShopState.User b = member("13800000303", me, 1);
        ShopState.User c = member("13800000304", a, 1);
        // The team has three members: a and b invited directly, and c invited by a. Total is 3,
        // direct VIP is 1 (a), and the ordinary level holds 2 (b and c).
        Activity team = tool(mineTab(), "我的团队", MyTeamActivity.class);
        waitFor("the counts", () -> "团队总人数:  3人".equals(text(team, R.id.tv_team_all_num)));
        assertEquals("1人", text(team, R.id.tv_yesterday_team_num));
        GridView levels = (GridView) team.findViewById(R.id.my_grid);
        assertEquals("2人", cell(levels, 0, R.id.tv_team_num));
        assertEquals("VIP会员", cell(levels, 1, R.id.tv_team_type));
        assertEquals("1人", cell((GridView) team.findViewById(R.id.my_directly_grid), 1, R.id.tv_team_num));

        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        Activity ordinary = next(team, TeamMembersDetailsActivity.class);
        assertEquals("普通会员(总人数）：2人", text(ordinary, R.id.tv_headcount));
        // Each member's line tags a direct invite of mine as direct and c, who came through a, as
        // indirect.
        waitFor("the members", () -> rows(ordinary, R.id.recyclerview) == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(rowText(ordinary, R.id.recyclerview, i, R.id.tv_team_members_phone));
        }
        assertTrue(shown.contains(b.nickName + " " + b.phone + "(直推)"));
        assertTrue(shown.contains(c.nickName + " " + c.phone + "(间推)"));

        tap(team, R.id.ll_yesterday_team_num);
        Activity yesterday = next(team, TeamMembersDetailsActivity.class);
        assertEquals("昨天(总人数）：1人", text(yesterday, R.id.tv_headcount));
        waitFor("yesterday's member", () -> rows(yesterday, R.id.recyclerview) == 1);
        assertEquals(a.nickName + " " + a.phone + "(直推)", rowText(yesterday, R.id.recyclerview, 0, R.id.tv_team_members_phone));

        tap(team, R.id.tv_referral_bonuses);
        // The bonuses screen is started after a network answer, so the test waits for the intent
        // before taking it.
        waitFor("the referral bonuses' screen", () -> shadowOf(team).peekNextStartedActivity() != null);
        ActivityController<RecommendBonusDetailsActivity> bonuses = Robolectric.buildActivity(
                RecommendBonusDetailsActivity.class, shadowOf(team).getNextStartedActivity()).setup();
        waitFor("the referral bonuses", () -> rows(bonuses.get(), R.id.recyclerview) > 0);
        // Recreating the activity rebuilds it as on a configuration change. The list must load
        // again, not stay empty.
        bonuses.recreate();
        waitFor("the referral bonuses after a turn of the phone", () -> rows(bonuses.get(), R.id.recyclerview) > 0);
    }

    @Test
    public void t2_invitePosterCarriesTheInviteQrCodeAndIsSaved() throws Exception {
        ShopState.User me = loggedIn("13800000311");
        FragmentActivity tab = mineTab();
        // The invite code reaches preferences only after the Mine tab loads the user. The poster's
        // QR code is built from that code.
        waitFor("the invite code", () -> me.inviteCode.equals(SharePreferenceUtils.getString(context(), "userCode", "")));
        Activity invite = tool(tab, "邀请好友", InviteFriendsActivity.class);
        ViewPager posters = (ViewPager) invite.findViewById(R.id.vp);
        waitFor("the posters", () -> posters.getAdapter() != null && ((RecyclerAdapter) posters.getAdapter()).getCurrentView() != null);
        assertEquals(3, posters.getAdapter().getCount());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.shareView).getVisibility());
        View poster = ((RecyclerAdapter) posters.getAdapter()).getCurrentView();
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR image is decoded from the drawable's pixels with ZXing, using the pure-code hints
        // from the base class, to check the register link it encodes.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), PURE_QR).getText();
        assertEquals("https://www.invite-register.example/register/index.html?code=" + me.inviteCode, link);

        advance(100);
        tap(invite, R.id.save);
        assertEquals("图片保存成功，请进入相册查看", ShadowToast.getTextOfLatestToast());
        // Saving must insert the image into MediaStore's external images table; the first recorded
        // insert is checked.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(context().getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void t3_customInviteCodeIsCheckedThenItsPurchaseAnswersUnpaid() {
        ShopState.User me = loggedIn("13800000321");
        // The other user exists only to provide an invite code that is already taken.
        ShopState.User other = state().newUser("13800000322");
        String myCode = me.inviteCode;
        Activity custom = Robolectric.buildActivity(CustomInvitationCodeActivity.class,
                liveShopBanner(5, CustomInvitationCodeActivity.class)).setup().get();

        tap(custom, R.id.tv_to_buy);
        assertEquals("请输入自定义邀请码", ShadowToast.getTextOfLatestToast());
        type(custom, R.id.et_custom_invitation_code, other.inviteCode);
        tap(custom, R.id.tv_to_buy);
        toast("该邀请码已被使用");
        // A code already in use is refused before any payment, so no order is recorded for me.
        assertTrue(orders(me).isEmpty());

        type(custom, R.id.et_custom_invitation_code, "LUCKY88");
        tap(custom, R.id.tv_to_buy);
        toast("邀请码可用");
        toast("支付取消");
        List<JSONObject> orders = orders(me);
        assertEquals(1, orders.size());
        assertEquals("LUCKY88", orders.get(0).getString("code"));
        assertEquals(0, orders.get(0).getIntValue("status"));
        // The purchase was cancelled, so my invite code stays what it was before.
        assertEquals(myCode, me.inviteCode);
    }

    @Test
    public void t4_vipUpgradeCodePurchaseAnswersUnpaid() {
        ShopState.User me = loggedIn("13800000331");
        Activity codes = tool(mineTab(), "VIP码", VipUpgradeDydActivity.class);
        waitFor("the codes left", () -> "VIP码仅剩: 50".equals(text(codes, R.id.tv_vip_info)));
        // Submit opens a payment dialog. Tapping pay with no method chosen only shows a toast
        // asking to choose one.
        tap(codes, R.id.tv_submit);
        Dialog pay = ShadowDialog.getLatestDialog();
        click(pay, R.id.tv_go_pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.ll_wx_pay);
        click(pay, R.id.tv_go_pay);
        toast("您还没有安装微信");
        click(pay, R.id.ll_alipay);
        click(pay, R.id.tv_go_pay);
        toast("支付取消");
        List<JSONObject> orders = orders(me);
        // Each pay attempt records its own order, the WeChat one and the Alipay one, so there are
        // 2, both unpaid.
        assertEquals(2, orders.size());
        for (JSONObject order : orders) {
            assertEquals("vipCode", order.getString("kind"));
            assertEquals(0, order.getIntValue("status"));
        }
    }

    @Test
    public void t5_upgradeAMemberWithTheSecondPasswordAndAWrongOneRefused() {
        ShopState.User me = loggedIn("13800000341");
        // A salted MD5 of a chosen password is stored as the trade password, so that "246810" is
        // accepted and "135790" is refused below.
        me.tradePassword = MD5Utils.MD5To32UpperCase("SYOUR_PASSWORD_SALTNewPwd246810YOUR_PASSWORD_SALTS");
        ShopState.User a = member("13800000342", me, 1);
        Activity upgrade = open(mineTab(), R.id.tv_vip_upgrade, VipUpgradeActivity.class);
        assertEquals("会员升级", text(upgrade, R.id.tv_title));
        waitFor("the activity", () -> "新人升级".equals(text(upgrade, R.id.tv_activity_type)));
        assertEquals("2", rowText(upgrade, R.id.recyclerView, 0, R.id.tv_upgrade_number));
        type(upgrade, R.id.et_phone_number, a.phone);
        waitFor("the member's name", () -> a.nickName.equals(text(upgrade, R.id.tv_vip_nick)));
        tap(upgrade, R.id.rl_member_grade);
        waitFor("the levels", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the level list is chosen, which is expected to select VIP member.
        levels.getListView().performItemClick(null, 0, 0);
        assertEquals("VIP会员", text(upgrade, R.id.tv_member_grade));

        type(upgrade, R.id.et_Level_II_Password, "135790");
        tap(upgrade, R.id.tv_submit);
        click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_positive);
        toast("二级密码错误");
        // After the wrong password, a's level stays at 1.
        assertEquals(1, a.levelId);

        type(upgrade, R.id.et_Level_II_Password, "246810");
        tap(upgrade, R.id.tv_submit);
        click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_positive);
        toast("升级成功");
        assertEquals(2, a.levelId);
        // The available upgrade places drop from 2 to 1 after one upgrade.
        waitFor("one place spent", () -> "1".equals(rowText(upgrade, R.id.recyclerView, 0, R.id.tv_upgrade_number)));

        tap(upgrade, R.id.tv_upgrade_record);
        Activity record = next(upgrade, UpgradeRecordActivity.class);
        waitFor("the upgrade", () -> rows(record, R.id.recyclerview) == 1);
        assertEquals(a.phone, rowText(record, R.id.recyclerview, 0, R.id.tv_phone_number));
        assertEquals("普通会员-VIP会员", rowText(record, R.id.recyclerview, 0, R.id.tv_upgrade_type));
    }

    @Test
    public void t6_upgradeOpensTheH5PageForALevelThatUpgradesThere() {
        ShopState.User me = loggedIn("13800000351");
        // The pageType preference decides where the upgrade tool leads: "3" opens the H5 page,
        // "14" opens the VIP code screen.
        SharePreferenceUtils.putString(context(), "pageType", "3");
        Activity page = tool(mineTab(), "会员升级", WebViewActivity.class);
        // The URL is built from the type, my phone number and my head image URL.
        String url = "https://h5.app.example/app/update/index.html?type=3&name=" + me.phone + "&url=" + me.headUrl;
        assertEquals(url, page.getIntent().getStringExtra("url"));
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        SharePreferenceUtils.putString(context(), "pageType", "14");
        tool(mineTab(), "会员升级", VipUpgradeDydActivity.class);
    }

    @Test
    public void f1_aProviderSeesTheUsersBoundToIt() {
        loggedIn("13800000001");
        // Two users are bound to provider 20001 and one to 20002. The logged-in provider should
        // see only the first two.
        state().newUser("13800000361").data.put("team:isp", "20001");
        state().newUser("13800000362").data.put("team:isp", "20001");
        state().newUser("13800000363").data.put("team:isp", "20002");
        FragmentActivity providers = tool(mineTab(), "服务商", FacilitatorActivity.class);
        View page = page(providers, MineServeVipFragment.class);
        RecyclerView bound = page.findViewById(R.id.recyclerView);
        waitFor("the bound users", () -> bound.getAdapter() != null && bound.getAdapter().getItemCount() == 2);
        assertEquals("13800000361", rowText(bound, 0, R.id.tv_team_members_phone));
        assertTrue(SharePreferenceUtils.getBoolean(context(), "isFacilitator", false));

        // A user who is not a provider gets isFacilitator saved as false and sees the empty-record
        // view.
        loggedIn("13800000364");
        FragmentActivity notYet = Robolectric.buildActivity(FacilitatorActivity.class).setup().get();
        View none = page(notYet, MineServeVipFragment.class);
        // The default passed is true, so this wait ends only once false has actually been written.
        waitFor("no provider", () -> !SharePreferenceUtils.getBoolean(context(), "isFacilitator", true));
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_record).getVisibility());
    }

    @Test
    public void f2_applyAsProviderWithEveryFieldAndAPhotoThenPaymentAnswersUnpaid() throws Exception {
        ShopState.User me = loggedIn("13800000371");
        FragmentActivity providers = Robolectric.buildActivity(FacilitatorActivity.class).setup().get();
        press(page(providers, MineServeVipFragment.class), R.id.tv_apply_facilitator);
        FragmentActivity apply = (FragmentActivity) next(providers, ApplyFacilitatorActivity.class);
        View form = page(apply, OfflineApplyFragment.class);
        // Fields are checked in order: main business first, and the shop photo only after every
        // text field is filled.
        press(form, R.id.tv_submit);
        assertEquals("请输入主营业务", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_main_business)).setText("便利店");
        ((EditText) form.findViewById(R.id.et_contact_name)).setText("小林");
        ((EditText) form.findViewById(R.id.et_contact_phone)).setText("13800000371");
        press(form, R.id.rl_consignee_area);
        // The area picker's positions 1, 0 and 2 give the province, city and district shown in the
        // next assertion.
        confirmArea(1, 0, 2);
        assertEquals("上海市-上海市-浦东新区", ((TextView) form.findViewById(R.id.tv_consignee_area)).getText().toString());
        ((EditText) form.findViewById(R.id.et_detailed_address)).setText("世纪大道1号");
        press(form, R.id.tv_submit);
        assertEquals("请上传店铺照片", ShadowToast.getTextOfLatestToast());

        // The permissions are granted first, so tapping the image goes straight to the popup
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press(form, R.id.iv_pic);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        // A 40×40 JPEG is written to the cache and returned as the picked image, so the app
        // uploads a real file.
        File photo = new File(apply.getCacheDir(), "shop.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is done once an "upload:" key exists in the state and the progress dialog has
        // closed.
        waitFor("the uploaded photo", () -> state().data.keySet().stream().anyMatch(k -> k.startsWith("upload:"))
                && !ShadowDialog.getLatestDialog().isShowing());
        idle();

        press(form, R.id.tv_submit);
        waitFor("the payment choice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        click(pay, R.id.ll_alipay);
        click(pay, R.id.tv_go_pay);
        toast("支付取消");
        // A cancelled payment keeps the apply screen open.
        assertFalse(apply.isFinishing());
        List<JSONObject> orders = orders(me);
        assertEquals(1, orders.size());
        assertEquals("isp", orders.get(0).getString("kind"));
        assertEquals(0, orders.get(0).getIntValue("status"));

        // Building the screen again must still not mark the user as a provider, since the order is
        // unpaid.
        FragmentActivity again = Robolectric.buildActivity(FacilitatorActivity.class).setup().get();
        View mine = page(again, MineServeVipFragment.class);
        waitFor("still no provider", () -> !SharePreferenceUtils.getBoolean(context(), "isFacilitator", true));
    }

    @Test
    public void f3_findAnOutletByAreaBindAndUnbind() {
        loggedIn("13800000381");
        AppConfig.province = "北京市";
        AppConfig.city = "北京市";
        AppConfig.area = "朝阳区";
        FragmentActivity providers = tool(mineTab(), "服务商", FacilitatorActivity.class);
        ((ViewPager) providers.findViewById(R.id.vp_index)).setCurrentItem(1);
        View outlets = page(providers, CommunityOutletFragment.class);
        RecyclerView list = outlets.findViewById(R.id.recyclerView);
        waitFor("Chaoyang's outlets", () -> list.getAdapter().getItemCount() == 3);
        press(outlets, R.id.ll_site);
        // Positions 0, 0 and 3 pick a different district, which has one outlet.
        confirmArea(0, 0, 3);
        waitFor("Haidian's outlet", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("海淀区", ((TextView) outlets.findViewById(R.id.tv_site)).getText().toString());
        assertEquals("干洗之家", rowText(list, 0, R.id.tv_shop_name));

        View row = row(list, 0);
        row.performClick();
        Activity bind = next(providers, FacilitatorBindActivity.class);
        waitFor("not bound yet", () -> "绑定服务商".equals(text(bind, R.id.tv_submit)));
        tap(bind, R.id.tv_submit);
        toast("绑定成功");
        assertTrue(bind.isFinishing());

        FragmentActivity again = Robolectric.buildActivity(FacilitatorActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.vp_index)).setCurrentItem(2);
        RecyclerView mine = page(again, CommunityOutletFragment.class).findViewById(R.id.recyclerView);
        waitFor("my outlet", () -> mine.getAdapter().getItemCount() == 1);
        assertEquals("干洗之家", rowText(mine, 0, R.id.tv_shop_name));
        row(mine, 0).performClick();
        Activity unbind = next(again, FacilitatorBindActivity.class);
        waitFor("bound", () -> "解绑服务商".equals(text(unbind, R.id.tv_submit)));
        tap(unbind, R.id.tv_submit);
        toast("解绑成功");
        // Unbinding clears the binding key from my user data in the server state.
        assertNull(state().userByPhone("13800000381").data.get("team:isp"));
    }

    // ---- helpers

    /** A user who registered with the inviter's code, at the level given. */
    private static ShopState.User member(String phone, ShopState.User inviter, int levelId) {
        ShopState.User user = state().newUser(phone);
        user.parentId = inviter.id;
        user.levelId = levelId;
        return user;
    }

    /**
     * Reads every recorded payment order and keeps those whose userId is the user's. It returns an
     * empty list when no order map exists yet.
     */
    private static List<JSONObject> orders(ShopState.User user) {
        List<JSONObject> out = new ArrayList<>();
        Object all = state().data.get("payOrders");
        if (all != null) {
            for (Object o : ((java.util.Map<?, ?>) all).values()) {
                if (((JSONObject) o).getIntValue("userId") == user.id) {
                    out.add((JSONObject) o);
                }
            }
        }
        return out;
    }

    /**
     * Hosts a new Mine fragment alone in a plain activity, marks it visible and drains the looper
     * so its first loading starts.
     */
    private static FragmentActivity mineTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = MineFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        idle();
        return host;
    }

    /** Taps the Mine tab's tool of that name and opens the screen it started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T tool(FragmentActivity tab, String name, Class<T> type) {
        // The tools grid gets its adapter only after loading, so the wait comes first.
        GridView tools = (GridView) tab.findViewById(R.id.mine_grid);
        waitFor("the tools", () -> tools.getAdapter() != null);
        // Each cell is built anew with getView and clicked directly, so the cell's own click
        // handling starts the screen that next then captures.
        for (int i = 0; i < tools.getAdapter().getCount(); i++) {
            View cell = tools.getAdapter().getView(i, null, tools);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_my_title)).getText().toString())) {
                cell.performClick();
                return next(tab, type);
            }
        }
        // No tool with that title makes the test fail here.
        throw new AssertionError("no tool " + name);
    }

    /** Picks the province, city and district at those places of the area picker and confirms. */
    private static void confirmArea(int province, int city, int district) {
        // Walks the area dialog's view tree: the picker is the content's first child, the wheels
        // are the picker's second child, and the confirm button is the third child of its first
        // child.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup picker = (ViewGroup) root.getChildAt(0);
        LinearLayout wheels = (LinearLayout) picker.getChildAt(1);
        int[] at = {province, city, district};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            // setValue does not notify the listener, so the change is delivered by hand, with 0 as
            // the old value, so the next wheels refill for the new choice.
            wheel.setValue(at[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, at[i]);
            }
        }
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    /** The view of the pager's page of that type. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Pending transactions are run first, so fragments a pager has just added are listed.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A pager can hold several fragments of the same class. Only the visible one is taken.
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String cell(GridView grid, int position, int id) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    /** The list's row at the position, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 480×4000 creates view holders for the rows. Without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String rowText(Activity activity, int listId, int position, int id) {
        return rowText((RecyclerView) activity.findViewById(listId), position, id);
    }

    /**
     * Returns 0 while the list has no adapter, so polling can start before the data arrives.
     */
    private static int rows(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each action drains the main looper, so work posted by the click has run before the next
     * check.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void press(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ShadowToast.showedToast matches any toast shown so far, not only the latest one.
     */
    private static void toast(String text) {
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The screen the activity started, created from the app's own intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is only peeked while waiting, then taken. Its class is checked before the
        // screen is built from that exact intent.
        waitFor("a started " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view and opens the screen it started. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        tap(from, id);
        return next(from, type);
    }
}
