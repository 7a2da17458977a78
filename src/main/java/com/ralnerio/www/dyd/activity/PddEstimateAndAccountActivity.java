/*
 * Shows a paged order list in a RecyclerView, configured by the "title", "OrderType" and
 * "ListType" extras of the launching Intent. onCreate builds the views and requests page 1 at
 * once. Each SmartRefresh load-more raises currentPage and sends the request again. The shared
 * dataAll list gathers every page and is handed whole to the adapter. The hasMore flag from the
 * latest response decides whether the next load-more sends a request at all, and with
 * pull-to-refresh turned off, currentPage only ever grows while the screen is open.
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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.PddOrderListAdapter;
import com.ralnerio.www.dyd.javabean.PddOrderListBean;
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

public class PddEstimateAndAccountActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private RelativeLayout rlNoRecord;

    /**
     * Signing values from HeadAssembly, rebuilt before every request and read for "gmtStr",
     * "contentMD5" and "hmacCode".
     */
    private Map<String, String> keyMap;
    private String orderType;
    private String listType;
    /**
     * Page index starting at 1; page 1 replaces the list contents and every later page is appended
     * to them.
     */
    private int currentPage = 1;
    /**
     * Last hasMore value reported by the server; it stays false until the first response arrives,
     * so a load-more before then only shows the toast.
     */
    private boolean hasMore;

    private PddOrderListAdapter pddOrderListAdapter;
    /**
     * Every item loaded so far, across all pages; the adapter always receives this whole list,
     * never just the newest page.
     */
    private List<PddOrderListBean.DataBean> dataAll = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_pdd_estimate_and_account);
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        mRecyclerview = findViewById(R.id.recyclerview);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        rlNoRecord = findViewById(R.id.rl_no_record);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Only footer load-more paging is used, so there is no pull-down path that resets
        // currentPage.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(this));
        mSmartRefresh.setOnLoadMoreListener(this);
        pddOrderListAdapter = new PddOrderListAdapter(this);
        mRecyclerview.setAdapter(pddOrderListAdapter);

        rlBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        orderType = getIntent().getStringExtra("OrderType");
        listType = getIntent().getStringExtra("ListType");

        tvTitle.setText(title);
        getPddEtsOrderList();
    }

    private void getPddEtsOrderList() {
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The signed path carries the same query values as the request below, so both must use
            // the same orderType, listType and currentPage; on the second page, for example, it
            // ends in "&Curpage=2".
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/PddOrderStatistical/PddEtsOrderList" + "?OrderType=" + orderType + "&ListType=" + listType + "&Curpage=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getPddEtsOrderList(orderType, listType, currentPage
                , "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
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
                ProgressDialogUtils.dismissLoadingProgress();
                PddOrderListBean pddOrderListBean = JSONObject.parseObject(json.toString(), PddOrderListBean.class);
                // Stored before the code check, so a response with a code other than 1 still
                // decides whether paging continues.
                hasMore = pddOrderListBean.isHasMore();
                if (pddOrderListBean.getCode() == 1) {
                    List<PddOrderListBean.DataBean> data = pddOrderListBean.getData();

                    // The first page replaces all earlier data; an empty first page shows the
                    // no-record view and leaves the adapter untouched.
                    if (currentPage == 1) {
                        dataAll.clear();
                        dataAll.addAll(data);
                        if (dataAll.size() <= 0) {
                            rlNoRecord.setVisibility(View.VISIBLE);
                        } else {
                            rlNoRecord.setVisibility(View.GONE);
                            pddOrderListAdapter.updateData(dataAll);
                        }
                    } else {
                        dataAll.addAll(data);
                        // An empty later page shows the toast and skips the adapter refresh;
                        // dataAll holds the same items as before because nothing was added.
                        if (data.size() <= 0) {
                            ToastUtil.showToast("没有更多了");
                            return;
                        }
                        pddOrderListAdapter.updateData(dataAll);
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
            default:
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no more pages, no request is sent and currentPage is not raised.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage++;
            getPddEtsOrderList();
        }
        // The footer animation is closed at once, not when the response arrives.
        mSmartRefresh.finishLoadMore();
    }
}
