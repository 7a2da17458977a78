/*
 * Shows a paged list of 9.9 goods in the common goods layout, with pull-to-refresh and load-more
 * handled by SmartRefreshLayout. currentPage is the shared state: onRefresh resets it to 1 and
 * onLoadMore increments it, and each then calls getGoodsList. getGoodsList fetches that page off
 * the main thread and merges it into dataAll. Page 1 replaces the accumulated list, later pages
 * append to it, and an empty later page shows a toast instead of refreshing the adapter.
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
 * 文件描述：九块九商品列表
 */
public class NewNineDotNineGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener ,OnLoadMoreListener,
        OnRefreshListener {
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerview;
    private RelativeLayout rlBack;
    private SmartRefreshLayout smartRefresh;
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 通用界面的RecyclerView适配器
     */
    private homeCommonGoodsAdapter homeCommonGoodsAdapter;
    /**
     * 数据源
     */
    private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 头部图片
     */
    private ImageView ivTopBg;

    /**
     * 重写onCreate方法
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_home_common_layout);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The common layout gets its 9.9 title and bg_9 header image here.
        tvTitle.setText("9.9超值");
        ivTopBg = (ImageView)findViewById(R.id.iv_top_bg);
        ivTopBg.setBackgroundResource(R.drawable.bg_9);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling. That is
        // why the end of the list is detected on the scroll view below.
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        // The adapter starts empty and is filled only through updateData in the response handler.
        homeCommonGoodsAdapter = new homeCommonGoodsAdapter(NewNineDotNineGoodsListActivity.this);
        recyclerview.setAdapter(homeCommonGoodsAdapter);

        rlBack.setOnClickListener(this);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This fires only when scrollY exactly equals content height minus viewport
                // height. With content 3000 px tall and a 1200 px viewport, load-more triggers at
                // scrollY 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    smartRefresh.autoLoadMore();//滑到底部时自动加载更多
                }

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getGoodsList();
    }
    /**
     * Shared by all requests and rebuilt on every getGoodsList call for the page being fetched.
     */
    Map<String, String> keyMap = null;
    /**
     *  获取列表数据
     */
    private void getGoodsList() {

        ProgressDialogUtils.showLoadingProgress(NewNineDotNineGoodsListActivity.this);
        try {
            // The page index appears twice, in this path string and as the first argument below,
            // and both come from the same currentPage.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaboDetailsNineNew?pageindex="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userToken = SharePreferenceUtils.getString(this, "access_token", null);
        final int page = currentPage;
        // The request runs on the io scheduler and results come back on the main thread, so onNext
        // can update the adapter.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getNineDotNineList(currentPage,"1", AppUtil.getVersionCode()+"", "1", userToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // The progress dialog is closed on both normal completion and error.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (page > 1 && page == currentPage) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {

                        // Only code 1 changes the list; other codes leave dataAll and the adapter
                        // unchanged.
                        TodayDiscountBean todayDiscountBean = JSON.parseObject(json.toString(), TodayDiscountBean.class);
                        int code = todayDiscountBean.getCode();
                        if (code == 1) {
                            List<TodayDiscountBean.DataBean> data = todayDiscountBean.getData();

                            // Page 1 comes from the first load or from onRefresh, so the old items
                            // are cleared before the new page is added.
                            if (page == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeCommonGoodsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // For example, if page 3 returns zero items, the toast appears and
                                // the adapter is not updated.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    homeCommonGoodsAdapter.updateData(dataAll);
                                }
                            }

                        }
                    }
                });


    }
    /**
     * 实现OnClickListener接口必须要实现的方法
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // currentPage is incremented before the call, so getGoodsList requests the next page.
        // finishLoadMore then runs right after the request is issued, not when it returns.
        currentPage ++;
        getGoodsList();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting to 1 makes the response take the branch that clears dataAll.
        currentPage =1;
        getGoodsList();
        smartRefresh.finishRefresh();
    }
}
