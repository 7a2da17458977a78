/*
 * Shows a commission notice, this month's and last month's estimated income, and a paged list of
 * income details. onCreateView inflates the view, initView wires the list and the scroll handling,
 * and initData then sends three independent signed requests whose answers arrive on the main
 * thread and fill their own views. The detail list is paged through currentPage, hasMore and
 * dataAll, which onLoadMore and the detail request's callbacks share. onLoadMore advances the page
 * and requests it, and the callback either replaces or appends rows, or steps the page back on
 * failure.
 */
package com.ralnerio.www.dyd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.ElmOrderListAdapter;
import com.ralnerio.www.dyd.javabean.ElmEstimateCommissionBean;
import com.ralnerio.www.dyd.javabean.ElmEstimateCommissionListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ElmOrderListOldFragment extends Fragment implements OnLoadMoreListener {
    /**
     * Header values (gmtStr, contentMD5, hmacCode) for a request; each request method overwrites
     * this field from its own path and reads it straight afterwards, before subscribing.
     */
    private Map<String, String> keyMap;
    private View mParentView;
    private TextView tvElmCommissionWarn, tvElmMonthValuation, tvElmLastMonthValuation;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private NestedScrollView nestedScrollView;
    private RelativeLayout rlNoRecord;
    /**
     * Pages start at 1, and page 1 is the one that replaces the list contents; onLoadMore only
     * ever increments this value, and a failed later page steps it back.
     */
    private int currentPage = 1;
    /**
     * Starts false, so a load-more before the first detail response arrives only shows the no-more
     * toast. It is taken from every detail response, whatever that response's code.
     */
    private boolean hasMore;//记录是否有更多数据
    /**
     * Holds all rows loaded so far: page 1 replaces its contents, later pages append to it, and
     * this same list object is handed to the adapter each time.
     */
    private List<ElmEstimateCommissionListBean.DataBean> dataAll = new ArrayList<>();
    private ElmOrderListAdapter elmOrderListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated fresh each time, so all three requests run again whenever the view
        // is recreated, the list from its first page.
        mParentView = inflater.inflate(R.layout.fragment_elm_order_list, container, false);
        currentPage = 1;
        initView();
        initData();
        return mParentView;
    }

    private void initView() {
        tvElmCommissionWarn = mParentView.findViewById(R.id.tv_eml_commission_warn);
        tvElmMonthValuation = mParentView.findViewById(R.id.tv_elm_month_valuation);
        tvElmLastMonthValuation = mParentView.findViewById(R.id.tv_elm_last_month_valuation);
        mRecyclerview = mParentView.findViewById(R.id.recyclerview);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        nestedScrollView = mParentView.findViewById(R.id.nestedScrollView);
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // Only load-more is used; page 1 is requested again only when the view is made again.
        mSmartRefresh.setEnableRefresh(false); //禁用刷新功能
        mSmartRefresh.setEnableAutoLoadMore(true);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(getContext());
        mSmartRefresh.setRefreshFooter(ballPulseFooter);
        mRecyclerview.setHasFixedSize(true);
        // With nested scrolling off, the list scrolls as part of the NestedScrollView, so reaching
        // that view's bottom is what starts a load-more (see the listener below).
        mRecyclerview.setNestedScrollingEnabled(false);
        mSmartRefresh.setOnLoadMoreListener(this);

        elmOrderListAdapter = new ElmOrderListAdapter(getContext());
        mRecyclerview.setAdapter(elmOrderListAdapter);
        mSmartRefresh.setOnLoadMoreListener(this);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The child's height minus the scroll view's height is the largest possible
                // scrollY. For a 2400 px child in a 1600 px view it is 800, and only a scrollY of
                // exactly 800 triggers the footer's load-more.
                int measuredHeight = nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight();//子布局和父布局都得到最大值，但是子布局大  所以有区间。
                if (scrollY == measuredHeight) { //当滑动到底部
                    mSmartRefresh.autoLoadMore();
                }
            }
        });

    }

    /**
     * The three requests go out one after another without waiting, and their answers may arrive in
     * any order; each answer touches only its own views.
     */
    private void initData() {
        getNotifyMessage();
        getAnticipatedIncomes();
        getAnticipatedIncomeDetails();
    }

    /**
     * 获取饿了么到账通知
     */
    private void getNotifyMessage() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/elmOrderStatistical/GetNotifyMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The call runs on an IO thread and its result is delivered on the main thread, where the
        // TextView can be set. Errors are dropped, which leaves the notice text unchanged.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetNotifyMessage("1", "" + AppUtil.getVersionCode(), "1", accessToken,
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
                    public void onNext(JSONObject json) {
                        String msg = JSON.parseObject(json.toString()).getString("msg");
                        tvElmCommissionWarn.setText(msg);
                    }
                });
    }

    /**
     * 获取预估收益汇总
     */
    private void getAnticipatedIncomes() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/elmOrderStatistical/GetAnticipatedIncomeSummary");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetAnticipatedIncomeSummary("1", "" + AppUtil.getVersionCode(), "1", accessToken,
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
                    public void onNext(JSONObject json) {
                        // The whole response is mapped onto ElmEstimateCommissionBean, but only
                        // the estimated and last-month incomes are shown. Each is a double turned
                        // into text by concatenation, so 12.5 shows as 12.5 and 3 as 3.0.
                        ElmEstimateCommissionBean elmEstimateCommissionBean = JSON.parseObject(json.toString(), ElmEstimateCommissionBean.class);
                        ElmEstimateCommissionBean.DataBean data = elmEstimateCommissionBean.getData();
                        double anticipatedIncome = data.getAnticipatedIncome();
                        double lastmonthIncome = data.getLastmonthIncome();
                        double totalIncome = data.getTotalIncome();

                        tvElmMonthValuation.setText(anticipatedIncome + "");
                        tvElmLastMonthValuation.setText(lastmonthIncome + "");
                    }
                });
    }


    /**
     * 获取预估收益明细
     */
    private void getAnticipatedIncomeDetails() {
        try {
            // currentPage goes both into the signed path and into the request argument, so the
            // header is computed for the same page that is asked for; for page 3 the path ends in
            // ?pageIndex=3.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/elmOrderStatistical/GetAnticipatedIncomeDetails?pageIndex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetAnticipatedIncomeDetails(currentPage, "1", "" + AppUtil.getVersionCode(), "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed later page undoes onLoadMore's increment. If page 3 fails,
                        // currentPage returns to 2 and the next load-more asks for 3 again; a
                        // failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ElmEstimateCommissionListBean elmEstimateCommissionListBean = JSON.parseObject(json.toString(), ElmEstimateCommissionListBean.class);
                        // hasMore is stored before the code check, so a response with another code
                        // still decides whether onLoadMore will request again.
                        hasMore = elmEstimateCommissionListBean.isHasMore();

                        if (elmEstimateCommissionListBean.getCode() == 1) {
                            List<ElmEstimateCommissionListBean.DataBean> data = elmEstimateCommissionListBean.getData();


                            //第一次加载 清除之前的数据
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);

                                // An empty first page shows the no-record view without calling the
                                // adapter, so the adapter keeps whatever it last received.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    elmOrderListAdapter.updateData(dataAll);
                                }
                            } else {
                                // Later pages are appended even when empty; an empty page only
                                // shows the toast and skips the adapter update.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    elmOrderListAdapter.updateData(dataAll);
                                }
                            }

                        }
                    }
                });
    }


    /**
     * Requests a page only when the last detail response said there are more. finishLoadMore runs
     * straight away in both cases, so the footer stops before the requested page comes back.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage++;
            getAnticipatedIncomeDetails();
        }
        mSmartRefresh.finishLoadMore();
    }
}
