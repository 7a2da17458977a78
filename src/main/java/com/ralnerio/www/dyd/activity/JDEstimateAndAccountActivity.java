/*
 * Lists JD orders page by page for the order type and list type passed in the intent, which also
 * supplies the title. Each request signs the full path, including the page number, and fetches off
 * the main thread. The result is merged into dataAll, and the adapter is refreshed from that list.
 * Page 1 replaces the list and shows an empty-state view when nothing comes back; later pages
 * append. Pull-to-refresh is off, so only load-more moves currentPage forward, gated by the
 * server's hasMore flag.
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
import com.ralnerio.www.dyd.adapter.JDOrderListAdapter;
import com.ralnerio.www.dyd.javabean.JDOrderListBean;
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

public class JDEstimateAndAccountActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RelativeLayout rlNoRecord;
    private RecyclerView mRecyclerview;
    private JDOrderListAdapter jdOrderListAdapter;
    private SmartRefreshLayout mSmartRefresh;
    private Map<String, String> keyMap;
    /**
     * Page to request next; it starts at 1 and only onLoadMore raises it.
     */
    private int currentPage = 1;
    private String orderType;
    private String listType;
    /**
     * Taken from the latest response even when its code is not 1; it is false until the first
     * response arrives.
     */
    private boolean hasMore;
    /**
     * All rows loaded so far; the adapter is always given this whole list, never just the newest
     * page.
     */
    private List<JDOrderListBean.DataBean> dataAll = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_jd_estimate_and_account);
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Only load-more is enabled; the list is filled once at start and then only grows.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(this));
        mSmartRefresh.setOnLoadMoreListener(this);
        jdOrderListAdapter = new JDOrderListAdapter(this);
        mRecyclerview.setAdapter(jdOrderListAdapter);
        rlBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

    }

    private void initData() {
        // A missing OrderType or ListType extra becomes the text null in the signed path.
        String title = getIntent().getStringExtra("title");
        orderType = getIntent().getStringExtra("OrderType");
        listType = getIntent().getStringExtra("ListType");
        tvTitle.setText(title);
        getJdEtsOrderList();

    }

    private void getJdEtsOrderList() {
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The path repeats the values sent as parameters: OrderType 1, ListType 2 and page 3
            // give ...?OrderType=1&ListType=2&Curpage=3.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/JDOrderStatistical/JdEtsOrderList?OrderType=" + orderType + "&ListType=" + listType
                    + "&Curpage=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getJdEtsOrderList(orderType, listType, currentPage, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())// 指定观察者即事件消费执行的线程
                .subscribeOn(Schedulers.io())// 订阅，指定在io线程
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed in onNext, onCompleted and onError, so it closes
                        // on every outcome.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (currentPage > 1) {
                            --currentPage;
                        }
                    }

                    @Override
                    public void onNext(final JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JDOrderListBean jdOrderListBean = JSONObject.parseObject(json.toString(), JDOrderListBean.class);
                        int code = jdOrderListBean.getCode();
                        hasMore = jdOrderListBean.isHasMore();
                        if (code == 1) {
                            List<JDOrderListBean.DataBean> data = jdOrderListBean.getData();
                            // First page: if it returns 0 rows, the empty view is shown and the
                            // adapter is not updated.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() < 1) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    jdOrderListAdapter.updateData(dataAll);
                                }
                            } else {
                                // Rows are appended before the size check; a later page with 0
                                // rows adds nothing and only shows the no-more toast.
                                dataAll.addAll(data);
                                if (data.size() > 0) {
                                    jdOrderListAdapter.updateData(dataAll);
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
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When hasMore is false, no request is made and currentPage stays the same.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {

            ++currentPage;
            getJdEtsOrderList();
        }
        // The footer is closed at once, before the requested page returns; the progress dialog
        // covers the wait instead.
        mSmartRefresh.finishLoadMore();
    }
}
