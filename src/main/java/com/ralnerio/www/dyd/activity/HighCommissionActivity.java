/*
 * Shows a paged, pull-to-refresh list of goods under a title and header image taken from the
 * launching intent. Every load goes through getGoodsList, which signs the request path for
 * currentPage, fetches that page on an io thread and handles the reply on the main thread. A reply
 * for page 1 replaces the list, and any later page is appended to it. Refresh resets currentPage
 * to 1 and load-more increments it before reloading. A scroll listener on the outer
 * NestedScrollView triggers load-more when the content reaches the bottom.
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HighCommissionActivity extends BaseFragmentActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener {

    /**
     * One-based index of the page being requested; getGoodsList reads it both for signing and as a
     * request argument, and the reply handler uses it to choose between replace and append.
     */
    private int currentPage = 1;
    /**
     * Items from every page loaded since the last refresh; the whole list is handed to the adapter
     * on each update.
     */
    private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
    private  homeCommonGoodsAdapter homeCommonGoodsAdapter;
    /**
     * Header values from HeadAssembly for the current request (gmtStr, contentMD5, hmacCode),
     * rebuilt on every load.
     */
    Map<String, String> keyMap = null;
    private RecyclerView recyclerview;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout smartRefresh;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView ivTopBg;
    private Subscription subscription;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏使用深色文字
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // initView must run before initData, because the reply handler uses the adapter and views
        // that initView creates.
        setContentView(R.layout.activity_home_common_layout);
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        ivTopBg = findViewById(R.id.iv_top_bg);

        // Both extras are used as they arrive: the first becomes the title text and the second is
        // passed straight to ImageUtils.setImage for the header image.
        String iconName = getIntent().getStringExtra("iconName");
        String noteInformation = getIntent().getStringExtra("noteInformation");

        tvTitle.setText(iconName);
        ImageUtils.setImage(noteInformation,ivTopBg);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the content; reaching the end is detected by the scroll listener
        // below.
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        homeCommonGoodsAdapter = new homeCommonGoodsAdapter(this);
        recyclerview.setAdapter(homeCommonGoodsAdapter);

        rlBack.setOnClickListener(this);

        //设置滚动监听
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //当滚动到最底部后加载更多
                if(scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()){
                    // Fires only when scrollY exactly equals child height minus viewport height:
                    // with a 3000 px child and a 1200 px viewport, it fires at scrollY 1800.
                    smartRefresh.autoLoadMore();
                }
            }
        });
    }

    private void initData() {
        getGoodsList();
    }


    private void getGoodsList() {
        // The dialog is dismissed in onNext, onError and onCompleted, so every outcome hides it.
        ProgressDialogUtils.showLoadingProgress(this);

        try {
            // The signed path carries the same page number that is passed separately below, so the
            // two must stay in step.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TodaySpecialOfferNew?pageindex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is the token saved under "access_token" at registration or login; it is null when
        // nothing has been saved.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        // Retrofit builds the request. The work runs on an io thread and results are observed on
        // the main thread, so onNext can touch the adapter. The fixed "1" strings and the version
        // code fill positions defined by getTodaySpecialOffer.
        subscription = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getTodaySpecialOffer(
                        currentPage,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // 隐藏对话框
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 这里可以提示错误信息
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();

                        // The reply is re-parsed from its string form into TodayDiscountBean by
                        // fastjson.
                        TodayDiscountBean todayDiscountBean = JSON.parseObject(json.toString(), TodayDiscountBean.class);

                        // Only code 1 is handled; any other code leaves the list and adapter
                        // untouched, with no message.
                        if (todayDiscountBean.getCode() == 1) {
                            List<TodayDiscountBean.DataBean> data = todayDiscountBean.getData();
                            //当数据为第一页时需要清空数据
                            if (currentPage == 1) {
                                // After pages 1 to 3 are loaded, a refresh clears all three pages'
                                // items before adding the new page 1.
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeCommonGoodsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page leaves the adapter as it is and shows a
                                // no-more toast instead.
                                if (data.size() > 0) {
                                    homeCommonGoodsAdapter.updateData(dataAll);
                                } else {
                                    ToastUtil.showToast("没有更多了");
                                    currentPage--;
                                }
                            }
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) { //返回
            finish();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the reload. finishLoadMore runs right after the request
        // starts, so the footer closes while the progress dialog covers the wait.
        currentPage++;
        initData();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page is reset so that the reply handler replaces the list instead of appending to
        // it.
        currentPage = 1;
        initData();
        smartRefresh.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
