/*
 * Shows a paged list of all-day best-selling goods. The title and header image come from the
 * launching intent's "iconName" and "noteInformation" extras. getGoodsList fetches one page per
 * call into dataAll, which feeds homeCommonGoodsAdapter. currentPage is the shared cursor:
 * pull-to-refresh resets it to 1, load-more increments it, and scrolling the NestedScrollView to
 * its bottom triggers load-more. Each fetch shows a loading dialog that every callback dismisses.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.homeCommonGoodsAdapter;
import com.ralnerio.www.dyd.javabean.TodayDiscountBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 全天热销通用商品Activity

public class AllDayHotSaleActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Head
     */
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView ivTopBg;
    /**
     * mainbody
     */
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerview;
    private SmartRefreshLayout smartRefresh;
    /**
     * One-based page index sent as PageIndex; page 1 replaces the list, higher pages append to it.
     */
    private int currentPage = 1;
    private homeCommonGoodsAdapter homeCommonGoodsAdapter;
    /**
     * Accumulates every page loaded since the last refresh; the adapter is always handed this
     * whole list.
     */
    private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Header values from HeadAssmblyUtils, rebuilt for each page because the signed path includes
     * the page number.
     */
    Map<String, String> keyMap = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_home_common_layout);
        initView();
        initData();
    }

    private void initView() {
        //Head
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTopBg = (ImageView) findViewById(R.id.iv_top_bg);
        String iconName = getIntent().getStringExtra("iconName");
        String noteInformation = getIntent().getStringExtra("noteInformation");
        tvTitle.setText(iconName);
        ImageUtils.setImage(noteInformation, ivTopBg);

        //mainbody
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        // Nested scrolling is off so the RecyclerView lays out at full height inside the
        // NestedScrollView, which does the scrolling; that is why the bottom is detected on the
        // scroll view rather than on the list.
        recyclerview.setNestedScrollingEnabled(false);
        homeCommonGoodsAdapter = new homeCommonGoodsAdapter(this);
        recyclerview.setAdapter(homeCommonGoodsAdapter);
        rlBack.setOnClickListener(this);
        // The bottom is reached when the scroll offset equals content height minus view height:
        // with content 3000 px tall in an 1800 px view, the test fires at scrollY 1200 and asks
        // the refresh layout to load the next page.
        nestedScrollView.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    // ScrollView 滑动监听
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                               int oldScrollX, int oldScrollY) {
                        //v.getMeasuredHeight() 视图高度,包含padding 不包括过度滑动区域
                        //v.getChildAt(0).getMeasuredHeight() 内容高度,即所有子视图测量高度
                        //v.getScrollY() 当前滚动的距离
                        if (scrollY
                                == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                            // 滑动到了底部的逻辑
                            smartRefresh.autoLoadMore();
                        }
                    }
                });
    }


    private void initData() {
        getGoodsList();
    }


    /*
        获取全天热销商品列表
     */
    private void getGoodsList() {
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The page number is part of the signed path, so it must match the currentPage passed
            // to getAllDaySales.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetAllDaySales?PageIndex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(AllDayHotSaleActivity.this, "access_token", null);

        // The request runs on an IO thread and its callbacks on the main thread, so they can
        // update the adapter directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getAllDaySales(currentPage, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed on completion, on error and on each result, so
                        // it closes whichever way the request ends.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();

                        TodayDiscountBean todayDiscountBean = JSON.parseObject(json.toString(), TodayDiscountBean.class);
                        if (todayDiscountBean.getCode() == 1) {
                            List<TodayDiscountBean.DataBean> data = todayDiscountBean.getData();
                            // A first-page result clears earlier items before adding, so a refresh
                            // never duplicates rows.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeCommonGoodsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // On later pages an empty result adds nothing and shows the
                                // "没有更多了" toast instead of refreshing the adapter.
                                if (data.size() > 0) {
                                    homeCommonGoodsAdapter.updateData(dataAll);
                                } else {
                                    ToastUtil.showToast("没有更多了");
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the fetch so getGoodsList requests the next one, for
        // example page 3 after page 2.
        currentPage = currentPage + 1;
        initData();
        // The load-more indicator is closed as soon as the request is issued; the response arrives
        // later through onNext.
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes onNext clear dataAll and reload the list from the start.
        currentPage = 1;
        initData();
        smartRefresh.finishRefresh();
    }

}
