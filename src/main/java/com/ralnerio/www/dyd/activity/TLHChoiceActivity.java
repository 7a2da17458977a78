/*
 * Shows a paged list of goods from the daily-push endpoint inside a pull-to-refresh layout.
 * onCreate builds the views and fetches page 1. Pull-down resets currentPage to 1 and fetches
 * again. Load-more increments currentPage; it fires from the footer gesture or when the
 * NestedScrollView reaches its bottom. Each response is parsed into TodayDiscountBean, and when
 * its code is 1 the page either replaces dataAll (page 1) or is appended to it. The whole dataAll
 * list is then handed to the adapter, so currentPage and dataAll are the state shared by the
 * listeners and the network callback.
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
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 淘惠严选页
 */
public class TLHChoiceActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView ivTopBg;
    private RecyclerView recyclerview;
    private homeCommonGoodsAdapter homeCommonGoodsAdapter;
    private NestedScrollView nestedScrollView;

    private SmartRefreshLayout smartRefresh;
    /**
     * One-based page index sent to the server; the value 1 also tells the response handler to
     * replace rather than append.
     */
    private int currentPage=1;
    /**
     * Items accumulated over every loaded page; the adapter always receives this full list, never
     * just the latest page.
     */
    private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Page whose response was last handled; differs from currentPage while a request is pending.
     */
    private int loadedPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏黑色字
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_home_common_layout);

        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTopBg = (ImageView) findViewById(R.id.iv_top_bg);

        tvTitle.setText("淘惠严选");
        ivTopBg.setBackgroundResource(R.drawable.bg_tlh_secelet);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // The list sits inside a NestedScrollView, so it is auto-measured to its full height and
        // its own nested scrolling is turned off; the outer scroll view does the scrolling and
        // end-of-list detection.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        homeCommonGoodsAdapter = new homeCommonGoodsAdapter(TLHChoiceActivity.this);
        recyclerview.setAdapter(homeCommonGoodsAdapter);

        rlBack.setOnClickListener(this);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires at the maximum scroll offset, content height minus viewport height; e.g.
                // 3000 px of content in a 1800 px viewport triggers at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Starts the layout's load-more, which calls back into onLoadMore and so
                    // fetches the next page.
                    smartRefresh.autoLoadMore();
                }
            }
        });
    }

    private void initData() {

        getGoodsList();
    }

    /**
     * 获取当日精选列表
     */
    Map<String, String> keyMap = null;
    /**
     * Fetches the page held in currentPage with a loading dialog shown; every callback dismisses
     * the dialog.
     */
    private void getGoodsList() {
        ProgressDialogUtils.showLoadingProgress(TLHChoiceActivity.this);
        final int requestPage = currentPage;
        try {
            String path ="/api/ShopNew/DailyPushNew?pageindex="+currentPage;
            keyMap = HeadAssmblyUtils.HeadAssembly(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(TLHChoiceActivity.this, "access_token", null);
        // The request runs on an io thread and its callbacks on the main thread, so the views and
        // dataAll are only touched on the UI thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getDailyPushNew(currentPage,"1",""+AppUtil.getVersionCode(),"1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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
                        if (requestPage == currentPage) {
                            if (requestPage > 1) {
                                currentPage--;
                            }
                            loadedPage = currentPage;
                            ToastUtil.showToast("加载失败，请重试");
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (requestPage != currentPage) {
                            return;
                        }
                        loadedPage = requestPage;
                        TodayDiscountBean todayDiscountBean = JSON.parseObject(json.toString(), TodayDiscountBean.class);
                        // Responses whose code is not 1 change nothing beyond dismissing the
                        // dialog.
                        if (todayDiscountBean.getCode() == 1) {
                            List<TodayDiscountBean.DataBean> data = todayDiscountBean.getData();

                            // On page 1 the list is cleared first, so a refresh drops every
                            // earlier page.
                            if (requestPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeCommonGoodsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page leaves the shown list as it is and only
                                // shows a no-more toast; currentPage keeps its incremented value.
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
        // The page is incremented before the fetch so the request asks for the next one; the
        // footer is finished at once, without waiting for the response.
        if (loadedPage != currentPage) {
            smartRefresh.finishLoadMore();
            return;
        }
        currentPage++;
        initData();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes the response replace dataAll instead of appending to it.
        currentPage =1;
        initData();
        smartRefresh.finishRefresh();
    }
}
