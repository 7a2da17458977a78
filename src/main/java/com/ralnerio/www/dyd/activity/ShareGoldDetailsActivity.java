/*
 * Lists a user's share-gold log page by page under a header that shows the current share-gold
 * balance, with buttons that open exchange screens. getDouduoInfo fills the header amount and runs
 * on every onResume, refresh and activity result. getShareMoneyLog loads the page given by
 * currentPage, 20 rows at a time, into dataAll. Pull-to-refresh and onActivityResult reset paging
 * to page 1, while load-more advances the page only when the last response reported hasMore. The
 * list is shown through a WrapAdapter that holds the header view, so both the header's back button
 * and its balance text belong to that inflated header.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.ralnerio.www.dyd.adapter.ShareGoldDetailsAdapter;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.javabean.ShareGoldListBean;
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
 * 功能：共享金明细
 */
public class ShareGoldDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout                  rl_back;
    private TextView                        tvShareGold;
    private ShareGoldDetailsAdapter         shareGoldDetailsAdapter;
    private TextView                        tvExchangeStock;
    private TextView                        tvExchangeBalance;
    private RecyclerView                    mRecyclerView;
    private SmartRefreshLayout              mSmartRefresh;
    private WrapAdapter                     mWrapAdapter;
    /**
     * One-based page index; it is reset to 1 on refresh or activity result and incremented only in
     * onLoadMore when hasMore is true.
     */
    private int                             currentPage = 1;
    /**
     * Starts false, so a load-more before the first response arrives only shows the "no more"
     * toast.
     */
    private boolean                         hasMore;
    private RelativeLayout                  rlNoRecord;
    private Map<String, String>             keyMap;
    /**
     * Holds every page loaded so far; the whole list is handed to the adapter on each update, not
     * just the new page.
     */
    private List<ShareGoldListBean.DataBean> dataAll    = new ArrayList<>();
    /**
     * Reassigned on every getShareMoneyLog call and closed by that call's callbacks.
     */
    public  Dialog                          showLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_gold_details);

        // The order matters: initView creates rl_back inside the header, and initListener sets a
        // listener on it.
        initView();
        // Loads page 1 only; the header amount is loaded by onResume, which runs after onCreate.
        initData();
        initListener();

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);

        tvExchangeStock = findViewById(R.id.tv_exchange_stock);
        tvExchangeBalance = findViewById(R.id.tv_exchange_balance);

        shareGoldDetailsAdapter = new ShareGoldDetailsAdapter(this);
        // Wraps the detail adapter so a header row can sit above it; change notifications go
        // through mWrapAdapter.
        mWrapAdapter = new WrapAdapter<>(shareGoldDetailsAdapter);
        // Span count 1 with vertical orientation, so the grid behaves as a single-column list.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getBaseContext(), 1, GridLayoutManager.VERTICAL, false));

        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);

        // Runs after mWrapAdapter exists, because the header is added to it.
        initHeadView();

        //兑换余额
        tvExchangeBalance.setOnClickListener(this);
        //兑换定增股
        tvExchangeStock.setOnClickListener(this);
    }

    private void initHeadView() {
        // Inflated with no parent; its views are found through headerView, not the activity
        // layout.
        View headerView = getLayoutInflater().inflate(R.layout.header_share_gold_details, null);

        rl_back = headerView.findViewById(R.id.rl_back);
        tvShareGold = headerView.findViewById(R.id.tv_share_gold);


        mWrapAdapter.addHeaderView(headerView);
    }


    private void initData() {
        getShareMoneyLog();
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //兑换余额
            case R.id.tv_exchange_balance:
                startActivity(new Intent(this, ShareGoldExchangeBalanceActivity.class));
                break;
            //兑换定增股
            case R.id.tv_exchange_stock:
                startActivity(new Intent(this, ShareGoldExchangeStockActivity.class));
                break;
            //返回
            case R.id.rl_back:
                finish();
                break;
        }
    }

    //查询共享金
    private void getDouduoInfo() {
        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetDouduoInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getDouduoInfo("1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        JSONObject parseObject = (JSONObject) JSON.parse(jsonObject.toString());

                        String code = parseObject.getString("code");

                        // Only code "1" updates the header; any other code leaves the previous
                        // amount shown.
                        if (code.equals("1")) {
                            JSONObject data = parseObject.getJSONObject("data");
                            String shareMoney = data.getString("shareMoney");
                            // The server amount is divided by 100 and shown with two decimals, for
                            // example a shareMoney of "12345" is shown as 123.45.
                            String format = String.format("%.2f", Double.parseDouble(shareMoney) / 100);
                            tvShareGold.setText(format);
                        }
                    }
                });
    }

    //获取共享金明细
    private void getShareMoneyLog() {
        //弹出进度条
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        try {
            // The signed path carries the same page and size of 20 that are sent as request
            // parameters.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetShareMoneyLog?page=" + currentPage + "&size=20");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String access_token = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        final int requestPage = currentPage;

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getShareMoneyLog(currentPage, 20, "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // Also closes the dialog when onNext returns early for an empty later page.
                    @Override
                    public void onCompleted() {
                        /**
                         * 隐藏进度条
                         * */
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestPage > 1 && currentPage == requestPage) {
                            currentPage--;
                        }
                        /**
                         * 隐藏进度条
                         * */
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ShareGoldListBean shareGoldListBean = JSON.parseObject(jsonObject.toString(), ShareGoldListBean.class);
                        // Taken before the code check, so even a response with a non-success code
                        // updates hasMore.
                        hasMore = shareGoldListBean.isHasMore();
                        if (shareGoldListBean.getCode() == 1) {
                            List<ShareGoldListBean.DataBean> data = shareGoldListBean.getData();
                            // Page 1 replaces the list; an empty first page shows the no-record
                            // view, and the adapter is left untouched.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    shareGoldDetailsAdapter.updateData(dataAll);
                                }
                            } else {
                                // For later pages the rows are appended first; an empty page then
                                // shows a toast and returns before notifying, which leaves the
                                // list unchanged.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                shareGoldDetailsAdapter.updateData(dataAll);
                            }
                            mWrapAdapter.notifyDataSetChanged();
                        }
                        /**
                         * 隐藏进度条
                         * */
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);

                    }
                });
    }




    @Override
    protected void onResume() {
        super.onResume();
        //查询共享金
        getDouduoInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and reloads both the header and page 1; the refresh indicator is finished
        // at once, without waiting for either request.
        currentPage = 1;
        //查询头部信息
        getDouduoInfo();
        //查询共享金明细
        getShareMoneyLog();
        mRecyclerView.scrollToPosition(0);
        mSmartRefresh.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When hasMore is false no request is sent; in both branches the load-more indicator is
        // finished immediately.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage++;
            getShareMoneyLog();
        }
        mSmartRefresh.finishLoadMore();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回后整体刷新
        currentPage = 1;
        getDouduoInfo();
        getShareMoneyLog();
        mRecyclerView.scrollToPosition(0);
        mSmartRefresh.finishLoadMore();
    }
}
