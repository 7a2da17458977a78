/*
 * Shows a paged list of discount goods in a RecyclerView inside a NestedScrollView, with
 * pull-to-refresh and load-more. initData fetches the page held in currentPage, then either
 * replaces or extends dataAll before handing it to the adapter. onRefresh resets currentPage to 1
 * and onLoadMore advances it, and both then call initData again. Scrolling to the bottom of the
 * scroll view starts load-more, so the scroll listener, the refresh-layout callbacks and the
 * response handler together drive paging through currentPage and dataAll.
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
import com.ralnerio.www.dyd.adapter.TodayChoiceDiscountAdapter;
import com.ralnerio.www.dyd.javabean.DiscountGoodsListInfoBean;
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

public class TodayChoiceActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private RelativeLayout rlBack;
    private RecyclerView recyclerview;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout smartRefresh;
    private TextView tvTitle;
    private ImageView ivTopBg;
    private TodayChoiceDiscountAdapter everyDayDiscountAdapter;
    /**
     * One-based number of the page to request. On page 1 the response replaces the list; any
     * higher page appends to it.
     */
    private int currentPage = 1;
    /**
     * Accumulated items of every loaded page, passed whole to the adapter after each update.
     */
    private List<DiscountGoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Header values for the current page's path, rebuilt on every initData call because the path
     * includes the page number.
     */
    Map<String, String> keyMap = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_every_day_discount);
        initView();
        initData();
    }


    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The shared layout is reused here with its own title text and top image.
        tvTitle.setText("今日精选");
        ivTopBg = (ImageView) findViewById(R.id.iv_top_bg);
        ivTopBg.setBackgroundResource(R.drawable.bg_every_day_2);

        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setHasFixedSize(true);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the list together
        // with the rest of the content; detecting the bottom therefore has to happen on the scroll
        // view.
        recyclerview.setNestedScrollingEnabled(false);
        everyDayDiscountAdapter = new TodayChoiceDiscountAdapter(getBaseContext());
        recyclerview.setAdapter(everyDayDiscountAdapter);

        // The bottom is reached when scrollY equals the child's height minus the viewport height.
        // For a 3000 px child in an 1800 px view that is scrollY 1200, which starts autoLoadMore
        // and, through it, onLoadMore.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // v.getMeasuredHeight() ：获取的是控件的最初大小
                // v.getChildAt(0).getMeasuredHeight() : 获取的是控件的总大小
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // 滚动到了最底部
                    smartRefresh.autoLoadMore();
                }
            }
        });
    }

    private void initData() {
        ProgressDialogUtils.showLoadingProgress(this);
        final int requestedPage = currentPage;
        try {
            // The page number is part of the path given to HeadAssembly, so the three values read
            // below belong to exactly the page requested.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetAllDaySales?page=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // The call runs on an IO thread and onNext is delivered on the main thread, where dataAll
        // and the adapter are updated.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getAllDaySales(currentPage, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (requestedPage > 1 && requestedPage == currentPage) {
                            currentPage = requestedPage - 1;
                        }
                        ToastUtil.showToast("网络错误");
                    }

                    @Override
                    public void onNext(final JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        DiscountGoodsListInfoBean discountGoodsListInfoBean = JSON.parseObject(json.toString(), DiscountGoodsListInfoBean.class);
                        if (discountGoodsListInfoBean.getCode() == 1 && requestedPage <= currentPage) {
                            // Page 1, on first load or refresh, discards earlier items before
                            // adding the new ones; later pages append. With 20 items loaded and an
                            // empty page 3, dataAll stays at 20, the no-more toast appears and the
                            // adapter is not updated.
                            List<DiscountGoodsListInfoBean.DataBean> data = discountGoodsListInfoBean.getData();
                            //如果是第一页先清空原始数据
                            if (requestedPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                everyDayDiscountAdapter.updateData(dataAll);
                            } else {
                                //把最新请求到的数据加入原始集合
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    everyDayDiscountAdapter.updateData(dataAll);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Handle clicks for this button
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Advances the page before requesting it, so after pages 1 and 2 this asks for page 3. The
        // load-more indicator is closed right away, not when the response arrives.
        currentPage = currentPage + 1;
        initData();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting to the first page makes the response replace dataAll instead of appending to
        // it.
        currentPage = 1;
        initData();
        smartRefresh.finishRefresh();
    }
}
