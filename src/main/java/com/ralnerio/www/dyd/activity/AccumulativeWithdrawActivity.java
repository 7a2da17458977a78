/*
 * Shows a withdrawal total passed in by the caller and a paged list of withdrawal records that
 * grows as the user pulls up. initData shows the "balance" extra and loads page 1, and each
 * load-more gesture advances currentPage and fetches the next page of 20. Results accumulate in
 * dataAll, which onNext either resets (page 1) or extends before handing it to the adapter.
 * Pull-to-refresh is turned off, so page 1 is requested only once per creation.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.AccumulativeWithdrawAdapter;
import com.ralnerio.www.dyd.javabean.AccumulativeWithdrawBean;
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

public class AccumulativeWithdrawActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

    private RelativeLayout rlBack;
    private TextView tvAccumulativeWithdrawMoney;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private AccumulativeWithdrawAdapter accumulativeWithdrawAdapter;
    private Map<String, String> keyMap;
    /**
     * Page number for the next request, starting at 1; onLoadMore increments it before each
     * further fetch.
     */
    private int currentPage = 1;
    /**
     * All rows loaded so far across pages; the adapter is always given this whole list rather than
     * a single page.
     */
    private List<AccumulativeWithdrawBean.DataBean> dataAll = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_accumulative_withdraw);
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        tvAccumulativeWithdrawMoney = (TextView) findViewById(R.id.tv_accumulative_withdraw_money);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        accumulativeWithdrawAdapter = new AccumulativeWithdrawAdapter(getBaseContext());
        mRecyclerview.setAdapter(accumulativeWithdrawAdapter);
        // Disables pull-down refresh so that only the load-more footer triggers requests.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    private void initData() {
        String balance = getIntent().getStringExtra("balance");
        tvAccumulativeWithdrawMoney.setText(balance);
        getUserWithdrawLists();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取累计提现记录列表
     * Status	int32	提现状态
     * PageIndex	int32	页码
     * PageSize	int32	大小
     * */
    private void getUserWithdrawLists() {

        try {
            // The signed path repeats the query values that getUserWithdrawLists receives below
            // (Status 0, currentPage, PageSize 20), so changing one without the other makes them
            // disagree. A failure is only printed and leaves keyMap as it was.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserWithdrawLists?Status=0&PageIndex=" + currentPage + "&PageSize=" + 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null is the fallback when no token is stored.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserWithdrawLists(0,currentPage,20,"1", AppUtil.getVersionCode()+"","1",
                        accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // Completion is ignored: a failed page leaves dataAll and the list as they
                    // were, and currentPage steps back so the next load-more asks for it again.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        AccumulativeWithdrawBean accumulativeWithdrawBean = JSONObject.parseObject(json.toString(), AccumulativeWithdrawBean.class);
                        if (accumulativeWithdrawBean.getCode() == 1.0) {
                            List<AccumulativeWithdrawBean.DataBean> data = accumulativeWithdrawBean.getData();
                            // Example: page 1 returns 20 rows, so dataAll is cleared and then
                            // holds 20. Page 2 returns 5, giving 25 and an adapter update. Page 3
                            // returns none, so a 没有更多了 (no more) toast appears and the adapter
                            // keeps its 25 rows.
                            if (currentPage==1){
                                dataAll.clear();
                                dataAll.addAll(data);
                                accumulativeWithdrawAdapter.updateData(dataAll);
                            } else{
                                dataAll.addAll(data);
                                if (data.size()<=0){
                                    ToastUtil.showToast("没有更多了");
                                } else{
                                    accumulativeWithdrawAdapter.updateData(dataAll);
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // currentPage advances before the request is built, so the signed path and the query both
        // use the new page number.
        currentPage++;
        getUserWithdrawLists();
        // The footer closes as soon as the request is issued; new rows appear later, when onNext
        // runs on the main thread.
        mSmartRefresh.finishLoadMore();
    }
}
