/*
 * Lists today's special-offer products in pages inside a NestedScrollView wrapped by a
 * SmartRefreshLayout. initData fetches the page named by currentPage, replacing the list for page
 * 1 and appending later pages. Pull-to-refresh goes back to page 1 and load-more moves to the next
 * page. Because the RecyclerView does not scroll on its own, a listener on the outer scroll view
 * starts load-more when the bottom is reached.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.EveryDayDiscountAdapter;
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
 * 每日特惠
 */
public class EveryDayDiscountActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private RelativeLayout rlBack;
    private RecyclerView recyclerview;
    private SmartRefreshLayout smartRefresh;
    private int currentPage = 1;
    /**
     * Every page fetched so far; the whole list is passed to the adapter after each change.
     */
    private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
    private EveryDayDiscountAdapter everyDayDiscountAdapter;
    /**
     * Rebuilt by each initData call and read straight after to fill the request headers.
     */
    Map<String, String> keyMap = null;
    private NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 状态栏图标和字体都设置成深色
        setContentView(R.layout.activity_every_day_discount);
        //初始化布局
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure, together with nested scrolling turned off below, lets the list take its
        // full height inside the NestedScrollView, which does all the scrolling.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        everyDayDiscountAdapter = new EveryDayDiscountAdapter(getBaseContext());
        recyclerview.setAdapter(everyDayDiscountAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when scrollY equals the content height minus the viewport height,
                // which is the exact bottom; content 3000 with viewport 1800 triggers at scrollY
                // 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    smartRefresh.autoLoadMore();
                }
            }
        });
    }


    private void initData() {
        // No handle is kept; each callback closes the dialog through dismissLoadingProgress
        // without one.
        ProgressDialogUtils.showLoadingProgress(this);
        // Only the page index is in the query; the same currentPage is passed as the first request
        // argument.
        String url = "/api/ShopNew/TodaySpecialOfferNew" + "?pageindex=" + currentPage;
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getTodaySpecialOffer(currentPage, "1"
                , AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Dismissed at the start of onNext, so the early return for an empty page
                        // still leaves no dialog open.
                        ProgressDialogUtils.dismissLoadingProgress();
                        TodayDiscountBean todayDiscountBean = JSON.parseObject(json.toString(), TodayDiscountBean.class);
                        if (todayDiscountBean.getCode() == 1) {
                            List<TodayDiscountBean.DataBean> data = todayDiscountBean.getData();
                            // Page 1 clears and refills the list and updates the adapter even when
                            // it has no rows.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                everyDayDiscountAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page shows the no-more toast and skips the
                                // adapter update, leaving the rows already shown.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                everyDayDiscountAdapter.updateData(dataAll);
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
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Advances the page before fetching; it goes up even when the previous page came back
        // empty.
        currentPage++;
        initData();
        // Called at once, so the footer closes before the new page arrives.
        smartRefresh.finishLoadMore();//结束加载更多
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Going back to page 1 makes the response replace the list instead of appending to it.
        currentPage = 1;
        initData();
        smartRefresh.finishRefresh();//完成页面的刷新
    }
}
