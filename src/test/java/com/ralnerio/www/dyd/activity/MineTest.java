/*
 * Robolectric tests for the Mine tab and for the wallet, points, commission and order screens,
 * driven as a user would drive them. They check both the shown text and the account record kept
 * for the logged-in user. host commits a fragment into a bare FragmentActivity, marks it
 * user-visible and idles the main looper. Screens reached by a tap are built by open from the
 * exact intent the app started, so extras arrive as they do in the app. Most checks poll with
 * waitFor because answers arrive later, and account reads the user's "mine" record to confirm what
 * a request changed. Each test logs in a different phone number.
 */
package com.ralnerio.www.dyd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.AppTestBase;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.CommissionSettleFragment;
import com.ralnerio.www.dyd.fragment.ElmCommissionDetailsFragment;
import com.ralnerio.www.dyd.fragment.ElmOrderListFragment;
import com.ralnerio.www.dyd.fragment.ElmOrderListOldFragment;
import com.ralnerio.www.dyd.fragment.JDOrderListFragment;
import com.ralnerio.www.dyd.fragment.MineFragment;
import com.ralnerio.www.dyd.fragment.PddOrderListFragment;
import com.ralnerio.www.dyd.fragment.TBOrderListFragment;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShopState;
import standin.StandInServer;

/**
 * The mine area's jobs: the Mine tab (MineFragment in a plain activity) and the wallet, points,
 * commission and order screens it and the others open, against the stand-in API.
 */
public class MineTest extends AppTestBase {

    @Before
    public void appStarted() {
        // Set before each test and before any screen is built, so a screen that checks the app
        // status while it is being created sees STATUS_NORMAL.
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
    }

    @Test
    public void mineTabShowsTheLoggedInUsersData() {
        ShopState.User user = loggedIn("13800000201");
        FragmentActivity tab = mineTab();
        waitFor("the level", () -> "普通会员".equals(text(tab, R.id.tv_user_grade)));
        assertEquals("邀请码：" + user.inviteCode, text(tab, R.id.tv_user_code));
        waitFor("the balance", () -> "120.00".equals(text(tab, R.id.tv_balance)));
        assertEquals("100", text(tab, R.id.tv_user_integral));
        assertEquals(user.nickName, text(tab, R.id.tv_user_name));
        // The level id, level name and invite code shown on the tab are also written to
        // preferences, as these reads show.
        assertEquals("100", pref("levelid"));
        assertEquals("普通会员", pref("userLevel"));
        assertEquals(user.inviteCode, pref("userCode"));
        // tap idles the looper, so the activity it starts is already recorded when
        // getNextStartedActivity reads it.
        tap(tab, R.id.rl_set);
        assertEquals(SetActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tap(tab, R.id.tv_more_tool);
        assertEquals(MoreToolActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void w1_balanceChangeLogAndEstimatesPerPlatform() {
        loggedIn("13800000202");
        FragmentActivity tab = mineTab();
        waitFor("the balance", () -> "120.00".equals(text(tab, R.id.tv_balance)));
        Activity details = open(tab, R.id.ll_balance, BalanceDetailsDydActivity.class);
        // open checks that the intent carries the tab's 120.00 balance as an extra.
        assertEquals("120.00", details.getIntent().getStringExtra("balance"));
        // The details screen loads its own figures, 80.00 wallet balance and 30.00 withdrawn,
        // separately from the tab's 120.00.
        waitFor("the wallet balance", () -> "80.00".equals(text(details, R.id.tv_user_balance)));
        waitFor("the withdrawals", () -> "30.00".equals(text(details, R.id.tv_user_accumulative_withdraw)));
        waitFor("the change log", () -> rows(details, R.id.recyclerView) == 5);
        // Before any platform row is tapped, the estimates are Taobao's: 8.90 today from 2 orders
        // and 12.90 yesterday.
        waitFor("Taobao today", () -> "今日预估（2笔）".equals(text(details, R.id.tv_today_valuation_num)));
        assertEquals("8.90", text(details, R.id.tv_today_valuation));
        assertEquals("12.90", text(details, R.id.tv_yesterday_valuation));

        // Each platform row reloads the estimates in place. The values 7.90 for live and 9.95 for
        // JD show which platform is current.
        tap(details, R.id.ll_live);
        waitFor("live today", () -> "7.90".equals(text(details, R.id.tv_today_valuation)));
        Activity live = open(details, R.id.ll_today_valuation, LiveEstimateAndAccountActivity.class);
        waitFor("live's unsettled order of today", () -> "预估收入：".equals(firstRow(live.findViewById(android.R.id.content), R.id.tv_income_type)));
        tap(details, R.id.ll_jd);
        waitFor("JD today", () -> "9.95".equals(text(details, R.id.tv_today_valuation)));
        ((SmartRefreshLayout) find(details, R.id.smartRefresh)).autoRefresh();
        // Because the JD tab stays selected after the refresh, the today row below opens the JD
        // estimate screen and not the first platform's.
        advance(1000); // a pull-down keeps the JD tab
        Activity jd = open(details, R.id.ll_today_valuation, JDEstimateAndAccountActivity.class);
        assertEquals("京东今日预估", text(jd, R.id.tv_title));
        waitFor("JD's orders of today", () -> rows(jd, R.id.recyclerview) == 1);
    }

    @Test
    public void w2_withdrawToAlipayLowersTheBalanceAndMoreThanItIsRefused() {
        ShopState.User user = loggedIn("13800000203");
        // Putting userAliPay on the user record gives the account a bound Alipay before any screen
        // loads it.
        user.data.put("userAliPay", "pay13800000203");
        FragmentActivity tab = mineTab();
        waitFor("the balance", () -> "120.00".equals(text(tab, R.id.tv_balance)));
        Activity details = open(tab, R.id.ll_balance, BalanceDetailsDydActivity.class);
        Activity extract = open(details, R.id.tv_user_withdraw, BalanceExtractActivity.class);
        waitFor("the Alipay account", () -> "提现到支付宝(pay13800000203)".equals(text(extract, R.id.tv_zfb_account)));
        waitFor("the balance", () -> "当前余额: ¥120.00".equals(text(extract, R.id.tv_balance)));

        // Withdrawing 50 from 120.00 leaves 70.00, shown on this screen and, after the tab
        // reloads, on the Mine tab.
        type(extract, R.id.et_money, "50");
        tap(extract, R.id.tv_submit);
        dialog("提现申请已提交");
        assertEquals("当前余额: ¥70.00", text(extract, R.id.tv_balance));
        waitFor("the Mine tab's balance", () -> "70.00".equals(text(tab, R.id.tv_balance)));

        // Asking for 100 with 70.00 left is refused by a dialog that names the available amount.
        // The stored balance stays at 7000, which is 70.00 in hundredths.
        type(extract, R.id.et_money, "100");
        tap(extract, R.id.tv_submit);
        dialog("余额不足，当前可提现70.00元");
        assertEquals(7000, account(user).getLongValue("balance"));
    }

    @Test
    public void w2_withoutAlipayTheScreenSendsTheUserToBindIt() {
        loggedIn("13800000213");
        // Built directly. The account has no Alipay, so the bind row becomes visible.
        Activity extract = Robolectric.buildActivity(BalanceExtractActivity.class).setup().get();
        waitFor("the bind row", () -> find(extract, R.id.rl_go_bind_alipay).getVisibility() == View.VISIBLE);
        type(extract, R.id.et_money, "10");
        tap(extract, R.id.tv_submit);
        // Submitting without a bound account is refused by a toast, and the bind row then opens
        // BindAlipayActivity.
        assertEquals("请先绑定支付宝", ShadowToast.getTextOfLatestToast());
        open(extract, R.id.rl_go_bind_alipay, BindAlipayActivity.class);
    }

    @Test
    public void w2_aBalanceThatCannotLoadClosesItsSpinner() {
        loggedIn("13800000214");
        Activity extract = Robolectric.buildActivity(BalanceExtractActivity.class).setup().get();
        XTabLayout tabs = (XTabLayout) find(extract, R.id.tl_withdraw_type);
        // The second withdraw type is selected and its answers are awaited, so the request sent
        // after the server stops is the only one outstanding.
        tabs.getTabAt(1).select();
        waitForAnswers();
        // The server is stopped so that selecting the first type fails, and the loading dialog
        // must still close. The finally block starts it again, so a failed assertion does not
        // leave later tests without it.
        StandInServer.stop();
        try {
            tabs.getTabAt(0).select();
            waitFor("the spinner closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void w3_commissionSettlementChartsAndCodeRewards() {
        loggedIn("13800000204");
        Activity balance = open(mineTab(), R.id.tv_commission, BalanceDetailsActivity.class);
        // The commission link on the Mine tab opens BalanceDetailsActivity, whose grid has six
        // summary cells.
        waitFor("the summary grid", () -> ((GridView) find(balance, R.id.my_grid)).getCount() == 6);
        waitFor("yesterday's chart", () -> "¥12.90".equals(text(balance, R.id.tv_ownCommission_money)));
        // Yesterday's own commission is 12.90, which is 100.0% of that day's total, dated by
        // DateUtils.getYestoday.
        assertEquals("100.0%", text(balance, R.id.tv_ownCommission_rate));
        assertEquals(DateUtils.getYestoday(), text(balance, R.id.tv_date));

        tap(balance, R.id.ll_code_recommend);
        // The code-recommend row moves the pager to page 1 right away, so this is checked just
        // after tap's idle. That page's totals load afterwards.
        assertEquals(1, ((ViewPager) find(balance, R.id.vp)).getCurrentItem());
        waitFor("the code rewards", () -> "35.00".equals(text(balance, R.id.tv_accumulative_withdraw_money)));

        // CommissionSettleFragment takes a context in its constructor and is hosted alone. It
        // shows Taobao first, and the JD row switches it to JD.
        FragmentActivity host = host(new CommissionSettleFragment(context()));
        waitFor("Taobao's settled commission", () -> "29.90".equals(text(host, R.id.tv_autotrophic_commission)));
        assertEquals("5.00", text(host, R.id.tv_team_commission));
        assertEquals(2, rows(host, R.id.recyclerview));
        tap(host, R.id.tv_jd);
        waitFor("JD's settled commission", () -> "2.64".equals(text(host, R.id.tv_under_commission)));
    }

    @Test
    public void w4_withdrawalHistory() {
        ShopState.User user = loggedIn("13800000205");
        // Built directly, not from the tab. The history screen opened from the withdrawn total
        // repeats 30.00 and lists one row, matching the one entry in the account's withdrawals.
        Activity details = Robolectric.buildActivity(BalanceDetailsDydActivity.class).setup().get();
        waitFor("the withdrawals", () -> "30.00".equals(text(details, R.id.tv_user_accumulative_withdraw)));
        Activity history = open(details, R.id.tv_user_accumulative_withdraw, AccumulativeWithdrawActivity.class);
        assertEquals("30.00", text(history, R.id.tv_accumulative_withdraw_money));
        waitFor("the withdrawal rows", () -> rows(history, R.id.recyclerview) == 1);
        assertEquals(1, account(user).getJSONArray("withdrawals").size());
    }

    @Test
    public void w5_rechargeCodeList() {
        loggedIn("13800000206");
        FragmentActivity tab = mineTab();
        waitFor("the balance", () -> "120.00".equals(text(tab, R.id.tv_balance)));
        // The recharge-record link opens the code list, which shows a 30.00 total and the user's
        // phone number.
        Activity codes = open(tab, R.id.tv_recharge_record, AccumulativeRechargeActivity.class);
        assertEquals("30.00", text(codes, R.id.tv_accumulative_withdraw_money));
        waitFor("the redeemed code", () -> rows(codes, R.id.recyclerview) == 1);
        assertEquals("13800000206", text(codes, R.id.tv_user_phone));
    }

    @Test
    public void w6_redeemARechargeCodeOnce() {
        ShopState.User user = loggedIn("13800000207");
        Activity recharge = open(mineTab(), R.id.tv_recharge, CommonUserRechargeActivity.class);
        assertEquals("13800000207", text(recharge, R.id.tv_user_phone));
        // An empty code is refused by a toast straight away, checked without waiting.
        tap(recharge, R.id.tv_submit);
        assertEquals("请输入充值码", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.et_recharge_code, "CZ2024A");
        tap(recharge, R.id.tv_submit);
        // A valid code finishes the screen and sets freeBalance to 8000. A second screen given the
        // same code stays open and shows the used-code toast.
        waitFor("the redeemed code", recharge::isFinishing);
        assertEquals(8000, account(user).getLongValue("freeBalance"));

        Activity again = Robolectric.buildActivity(CommonUserRechargeActivity.class).setup().get();
        type(again, R.id.et_recharge_code, "CZ2024A");
        tap(again, R.id.tv_submit);
        toast("充值码已被使用");
        assertFalse(again.isFinishing());
    }

    @Test
    public void w7_pointsAndDailySignInOnceADay() {
        ShopState.User user = loggedIn("13800000208");
        // The intent comes from mineTool with the title and the target class. The grid has one
        // cell per day.
        Activity points = Robolectric.buildActivity(MyIntegralActivity.class, mineTool("签到积分", MyIntegralActivity.class)).setup().get();
        GridView days = (GridView) find(points, R.id.my_grid);
        waitFor("the month's days", () -> days.getAdapter() != null);
        // Grid positions start at 0, so an AppUtil.getDay() of 5 maps to position 4.
        int today = AppUtil.getDay() - 1;
        // performItemClick is given a fresh view from the adapter, because the GridView may not
        // have laid out that cell.
        days.performItemClick(days.getAdapter().getView(today, null, days), today, today);
        // Signing in takes the points from 100 to 110, shows a popup and changes today's cell
        // text.
        waitFor("the points", () -> "110".equals(text(points, R.id.tv_user_integral)));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        waitFor("today signed", () -> "已签到".equals(days.getAdapter().getItem(today)));

        // A second sign-in on the same day is refused by a toast, and the stored points stay at
        // 110.
        days.performItemClick(days.getAdapter().getView(today, null, days), today, today);
        toast("今日已签到，明天再来");
        assertEquals(110, account(user).getIntValue("points"));
        tap(points, R.id.tv_signin_rule);
        assertEquals(SigninRuleActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void w8_duodouLog() {
        loggedIn("13800000209");
        Activity duodou = open(mineTab(), R.id.tv_duodou, DuoDouDetailsActivity.class);
        // The balance reads 350 and the estimate reads 3.50, with three log rows.
        waitFor("the duodou", () -> "350".equals(text(duodou, R.id.tv_user_dou)));
        waitFor("the estimate", () -> "预估多豆: 3.50".equals(text(duodou, R.id.tv_estimate_dou)));
        waitFor("the log", () -> rows(duodou, R.id.recyclerView) == 3);
    }

    @Test
    public void w9_shareGoldToBalanceAndToShares() {
        ShopState.User user = loggedIn("13800000210");
        Activity gold = open(mineTab(), R.id.tv_share_gold, ShareGoldDetailsActivity.class);
        waitFor("the share gold", () -> "500.00".equals(text(gold, R.id.tv_share_gold)));

        Activity toBalance = open(gold, R.id.tv_exchange_balance, ShareGoldExchangeBalanceActivity.class);
        waitFor("the share gold", () -> "可兑换共享金: 500.00".equals(text(toBalance, R.id.tv_share_gold)));
        // Exchange amounts must be whole hundreds. 150 is refused by a toast, checked without
        // waiting. 100 goes through, finishes the screen, and leaves the stored balance at 22000,
        // which is 220.00 in hundredths.
        type(toBalance, R.id.et_money, "150");
        tap(toBalance, R.id.tv_confirm);
        assertEquals("兑换数量仅限为整百！", ShadowToast.getTextOfLatestToast());
        type(toBalance, R.id.et_money, "100");
        tap(toBalance, R.id.tv_confirm);
        waitFor("the exchange", toBalance::isFinishing);
        assertEquals(22000, account(user).getLongValue("balance"));

        Activity toStock = open(gold, R.id.tv_exchange_stock, ShareGoldExchangeStockActivity.class);
        // At 100 share gold per share, buying 2 shares costs 200. Afterwards the account holds 2
        // shares and a shareMoney of 20000.
        waitFor("the price", () -> "每1股份需要的共享金: 100".equals(text(toStock, R.id.tv_share_gold)));
        type(toStock, R.id.et_stock, "2");
        tap(toStock, R.id.tv_confirm);
        toast("兑换成功");
        // After success the screen starts ShareGoldDetailsActivity once. The second
        // getNextStartedActivity returns null, so no second details screen was started.
        assertEquals(ShareGoldDetailsActivity.class.getName(), shadowOf(toStock).getNextStartedActivity().getComponent().getClassName());
        assertNull("one details screen", shadowOf(toStock).getNextStartedActivity());
        assertEquals(2, account(user).getIntValue("shares"));
        assertEquals(20000, account(user).getLongValue("shareMoney"));
    }

    @Test
    public void w10_elemeIncome() {
        ShopState.User user = loggedIn("13800000211");
        // The old Ele.me order list is hosted alone and shows 3 orders at first.
        ElmOrderListOldFragment orders = new ElmOrderListOldFragment();
        FragmentActivity income = host(orders);
        waitFor("the notice", () -> "饿了么订单在确认收货后次月结算".equals(text(income, R.id.tv_eml_commission_warn)));
        waitFor("the orders", () -> rows(income, R.id.recyclerview) == 3);
        // with a second page loaded, a recreated view lists the first page again
        com.alibaba.fastjson.JSONArray all = account(user).getJSONArray("orders");
        JSONObject elm = all.stream().map(JSONObject.class::cast).filter(o -> "elm".equals(o.getString("platform"))).findFirst().get();
        // Adds ten copies of the first elm order with ids "740000100" to "740000109", so the
        // account then has 13 elm orders.
        for (int i = 0; i < 10; i++) {
            all.add(new JSONObject(elm).fluentPut("id", "74000010" + i));
        }
        // After the view is recreated, the first page holds 10. A load-more adds the remaining 3.
        recreateView(income, orders);
        waitFor("the first page", () -> rows(income, R.id.recyclerview) == 10);
        ((SmartRefreshLayout) find(income, R.id.smartRefresh)).autoLoadMore();
        waitFor("the second page", () -> rows(income, R.id.recyclerview) == 13);
        // After a second recreation only the first 10 may show. waitForAnswers and the count check
        // after it confirm that no late answer adds the second page again.
        recreateView(income, orders);
        waitFor("the first page again", () -> rows(income, R.id.recyclerview) == 10);
        waitForAnswers();
        assertEquals(10, rows(income, R.id.recyclerview));
        // ElmCommissionDetailsFragment shows a settled total of 2.25 and one settled order.
        FragmentActivity settled = host(new ElmCommissionDetailsFragment(context()));
        waitFor("the settled total", () -> "2.25".equals(text(settled, R.id.tv_elm_total_commission)));
        waitFor("the settled orders", () -> rows(settled, R.id.recyclerview) == 1);
    }

    @Test
    public void o1_commissionOrdersByPlatformScopeAndStatus() {
        loggedIn("13800000212");
        // The Taobao page starts with all 4 of the user's orders. The direct and team scopes each
        // show 1 order.
        FragmentActivity orders = Robolectric.buildActivity(MyOrderActivity.class, mineTool("我的订单", MyOrderActivity.class)).setup().get();
        View tb = page(orders, TBOrderListFragment.class);
        waitFor("my Taobao orders", () -> rows(tb) == 4);
        waitFor("an unsettled one", () -> "预估收入：".equals(firstRow(tb, R.id.tv_income_type)));
        tb.findViewById(R.id.rl_zhishu_order).performClick();
        waitFor("my direct members' orders", () -> rows(tb) == 1);
        tb.findViewById(R.id.rl_team_order).performClick();
        waitFor("my team's orders", () -> rows(tb) == 1);
        tb.findViewById(R.id.rl_personage_order).performClick();
        // no answer of an earlier tab is still on its way when the status is chosen
        waitForAnswers();
        tb.findViewById(R.id.rl_all_order).performClick();
        idle();
        // Takes the child at index 3 of the status popup's content view as the option to choose.
        // The status text then shows that option's label.
        TextView invalid = (TextView) ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(3);
        invalid.performClick();
        waitFor("my invalid orders", () -> rows(tb) == 1);
        assertEquals("已失效", ((TextView) tb.findViewById(R.id.tv_all_order)).getText().toString());

        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(1);
        View jd = page(orders, JDOrderListFragment.class);
        waitFor("my JD orders", () -> rows(jd) == 1);
        waitFor("its price", () -> "¥199.9".equals(firstRow(jd, R.id.tv_payment_money)));
        assertEquals("预估收入：", firstRow(jd, R.id.tv_income_type));
        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(2);
        View pdd = page(orders, PddOrderListFragment.class);
        waitFor("my unsettled PDD order", () -> "预估收入：".equals(firstRow(pdd, R.id.tv_income_type)));
        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(3);
        View elm = page(orders, ElmOrderListFragment.class);
        waitFor("my Ele.me orders", () -> rows(elm) == 3);
    }

    @Test
    public void o2_lookUpOneOrder() {
        loggedIn("13800000214");
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Activity query = open(orders, R.id.rl_order_query, OrderQueryActivity.class);
        // An empty order number is refused by a toast straight away. An unknown number gets a
        // toast only after the request returns, so that check waits.
        tap(query, R.id.tv_order_query);
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        type(query, R.id.et_order_id, "3021009999");
        tap(query, R.id.tv_order_query);
        toast("未查到该订单");
        type(query, R.id.et_order_id, "3021000004");
        tap(query, R.id.tv_order_query);
        // A known number shows the goods title, a settled status, the price and a visible payment
        // date.
        waitFor("the order", () -> "跑步鞋".equals(text(query, R.id.tv_goods_title)));
        assertEquals("已结算", text(query, R.id.tv_order_type));
        assertEquals("¥199.9", text(query, R.id.tv_payment_money));
        assertEquals(View.VISIBLE, query.findViewById(R.id.tv_order_payment_date).getVisibility());
    }

    // ---- helpers

    /** MineFragment in a plain activity, shown as the pager would show it. */
    private static FragmentActivity mineTab() {
        // MineFragment.newInstance is hosted the way host hosts any page, with its visible hint
        // set.
        return host(MineFragment.newInstance());
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when the hint is set. idle
        // then runs whatever that queued on the main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        idle();
        return host;
    }

    /** The view of the pager's page of that type. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Idles first so that pending fragment transactions after a pager change have run. It
        // throws instead of returning null, so a missing page fails with its class name.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The fragment's view made again, as when the fragment comes back from the back stack. */
    private static void recreateView(FragmentActivity host, Fragment fragment) {
        // Detaching removes the fragment's view but keeps the instance and its fields. Attaching
        // builds a new view, so this tests what the fragment keeps in fields across a view
        // rebuild.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    private static JSONObject account(ShopState.User user) {
        // Reads the account record under the user's "mine" key. Money values here are in
        // hundredths, such as 7000 for 70.00.
        return (JSONObject) user.data.get("mine");
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, so whatever a tap or commit queued is
        // applied before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the activity, also in a list's header. */
    private static View find(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Failing with the resource entry name makes a missing id show up by name, rather than as
        // a NullPointerException at a later cast.
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    private static void tap(Activity activity, int id) {
        find(activity, id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    private static int rows(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) find(activity, id)).getAdapter();
        // A list with no adapter yet counts as 0, so polling can start before data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static int rows(View page) {
        // Reads the page's recyclerview without checking for a null adapter, so it is only called
        // on pages whose list already has one.
        return ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** The text of a view in the first row of the page's list. */
    private static String firstRow(View page, int id) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Uses the holder the list has laid out at position 0, so the first row must already be
        // bound.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        // With a null default, a missing key never equals the expected text.
        return SharePreferenceUtils.getString(context(), key, null);
    }

    private static void toast(String text) {
        // showedToast checks every toast shown so far, not just the latest, so an earlier toast
        // with the same text also satisfies the wait.
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Waits for a dialog with the message, and closes it. */
    private static void dialog(String message) {
        // The message is read from tv_dialog_message, so only dialogs using that layout can match.
        // The isShowing check keeps an earlier, dismissed dialog from matching.
        waitFor("the dialog " + message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps a view and opens the screen it started, from the app's own intent. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        tap(from, id);
        // peekNextStartedActivity waits without taking the intent. getNextStartedActivity then
        // takes that same intent, so later checks see only later starts.
        waitFor("a started " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the tap opened another screen. The new activity is built with the app's
        // own intent and its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
