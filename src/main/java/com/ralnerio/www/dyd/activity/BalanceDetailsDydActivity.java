/*
 * Shows a balance screen: a list of balance-change records loaded 20 per page, under a header with
 * the current balance, total withdrawals and earnings estimates per platform tab. onCreate builds
 * the header into a WrapAdapter, starts three separate network requests and selects the "tb" tab,
 * which in turn requests that tab's estimates. Each request signs its path with HeadAssmblyUtils
 * into the shared keyMap field and reads the access token from SharePreferenceUtils. Each runs on
 * the io scheduler and delivers to the main thread, where views are updated. checkedType picks
 * which detail screen the header rows open, and currentPage and hasMore drive refresh and
 * load-more.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.BalanceDetailsDydAdapter;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.javabean.BlanceChangeListBean;
import com.ralnerio.www.dyd.javabean.EstimateInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 字段描述：余额详情
 */
public class BalanceDetailsDydActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Header widgets. They are all looked up from the inflated header view in initHeadView, not
     * from the activity layout, so they stay null until initView has run.
     */
    private RelativeLayout rl_back,llTb,llJd,llLive,llPdd;
    private TextView tvUserBalance,tvTb,tvJd,tvLive,tvPdd;
    /**
     * The withdraw label opens the withdrawal screen. The accumulated-withdraw label is filled
     * from GetUserBalance's totalBalanceRequest and opens the list of withdrawals.
     */
    private TextView tvUserWithdraw,tvUserAccumulativeWithdraw;
    /**
     * The valuation text views are overwritten by whichever estimate request answers last. The
     * "Num" views show a label with the order count in brackets.
     */
    private TextView tvTodayValuation,tvYesterdayValuation,tvTodayValuationNum,tvYesterdayValuationNum;
    private TextView tvMonthValuation,tvLastMonthValuation;
    private TextView tvMonthMoney,tvLastMonthMoney;
    private LinearLayout llValuation,llTodayValuation,llYesterdayValuation,llMonthValuation,llMonthMoney,llLastMonthValuation,llLastMonthMoney;

    /**
     * Underline markers for the four platform tabs. The checked* methods show only the selected
     * tab's marker and hide the other three.
     */
    private View vTb,vJd,vLive,vPdd;

    /**
     * The RecyclerView gets the WrapAdapter, never the inner BalanceDetailsDydAdapter directly, so
     * the header stays in the list as its first item.
     */
    private RecyclerView mRecyclerView;
    private WrapAdapter mWrapAdapter;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Inner adapter for the balance-change rows. It always receives the whole dataAll list through
     * updateData, never a single page.
     */
    private BalanceDetailsDydAdapter balanceDetailsDydAdapter;
    /**
     * "No record" placeholder. It is only toggled when page 1 comes back: shown if that page is
     * empty, hidden otherwise.
     */
    private RelativeLayout rlNoRecord;

    /**
     * Taken from the last list response, whatever its code. onLoadMore reads it to decide whether
     * to request the next page.
     */
    private boolean hasMore;
    /**
     * Dialog from the most recent getBlanceChangeList call. The list subscriber closes it through
     * this field, so a newer call replaces the reference the older subscriber will close.
     */
    public Dialog showLoadingDialog;
    /**
     * Signing values from HeadAssmblyUtils for the request being built: gmtStr, contentMD5 and
     * hmacCode. Every request method overwrites it just before reading it, so its contents only
     * matter during that synchronous build.
     */
    private Map<String, String> keyMap;
    /**
     * 1-based page of the balance-change list. Refresh resets it to 1, load-more increments it
     * before fetching.
     */
    private int currentPage=1;
    /**
     * Every record loaded so far, across pages. It is cleared only when page 1 arrives, and later
     * pages are appended in arrival order.
     */
    private List<BlanceChangeListBean.DataBean> dataAll =new ArrayList<>();
    /**
     * Valid values are "tb", "jd", "live" and "pdd", set only by the matching checked* method. Any
     * other value would make the header rows in onClick do nothing.
     */
    private String checkedType="tb";//tb淘宝，jd京东，live直播，pdd拼多多，


    /**
     * Order matters here. initView must run first because checkedTB and initListener both touch
     * header views that initView creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the RecyclerView, refresh layout and empty placeholder. The rest of the screen is
        // the separate header layout inflated later.
        setContentView(R.layout.activity_balance_details_dyd);
        // Sets up the list and inflates the header, so every header field is set from here on.
        initView();
        initData();
        checkedTB();
        // Listeners are attached after the first requests start, so a refresh or load-more can
        // only begin once initial loading is under way.
        initListener();
    }

    /**
     * Connects the RecyclerView, SmartRefreshLayout and adapters, then adds the header. The list
     * works as a single scrolling area in which the header scrolls with the records.
     */
    private void initView() {

        mRecyclerView = findViewById(R.id.recyclerView);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        rlNoRecord = findViewById(R.id.rl_no_record);
        balanceDetailsDydAdapter = new BalanceDetailsDydAdapter(BalanceDetailsDydActivity.this);
        mWrapAdapter = new WrapAdapter<>(balanceDetailsDydAdapter);
        // A grid with span count 1, which gives one full-width row per record. The WrapContent
        // variant is this project's own layout manager class.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getBaseContext(), GridLayoutManager.VERTICAL, 1, false));
        // Lets the WrapAdapter set span sizes on the grid so header rows take the full width. It
        // is called before setAdapter, while the layout manager is already in place.
        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);
        // Runs after setAdapter. addHeaderView inside it works on the same mWrapAdapter instance
        // the RecyclerView already shows.
        initHeadView();

    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        // Inflated with a null parent because the WrapAdapter, not a view group here, places the
        // header in the list.
        View header = getLayoutInflater().inflate(R.layout.header_balance_details_dyd, null);
        rl_back = header.findViewById(R.id.rl_back);
        tvUserBalance = header.findViewById(R.id.tv_user_balance);
        tvUserWithdraw = header.findViewById(R.id.tv_user_withdraw);
        tvUserAccumulativeWithdraw = header.findViewById(R.id.tv_user_accumulative_withdraw);

        tvTb = header.findViewById(R.id.tv_tb);
        vTb =  header.findViewById(R.id.v_tb);
        llTb = header.findViewById(R.id.ll_tb);
        tvLive = header.findViewById(R.id.tv_live);
        vLive =  header.findViewById(R.id.v_live);
        llLive = header.findViewById(R.id.ll_live);
        tvJd = header.findViewById(R.id.tv_jd);
        vJd =  header.findViewById(R.id.v_jd);
        llJd = header.findViewById(R.id.ll_jd);
        tvPdd = header.findViewById(R.id.tv_pdd);
        vPdd =  header.findViewById(R.id.v_pdd);
        llPdd = header.findViewById(R.id.ll_pdd);

        tvMonthMoney = header.findViewById(R.id.tv_month_money);
        tvTodayValuation = header.findViewById(R.id.tv_today_valuation);
        tvYesterdayValuation= header.findViewById(R.id.tv_yesterday_valuation);
        tvMonthValuation= header.findViewById(R.id.tv_month_valuation);
        tvLastMonthValuation= header.findViewById(R.id.tv_last_month_valuation);
        tvLastMonthMoney= header.findViewById(R.id.tv_last_month_money);
        llValuation=header.findViewById(R.id.ll_tb_valuation);
        llTodayValuation=header.findViewById(R.id.ll_today_valuation);
        llYesterdayValuation=header.findViewById(R.id.ll_yesterday_valuation);
        llMonthValuation=header.findViewById(R.id.ll_month_valuation);
        llMonthMoney=header.findViewById(R.id.ll_month_money);
        llLastMonthValuation=header.findViewById(R.id.ll_last_month_valuation);
        llLastMonthMoney=header.findViewById(R.id.ll_last_month_money);
        tvTodayValuationNum = header.findViewById(R.id.tv_today_valuation_num);
        tvYesterdayValuationNum = header.findViewById(R.id.tv_yesterday_valuation_num);




        // Adds the header to the adapter as an extra item, so it scrolls away with the list and
        // survives any updateData calls on the inner adapter.
        mWrapAdapter.addHeaderView(header);
    }

    /**
     * Starts the list, user-balance and balance-info requests, which run in parallel and finish in
     * any order. onRefresh calls this again and then reselects the current tab, so the same four
     * requests repeat on pull-to-refresh.
     */
    private void initData() {
        //获取余额变化明细
        getBlanceChangeList();
        //获取用户余额和提现信息
        getUserBalance();
        //获取余额
        getDouduoInfo();
    }

    /**
     * One OnClickListener, this activity, serves every clickable header view, and onClick tells
     * them apart by view id. Refresh and load-more callbacks also come back to this activity.
     */
    private void initListener() {
        rl_back.setOnClickListener(this);
        tvUserWithdraw.setOnClickListener(this);
        tvUserAccumulativeWithdraw.setOnClickListener(this);
        llTb.setOnClickListener(this);
        llJd.setOnClickListener(this);
        llPdd.setOnClickListener(this);
        llLive.setOnClickListener(this);
        llMonthValuation.setOnClickListener(this);
        llTodayValuation.setOnClickListener(this);
        llYesterdayValuation.setOnClickListener(this);
        llMonthMoney.setOnClickListener(this);
        llLastMonthValuation.setOnClickListener(this);
        llLastMonthMoney.setOnClickListener(this);

        // SmartRefreshLayout calls onRefresh on pull-down and onLoadMore on pull-up. Both methods
        // end the layout's animation themselves.
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    /**
     * Back closes the screen. Withdraw opens BalanceExtractActivity, the accumulated withdrawals
     * AccumulativeWithdrawActivity. Tab rows switch checkedType,
     * and the six valuation rows open the detail activity for the selected platform. Each detail
     * launch sends a title plus OrderType ("1" for the estimate rows, "2" for the settlement rows)
     * and ListType ("1" today, "2" yesterday, "3" this month, "4" last month).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_user_withdraw:
                // Forwards the "balance" extra this activity was started with, not the value shown
                // in tvUserBalance. If the caller sent none, the extra passed on is null.
                String balance = getIntent().getStringExtra("balance");
                Intent withdrawIntent = new Intent(getBaseContext(), BalanceExtractActivity.class);
                withdrawIntent.putExtra("balance", balance);
                startActivity(withdrawIntent);
                break;
            case R.id.tv_user_accumulative_withdraw:
                Intent withdrawsIntent = new Intent(getBaseContext(), AccumulativeWithdrawActivity.class);
                withdrawsIntent.putExtra("balance", tvUserAccumulativeWithdraw.getText().toString());
                startActivity(withdrawsIntent);
                break;
            case R.id.ll_tb:
                checkedTB();
                break;
            case R.id.ll_jd:
                checkedJD();
                break;
            case R.id.ll_live:
                checkedLive();
                break;
            case R.id.ll_pdd:
                checkedPDD();
                break;
            // Today's estimate: OrderType "1", ListType "1". Example: with checkedType "jd" this
            // opens JDEstimateAndAccountActivity with the JD title.
            case R.id.ll_today_valuation:
                Intent todayIntent;
                // Strings are compared with equals by the switch. A checkedType outside the four
                // cases matches nothing and no activity starts.
                switch (checkedType){
                    case "tb":
                        todayIntent = new Intent(getBaseContext(), TbEstimateAndAccountActivity.class);
                        todayIntent.putExtra("title", "淘宝今日预估");
                        todayIntent.putExtra("OrderType", "1");
                        todayIntent.putExtra("ListType", "1");
                        startActivity(todayIntent);
                        break;
                    case "jd":
                        todayIntent = new Intent(getBaseContext(), JDEstimateAndAccountActivity.class);
                        todayIntent.putExtra("title", "京东今日预估");
                        todayIntent.putExtra("OrderType", "1");
                        todayIntent.putExtra("ListType", "1");
                        startActivity(todayIntent);
                        break;
                    case "pdd":
                        todayIntent = new Intent(getBaseContext(), PddEstimateAndAccountActivity.class);
                        todayIntent.putExtra("title", "拼多多今日预估");
                        todayIntent.putExtra("OrderType", "1");
                        todayIntent.putExtra("ListType", "1");
                        startActivity(todayIntent);
                        break;
                    case "live":
                        todayIntent = new Intent(getBaseContext(), LiveEstimateAndAccountActivity.class);
                        todayIntent.putExtra("title", "直播今日预估");
                        todayIntent.putExtra("OrderType", "1");
                        todayIntent.putExtra("ListType", "1");
                        startActivity(todayIntent);
                        break;
                }

                break;
            // Yesterday's estimate: the same activities as the today row, with ListType "2"
            // instead of "1".
            case R.id.ll_yesterday_valuation:
                Intent yesterdayIntent;
                switch (checkedType){
                    case "tb":
                        yesterdayIntent = new Intent(getBaseContext(), TbEstimateAndAccountActivity.class);
                        yesterdayIntent.putExtra("title", "淘宝昨日预估");
                        yesterdayIntent.putExtra("OrderType", "1");
                        yesterdayIntent.putExtra("ListType", "2");
                        startActivity(yesterdayIntent);
                        break;
                    case "jd":
                        yesterdayIntent = new Intent(getBaseContext(), JDEstimateAndAccountActivity.class);
                        yesterdayIntent.putExtra("title", "京东昨日预估");
                        yesterdayIntent.putExtra("OrderType", "1");
                        yesterdayIntent.putExtra("ListType", "2");
                        startActivity(yesterdayIntent);
                        break;
                    case "pdd":
                        yesterdayIntent = new Intent(getBaseContext(), PddEstimateAndAccountActivity.class);
                        yesterdayIntent.putExtra("title", "拼多多昨日预估");
                        yesterdayIntent.putExtra("OrderType", "1");
                        yesterdayIntent.putExtra("ListType", "2");
                        startActivity(yesterdayIntent);
                        break;
                    case "live":
                        yesterdayIntent = new Intent(getBaseContext(), LiveEstimateAndAccountActivity.class);
                        yesterdayIntent.putExtra("title", "直播昨日预估");
                        yesterdayIntent.putExtra("OrderType", "1");
                        yesterdayIntent.putExtra("ListType", "2");
                        startActivity(yesterdayIntent);
                        break;
                }
                break;
            // This month's estimate: OrderType "1" with ListType "3".
            case R.id.ll_month_valuation:
                Intent monthValuationIntent;
                switch (checkedType){
                    case "tb":
                        monthValuationIntent = new Intent(getBaseContext(), TbEstimateAndAccountActivity.class);
                        monthValuationIntent.putExtra("title", "淘宝本月预估");
                        monthValuationIntent.putExtra("OrderType", "1");
                        monthValuationIntent.putExtra("ListType", "3");
                        startActivity(monthValuationIntent);
                        break;
                    case "jd":
                        monthValuationIntent = new Intent(getBaseContext(), JDEstimateAndAccountActivity.class);
                        monthValuationIntent.putExtra("title", "京东本月预估");
                        monthValuationIntent.putExtra("OrderType", "1");
                        monthValuationIntent.putExtra("ListType", "3");
                        startActivity(monthValuationIntent);
                        break;
                    case "pdd":
                        monthValuationIntent = new Intent(getBaseContext(), PddEstimateAndAccountActivity.class);
                        monthValuationIntent.putExtra("title", "拼多多本月预估");
                        monthValuationIntent.putExtra("OrderType", "1");
                        monthValuationIntent.putExtra("ListType", "3");
                        startActivity(monthValuationIntent);
                        break;
                    case "live":
                        monthValuationIntent = new Intent(getBaseContext(), LiveEstimateAndAccountActivity.class);
                        monthValuationIntent.putExtra("title", "直播本月预估");
                        monthValuationIntent.putExtra("OrderType", "1");
                        monthValuationIntent.putExtra("ListType", "3");
                        startActivity(monthValuationIntent);
                        break;
                }
                break;
            // This month's settlement: OrderType "2" picks settled figures, with the same ListType
            // "3" as the month estimate row.
            case R.id.ll_month_money:
                Intent monthMoneyIntent;
                switch (checkedType){
                    case "tb":
                        monthMoneyIntent = new Intent(getBaseContext(), TbEstimateAndAccountActivity.class);
                        monthMoneyIntent.putExtra("title", "淘宝本月结算");
                        monthMoneyIntent.putExtra("OrderType", "2");
                        monthMoneyIntent.putExtra("ListType", "3");
                        startActivity(monthMoneyIntent);
                        break;
                    case "jd":
                        monthMoneyIntent = new Intent(getBaseContext(), JDEstimateAndAccountActivity.class);
                        monthMoneyIntent.putExtra("title", "京东本月结算");
                        monthMoneyIntent.putExtra("OrderType", "2");
                        monthMoneyIntent.putExtra("ListType", "3");
                        startActivity(monthMoneyIntent);
                        break;
                    case "pdd":
                        monthMoneyIntent = new Intent(getBaseContext(), PddEstimateAndAccountActivity.class);
                        monthMoneyIntent.putExtra("title", "拼多多本月结算");
                        monthMoneyIntent.putExtra("OrderType", "2");
                        monthMoneyIntent.putExtra("ListType", "3");
                        startActivity(monthMoneyIntent);
                        break;
                    case "live":
                        monthMoneyIntent = new Intent(getBaseContext(), LiveEstimateAndAccountActivity.class);
                        monthMoneyIntent.putExtra("title", "直播本月结算");
                        monthMoneyIntent.putExtra("OrderType", "2");
                        monthMoneyIntent.putExtra("ListType", "3");
                        startActivity(monthMoneyIntent);
                        break;
                }
                break;
            // Last month's estimate: OrderType "1", ListType "4".
            case R.id.ll_last_month_valuation:
                Intent lastMonthValuationIntent;
                switch (checkedType){
                    case "tb":
                        lastMonthValuationIntent = new Intent(getBaseContext(), TbEstimateAndAccountActivity.class);
                        lastMonthValuationIntent.putExtra("title", "淘宝上月预估");
                        lastMonthValuationIntent.putExtra("OrderType", "1");
                        lastMonthValuationIntent.putExtra("ListType", "4");
                        startActivity(lastMonthValuationIntent);
                        break;
                    case "jd":
                        lastMonthValuationIntent = new Intent(getBaseContext(), JDEstimateAndAccountActivity.class);
                        lastMonthValuationIntent.putExtra("title", "京东上月预估");
                        lastMonthValuationIntent.putExtra("OrderType", "1");
                        lastMonthValuationIntent.putExtra("ListType", "4");
                        startActivity(lastMonthValuationIntent);
                        break;
                    case "pdd":
                        lastMonthValuationIntent = new Intent(getBaseContext(), PddEstimateAndAccountActivity.class);
                        lastMonthValuationIntent.putExtra("title", "拼多多上月预估");
                        lastMonthValuationIntent.putExtra("OrderType", "1");
                        lastMonthValuationIntent.putExtra("ListType", "4");
                        startActivity(lastMonthValuationIntent);
                        break;
                    case "live":
                        lastMonthValuationIntent = new Intent(getBaseContext(), LiveEstimateAndAccountActivity.class);
                        lastMonthValuationIntent.putExtra("title", "直播上月预估");
                        lastMonthValuationIntent.putExtra("OrderType", "1");
                        lastMonthValuationIntent.putExtra("ListType", "4");
                        startActivity(lastMonthValuationIntent);
                        break;
                }
                break;
            // Last month's settlement: OrderType "2", ListType "4". With checkedType "pdd" this
            // opens PddEstimateAndAccountActivity.
            case R.id.ll_last_month_money:
                Intent lastMonthMoneyIntent;
                switch (checkedType){
                    case "tb":
                        lastMonthMoneyIntent = new Intent(getBaseContext(), TbEstimateAndAccountActivity.class);
                        lastMonthMoneyIntent.putExtra("title", "淘宝上月结算");
                        lastMonthMoneyIntent.putExtra("OrderType", "2");
                        lastMonthMoneyIntent.putExtra("ListType", "4");
                        startActivity(lastMonthMoneyIntent);
                        break;
                    case "jd":
                        lastMonthMoneyIntent = new Intent(getBaseContext(), JDEstimateAndAccountActivity.class);
                        lastMonthMoneyIntent.putExtra("title", "京东上月结算");
                        lastMonthMoneyIntent.putExtra("OrderType", "2");
                        lastMonthMoneyIntent.putExtra("ListType", "4");
                        startActivity(lastMonthMoneyIntent);
                        break;
                    case "pdd":
                        lastMonthMoneyIntent = new Intent(getBaseContext(), PddEstimateAndAccountActivity.class);
                        lastMonthMoneyIntent.putExtra("title", "拼多多上月结算");
                        lastMonthMoneyIntent.putExtra("OrderType", "2");
                        lastMonthMoneyIntent.putExtra("ListType", "4");
                        startActivity(lastMonthMoneyIntent);
                        break;
                    case "live":
                        lastMonthMoneyIntent = new Intent(getBaseContext(), LiveEstimateAndAccountActivity.class);
                        lastMonthMoneyIntent.putExtra("title", "直播上月结算");
                        lastMonthMoneyIntent.putExtra("OrderType", "2");
                        lastMonthMoneyIntent.putExtra("ListType", "4");
                        startActivity(lastMonthMoneyIntent);
                        break;
                }
                break;

        }
    }

    /**
     * 获取余额变化明细
     */
    private void getBlanceChangeList() {

        // A fresh dialog is shown for every page request, including load-more pages, and its
        // reference replaces any earlier one in the field.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // The signed path includes the query string with the current page and a size of 20. It
            // has to agree with the page and size arguments sent below, so changing the page size
            // means changing both.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetBlanceChangeList?page=" + currentPage + "&size=20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read on every call rather than cached, so a token saved elsewhere is used on the next
        // request. A missing token is passed on as null.
        String accessToken = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        // The request is built synchronously, so keyMap is read here before any other request
        // method can overwrite it. The network work runs on io, and callbacks come back on the
        // main thread where views may be changed.
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getBlanceChangeList(currentPage, 20, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // onCompleted follows onNext when the stream ends normally, so the dialog may
                    // be closed twice. This is the path that closes it when onNext returned early.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    // Errors close the dialog and step back a failed load-more's page, so the next
                    // pull-up requests that page again. The list and hasMore keep their values.
                    @Override
                    public void onError(Throwable e) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    // Parses the whole response into BlanceChangeListBean. Only a code of 1
                    // changes the list. Any other code leaves dataAll and the views untouched
                    // apart from hasMore.
                    @Override
                    public void onNext(JSONObject s) {
                        BlanceChangeListBean blanceChangeListBean = JSON.parseObject(s.toString(), BlanceChangeListBean.class);
                        // Set before the code check, so a response with a non-1 code can still
                        // switch load-more on or off.
                        hasMore = blanceChangeListBean.isHasMore();
                        // Example with a code of 1: page 1 with 20 items replaces dataAll; page 2
                        // with 5 items brings dataAll to 25, and the adapter gets all 25.
                        if (blanceChangeListBean.getCode() == 1) {
                            List<BlanceChangeListBean.DataBean> dataBeanList = blanceChangeListBean.getData();
                            // Page 1 means a first load or a refresh. Clearing first drops records
                            // from an earlier session of scrolling.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(dataBeanList);
                                // When page 1 is empty, the placeholder is shown and the
                                // adapter is given the empty list, so no earlier rows stay.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    balanceDetailsDydAdapter.updateData(dataAll);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    balanceDetailsDydAdapter.updateData(dataAll);
                                }
                            } else {
                                // Later pages are appended before the size check, so an empty page
                                // adds nothing and only triggers the toast.
                                dataAll.addAll(dataBeanList);
                                // A non-empty page re-sends the full accumulated list. An empty
                                // page ends with a toast and returns without closing the dialog
                                // here, leaving that to onCompleted.
                                if (dataBeanList.size() > 0) {
                                    balanceDetailsDydAdapter.updateData(dataAll);
                                } else {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                            }
                        }
                        // Reached for a code other than 1, for page 1 and for non-empty later
                        // pages.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }


    /**
     * 获取余额信息
     */
    private void getDouduoInfo() {

        // Reads the token through NimUIKit's context, unlike the other requests, which use
        // getBaseContext. Both read the same preference key.
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            // This request's signature covers the bare path with no query string, because the call
            // below sends only header-style arguments.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetDouduoInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Errors and completion are ignored, so on failure tvUserBalance keeps its layout text.
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getDouduoInfo("1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Parses into a generic fastjson object instead of a bean and reads code as a
                    // string. Only "1" updates the balance.
                    @Override
                    public void onNext(JSONObject s) {
                        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.parse(s.toString());
                        if (jsonObject.getString("code").equals("1")) {
                            String balance = jsonObject.getJSONObject("data").getString("balance");
                            // The server value is divided by 100 and shown with two decimals. For
                            // example, "12345" becomes 123.45 and "5" becomes 0.05. A non-numeric
                            // balance makes parseDouble throw inside onNext.
                            tvUserBalance.setText(String.format("%.2f",Double.parseDouble(balance) / 100));//余额（元）
                        }
                    }
                });
    }

    /**
     * 获取用户余额和提现信息
     */

    private void getUserBalance() {
        try {
            // The same signing pattern with the bare GetUserBalance path. Failures are swallowed,
            // and keyMap is then used as it stands below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getGetUserBalance("1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // There is no code check here. The "data" object is read directly from any
                    // response that reaches onNext.
                    @Override
                    public void onNext(JSONObject s) {
                        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.parse(s.toString());
                        // totalBalance is read and thrown away. Only totalBalanceRequest reaches
                        // the screen.
                        com.alibaba.fastjson.JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        dataJsonObject.getString("totalBalance");//用户累计收益
                        // Shown as received, with no division by 100 or decimal formatting, unlike
                        // the balance in getDouduoInfo.
                        String totalBalanceRequest = dataJsonObject.getString("totalBalanceRequest");//用户累计提现
                        tvUserAccumulativeWithdraw.setText(totalBalanceRequest);

                    }
                });

    }



    /**
     * 淘宝-实时预估及本月预估结算数据
     */
    private void getTbEstimateInfo() {
        try {
            // Signs the Taobao statistics path, which covers today, yesterday, this month and last
            // month in one response.
            keyMap = HeadAssmblyUtils.HeadAssembly( "/api/TbOrderStatistical/TbEstimateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        // Unlike the pdd and live variants, this method shows no progress of its own. Its
        // callbacks still dismiss the shared progress dialog on success, error and completion.
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getTbEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // dismissLoadingProgress is called from all three callbacks, so on success it
                    // runs twice. The shared dialog must tolerate repeated dismissal.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        // Dismisses before parsing, so a parse failure below cannot leave the
                        // dialog on screen.
                        ProgressDialogUtils.dismissLoadingProgress();

                        EstimateInfoBean estimateInfoBean=JSON.parseObject(s.toString(),EstimateInfoBean.class);
                        int code = estimateInfoBean.getCode();
                        // Only a code of 1 updates the header, and only while "tb" is still
                        // selected. Other codes leave the figures from the previously selected
                        // tab showing.
                        if (code==1 && "tb".equals(checkedType)){
                            EstimateInfoBean.DataBean dataBean = estimateInfoBean.getData();
                            // today and yesterday are nested objects carrying an amount and an
                            // order count. The month figures are plain fields on dataBean.
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = dataBean.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = dataBean.getYesterdayEstimate();

                            // Each amount goes through AppUtil.changTVsize before display.
                            // Whatever styled text it returns is set as given.
                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            // Builds a label like "今日预估（3笔）" from an order count of 3, using
                            // full-width brackets.
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");

                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");

                            // tvMonthMoney takes the settlement figure and tvMonthValuation the
                            // estimate, matching the row intents that send OrderType "2" and "1".
                            tvMonthMoney.setText(AppUtil.changTVsize(dataBean.getMonthSettlement()));
                            tvMonthValuation.setText(AppUtil.changTVsize(dataBean.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(dataBean.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(dataBean.getLastMonthSettlement()));
                        }
                    }
                });
    }

    /**
     * 京东-实时预估及本月预估结算数据
     */
    private void getJdEstimateInfo() {
        // The JD variant parses the same EstimateInfoBean layout as Taobao and fills the same
        // header views.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly( "/api/JDOrderStatistical/JDEstimateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getJDEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // Nothing is dismissed in these callbacks, and this method shows no dialog of
                    // its own either.
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        // The body matches the Taobao handler. Any change to how estimates are
                        // shown has to be made in all four handlers.
                        EstimateInfoBean estimateInfoBean=JSON.parseObject(s.toString(),EstimateInfoBean.class);
                        int code = estimateInfoBean.getCode();
                        if (code==1 && "jd".equals(checkedType)){
                            EstimateInfoBean.DataBean dataBean = estimateInfoBean.getData();
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = dataBean.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = dataBean.getYesterdayEstimate();

                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");

                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");

                            tvMonthMoney.setText(AppUtil.changTVsize(dataBean.getMonthSettlement()));
                            tvMonthValuation.setText(AppUtil.changTVsize(dataBean.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(dataBean.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(dataBean.getLastMonthSettlement()));
                        }
                    }
                });
    }

    /**
     * 拼多多-实时预估及本月预估结算数据
     */
    private void getPddEstimateInfo() {
        // Shows the shared progress dialog with the base context. The callbacks below close it
        // with dismissLoadingProgress.
        ProgressDialogUtils.showLoadingProgress(getBaseContext());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/PddOrderStatistical/PDDCountStatistical");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getPddEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        ProgressDialogUtils.dismissLoadingProgress();

                        EstimateInfoBean estimateInfoBean=JSON.parseObject(s.toString(),EstimateInfoBean.class);
                        int code = estimateInfoBean.getCode();
                        if (code==1 && "pdd".equals(checkedType)){
                            EstimateInfoBean.DataBean dataBean = estimateInfoBean.getData();
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = dataBean.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = dataBean.getYesterdayEstimate();

                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");

                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");

                            tvMonthMoney.setText(AppUtil.changTVsize(dataBean.getMonthSettlement()));
                            tvMonthValuation.setText(AppUtil.changTVsize(dataBean.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(dataBean.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(dataBean.getLastMonthSettlement()));
                        }
                    }
                });
    }

    /**
     * 直播-实时预估及本月预估结算数据
     */
    private void getLiveEstimateInfo() {
        // Like the pdd variant, it shows the shared progress dialog before signing and building
        // the request.
        ProgressDialogUtils.showLoadingProgress(getBaseContext());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveCapital/LiveEstimateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getLiveEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject s) {
                        ProgressDialogUtils.dismissLoadingProgress();

                        EstimateInfoBean estimateInfoBean=JSON.parseObject(s.toString(),EstimateInfoBean.class);
                        int code = estimateInfoBean.getCode();
                        if (code==1 && "live".equals(checkedType)){
                            EstimateInfoBean.DataBean dataBean = estimateInfoBean.getData();
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = dataBean.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = dataBean.getYesterdayEstimate();

                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");

                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");

                            tvMonthMoney.setText(AppUtil.changTVsize(dataBean.getMonthSettlement()));
                            tvMonthValuation.setText(AppUtil.changTVsize(dataBean.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(dataBean.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(dataBean.getLastMonthSettlement()));
                        }
                    }
                });
    }

    /**
     * Marks "tb" as the selected tab, puts the others in the unselected color with their markers
     * hidden, and then requests Taobao estimates. The header figures change only when that
     * response comes back.
     */
    @SuppressLint("ResourceAsColor")
    public void checkedTB(){
        // Set before the request, so the rows in onClick route to Taobao right away, even while
        // the old platform's figures are still on screen.
        checkedType="tb";
        tvTb.setTextColor(Color.parseColor("#E21918"));
        vTb.setVisibility(View.VISIBLE);
        tvJd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vPdd.setVisibility(View.GONE);
        tvLive.setTextColor(Color.parseColor("#FF6F6F6F"));
        vLive.setVisibility(View.GONE);
        // Every tab click refetches. A response that lands after another tab was selected is
        // ignored by its handler.
        getTbEstimateInfo();
    }
    /**
     * Marks "jd" as the selected tab and hides the other markers. It then fetches JD estimates
     * into the same header views.
     */
    @SuppressLint("ResourceAsColor")
    public void checkedJD(){
        checkedType="jd";
        tvTb.setTextColor(Color.parseColor("#FF6F6F6F"));
        vTb.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#E21918"));
        vJd.setVisibility(View.VISIBLE);
        tvPdd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vPdd.setVisibility(View.GONE);
        tvLive.setTextColor(Color.parseColor("#FF6F6F6F"));
        vLive.setVisibility(View.GONE);
        getJdEstimateInfo();
    }
    /**
     * Marks "live" as the selected tab. Its request fills the shared header views through the same
     * bean as the other tabs.
     */
    @SuppressLint("ResourceAsColor")
    public void checkedLive(){
        checkedType="live";
        tvLive.setTextColor(Color.parseColor("#E21918"));
        vLive.setVisibility(View.VISIBLE);
        tvTb.setTextColor(Color.parseColor("#FF6F6F6F"));
        vTb.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vPdd.setVisibility(View.GONE);
        getLiveEstimateInfo();
    }
    /**
     * Marks "pdd" as the selected tab. Its request shows the shared progress dialog until the
     * callbacks dismiss it.
     */
    @SuppressLint("ResourceAsColor")
    public void checkedPDD(){
        checkedType="pdd";
        tvTb.setTextColor(Color.parseColor("#FF6F6F6F"));
        vTb.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#E21918"));
        vPdd.setVisibility(View.VISIBLE);
        tvLive.setTextColor(Color.parseColor("#FF6F6F6F"));
        vLive.setVisibility(View.GONE);
        getPddEstimateInfo();
    }


    /**
     * Resets to page 1 before initData, so the list request it starts replaces dataAll instead of
     * appending to it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新时从第一页重新加载明细
        currentPage = 1;
        initData();
        // Refetches the estimates of the tab the user is on.
        switch (checkedType){
            case "tb":
                checkedTB();
                break;
            case "jd":
                checkedJD();
                break;
            case "pdd":
                checkedPDD();
                break;
            case "live":
                checkedLive();
                break;
        }
        // Ends the refresh animation right away instead of waiting for the requests. Their loading
        // dialogs show progress instead.
        mSmartRefresh.finishRefresh();
    }

    /**
     * Fetches the next page only when the last list response reported more data. Otherwise it just
     * shows the "no more" toast.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // hasMore starts false and becomes true only after a list response sets it, so a pull-up
        // before the first response arrives gets the toast.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            // Incremented before the request so the signed path and the page argument both carry
            // the new page. Example: going from page 2 requests page 3 with size 20.
            currentPage++;
            getBlanceChangeList();
        }
        // Ends the load-more animation at once. The rows show up later when getBlanceChangeList's
        // onNext updates the adapter.
        mSmartRefresh.finishLoadMore();
    }
}
