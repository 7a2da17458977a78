/*
 * Lists a user's live-stream order details page by page, with the order type, list type and title
 * taken from the intent. initData reads those extras and loads page 1. onLoadMore loads further
 * pages only while the last reply reported hasMore. getLiveEtsOrderList signs the query and
 * requests one page. On the main thread it then either replaces dataAll (page 1, with an
 * empty-state view) or appends to it, and passes the whole list to the adapter.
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
import com.ralnerio.www.dyd.adapter.LiveOrderListAdapter;
import com.ralnerio.www.dyd.javabean.LiveOrderListBean;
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
 * 直播预估明细和本月到账明细
 */
public class LiveEstimateAndAccountActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private RelativeLayout rlNoRecord;

    private String orderType;//订单类型
    private String listType;//列表类型
    /**
     * Page number sent as Curpage; it starts at 1 and only onLoadMore raises it.
     */
    private int currentPage = 1;
    /**
     * Every row loaded so far, passed whole to the adapter on each update.
     */
    private List<LiveOrderListBean.DataBean> dataAll = new ArrayList<>();
    private LiveOrderListAdapter liveOrderListAdapter;
    /**
     * Taken from every reply, even one whose code is not 1; it stays false until the first reply
     * arrives, so load-more only shows a toast before then.
     */
    private boolean hasMore;//是否有更多数据

    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they stay visible on a light header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_live_estimate_and_account);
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
        // Pull-to-refresh is off; only the load-more footer is used, with this activity's
        // onLoadMore as its listener.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(this));
        mSmartRefresh.setOnLoadMoreListener(this);

        liveOrderListAdapter = new LiveOrderListAdapter(this);
        mRecyclerview.setAdapter(liveOrderListAdapter);

        rlBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        // The extras are read before the first request, because getLiveEtsOrderList sends
        // orderType and listType as they stand.
        orderType = getIntent().getStringExtra("OrderType");
        listType = getIntent().getStringExtra("ListType");
        tvTitle.setText(title);
        getLiveEtsOrderList();
    }

    /**
     * 直播的预估/本月到账订单明细
     */
    private void getLiveEtsOrderList() {
        // Uses the shared progress helper, which every callback closes through
        // dismissLoadingProgress.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The signature covers OrderType, ListType and Curpage with the same values passed to
            // getLiveComDetails, so each page gets its own signature.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveCapital/getLiveComDetails?OrderType=" + orderType + "&ListType=" + listType + "&Curpage=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getLiveComDetails(orderType, listType, currentPage, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        //关闭进度对话框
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
                    public void onNext(JSONObject jsonObject) {
                        // The dialog is closed here as well as in onCompleted, so it is gone
                        // before the list is rebuilt.
                        ProgressDialogUtils.dismissLoadingProgress();
                        LiveOrderListBean liveOrderListBean = JSONObject.parseObject(jsonObject.toString(), LiveOrderListBean.class);
                        // hasMore is read before the code check, so a failed reply can also stop
                        // further load-more requests.
                        hasMore = liveOrderListBean.isHasMore();
                        if (liveOrderListBean.getCode() == 1) {
                            List<LiveOrderListBean.DataBean> data = liveOrderListBean.getData();
                            // Page 1 replaces the list and shows the no-record view if it is
                            // empty; later pages append to it.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    liveOrderListAdapter.updateData(dataAll);
                                }
                            } else {
                                dataAll.addAll(data);
                                // An empty later page shows a toast and skips the adapter update.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                liveOrderListAdapter.updateData(dataAll);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: a reply with hasMore true lets the next scroll ask for page 2. Once a reply
        // says false, further scrolls only show the toast and currentPage stays where it is.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage++;
            getLiveEtsOrderList();
        }
        // The footer is finished straight away, before the requested page returns.
        mSmartRefresh.finishLoadMore();
    }
}
