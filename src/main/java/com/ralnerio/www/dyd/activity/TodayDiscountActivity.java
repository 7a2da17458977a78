/*
 * Shows a paged two-column grid of discount goods in a RecyclerView inside a NestedScrollView,
 * with load-more but no pull-to-refresh. initData fetches the page held in currentPage. The
 * response replaces dataAll on page 1 and appends to it on later pages, then passes the whole list
 * to the adapter. Scrolling to the bottom of the scroll view starts load-more, whose handler
 * advances currentPage and calls initData again.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.TodayDiscountAdapter;
import com.ralnerio.www.dyd.javabean.TodayDiscountBean;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TodayDiscountActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {
    private RelativeLayout rlBack;
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout smartRefresh;
    private TodayDiscountAdapter todayDiscountAdapter;
    /**
     * One-based number of the page to request. onLoadMore advances it and a failed later page
     * steps it back, so page 1 is requested just once, from onCreate.
     */
    private int currentPage = 1;
    /**
     * Accumulated items of every loaded page, passed whole to the adapter after each update.
     */
    private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
    private WrapContentGridLayoutManager wrapContentGridLayoutManager;
    /**
     * Header values for the current page's path, rebuilt on every initData call because the path
     * carries the page index.
     */
    private Map<String, String> keyMap;
    /**
     * The page request in flight, released when the screen is destroyed.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_today_discount);
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Pull-to-refresh is disabled, so dataAll is cleared only by the first load.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(this);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        // Two columns laid out vertically, not reversed.
        wrapContentGridLayoutManager = new WrapContentGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        wrapContentGridLayoutManager.setSmoothScrollbarEnabled(true);
        wrapContentGridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(wrapContentGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView scrolls the grid together with the
        // rest of the content; bottom detection is therefore done on the scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        todayDiscountAdapter = new TodayDiscountAdapter(this);
        recyclerView.setAdapter(todayDiscountAdapter);

        // The bottom is reached when scrollY equals the child's height minus the viewport height.
        // For a 2400 px child in a 1600 px view that is scrollY 800, which starts autoLoadMore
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
        try {
            // The page index is part of the path given to HeadAssembly, so the values passed with
            // the request below belong to exactly this page.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TodaySpecialOfferNew?pageindex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // The call runs on an IO thread and onNext is delivered on the main thread, where the list
        // and the adapter are updated.
        subscription = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getTodaySpecialOffer(currentPage, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        if (currentPage > 1) {
                            currentPage = currentPage - 1;
                        }
                        ToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        TodayDiscountBean todayDiscount = JSON.parseObject(json.toString(), TodayDiscountBean.class);
                        if (todayDiscount.getCode() == 1) {
                            // Only code 1 changes the list. Page 1 replaces dataAll; later pages
                            // append to it.
                            List<TodayDiscountBean.DataBean> data = todayDiscount.getData();
                            //如果是第一页先清空原始数据
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                todayDiscountAdapter.updateData(dataAll);
                            } else {
                                //把最新请求到的数据加入原始集合
                                dataAll.addAll(data);
                                // An empty later page shows the no-more toast and leaves the
                                // adapter as it was. For example, with 40 items shown and page 3
                                // empty, the grid keeps its 40 items.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    todayDiscountAdapter.updateData(dataAll);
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
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        ProgressDialogUtils.dismissLoadingProgress();
        super.onDestroy();
    }
}
