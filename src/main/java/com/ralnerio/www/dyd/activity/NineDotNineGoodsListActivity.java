/*
 * Shows the 9.9 zone goods list with load-more only. Pull-to-refresh is switched off, so
 * currentPage only rises from 1 while the screen is open, stepping back when a page fails.
 * getNineDotNine requests the current page from the TaboDetailsNineNew endpoint off the main
 * thread and merges the results into dataAll, which the adapter displays. Page 1 replaces the
 * list, later pages append, and an empty later page shows a toast instead of an adapter update. Load-more is triggered by the refresh footer or
 * automatically when the NestedScrollView reaches its bottom.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.NineDotNineGoodsListAdapter;
import com.ralnerio.www.dyd.javabean.NineGoodsNineListBean;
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
 * 文件描述：九块九专区列表
 */
public class NineDotNineGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener ,OnLoadMoreListener{
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerview;
    private RelativeLayout rlBack;
    private SmartRefreshLayout smartRefresh;
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 九块九商品列表适配器
     */
    private NineDotNineGoodsListAdapter nineDotNineGoodsListAdapter;
    /**
     * 数据源
     */
    private List<NineGoodsNineListBean.DataBean> dataAll = new ArrayList<>();

    /**
     *重写方法
     * @param savedInstanceState
     */

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_nine_dot_nine_goods_list);
        initView();
        initData();
    }
    /**
     * 初始化View
     */
    @SuppressLint("NewApi")
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        // Nested scrolling is disabled so the outer NestedScrollView scrolls the whole page, and
        // the end check below is made on the scroll view.
        recyclerview.setNestedScrollingEnabled(false);
        nineDotNineGoodsListAdapter = new NineDotNineGoodsListAdapter(getBaseContext());
        recyclerview.setAdapter(nineDotNineGoodsListAdapter);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // With refresh disabled, page 1 is loaded only once, by initData in onCreate.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(this);

        rlBack.setOnClickListener(this);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load-more fires only when scrollY exactly equals content height minus viewport
                // height; for example, 2500 - 1000 gives a trigger at 1500.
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
        getNineDotNine();
    }

    /**
     * 实现OnClickListener必须实现的方法
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilt on each getNineDotNine call for the page currently being requested.
     */
    private Map<String, String> keyMap;
    /**
     * 九块九商品
     */
    private void getNineDotNine() {
        ProgressDialogUtils.showLoadingProgress(NineDotNineGoodsListActivity.this);
        try {
            // The page index is both embedded in this path and passed separately as the first
            // request argument, taking the same currentPage value each time.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaboDetailsNineNew?pageindex="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userToken = SharePreferenceUtils.getString(this, "access_token", null);
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the adapter can be updated in onNext.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getNineDotNineList(currentPage,"1", AppUtil.getVersionCode()+"", "1", userToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // onNext closes the dialog as well, so a successful response calls
                        // dismissLoadingProgress twice: here and again in onCompleted.
                        ProgressDialogUtils.dismissLoadingProgress();
                        NineGoodsNineListBean nineGoodsNineListBean = JSON.parseObject(json.toString(), NineGoodsNineListBean.class);
                        int code = nineGoodsNineListBean.getCode();
                        if (code == 1) {
                            List<NineGoodsNineListBean.DataBean> data = nineGoodsNineListBean.getData();

                            // The first page clears and refills dataAll. Later pages append to it,
                            // and the adapter always receives the whole accumulated list.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                nineDotNineGoodsListAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // When a later page comes back empty, for example page 4 with zero
                                // items, only the "没有更多了" toast is shown.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    nineDotNineGoodsListAdapter.updateData(dataAll);
                                }
                            }

                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The page is incremented before fetching, and finishLoadMore is called as soon as the
        // request is issued rather than when it completes.
        currentPage++;
        getNineDotNine();
        smartRefresh.finishLoadMore();
    }
}
