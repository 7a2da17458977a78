/*
 * Shows a paged list of orders from the server, filtered by one of three tabs (OrderType "1", "2",
 * "3") and by a status chosen in a popup (OrderStatus "0" to "3"). Every tab or filter change sets
 * currentPage back to 1 and calls getTbOrderList. Load-more moves to the next page only when the
 * last response said hasMore. getTbOrderList signs the request path, runs the Retrofit call on the
 * io thread and handles the result on the main thread: page 1 replaces dataAll and later pages
 * append to it. initView must run, through onCreateView, before initData, because the tab methods
 * change the colors of views that initView finds.
 */
package com.ralnerio.www.dyd.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.TBOrderListAdapter;
import com.ralnerio.www.dyd.inter.SelectedTypeListener;
import com.ralnerio.www.dyd.javabean.TbOrderListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.OrderTypePopuWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TBOrderListFragment extends LazyLoadFragment implements View.OnClickListener, OnLoadMoreListener {

    /**
     * Passed to the adapter constructor; getClass() is resolved at runtime, so in a subclass this
     * holds the subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Result of HeadAssembly for the latest request path; getTbOrderList reads its "gmtStr",
     * "contentMD5" and "hmacCode" entries as request arguments.
     */
    private Map<String, String> keyMap;


    private TextView tvAllOrder;
    private ImageView ivAllOrder;
    private RelativeLayout rlAllOrder;
    private RelativeLayout rlPersonageOrder;
    private RelativeLayout rlZhishuOrder;
    private LinearLayout llOrder;
    private TextView tvTeamOrder;
    private RelativeLayout rlTeamOrder;
    private TextView tvPersonageOrder;
    private TextView tvZhishuOrder;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Static, but reset to "全部" in onCreate so that it matches OrderStatus, which starts at "0"
     * on a new instance.
     */
    public static String selectedType = "全部";
    /**
     * Server status code; the popup listener sets it from the chosen label, and tab switches keep
     * it.
     */
    private String OrderStatus = "0";
    /**
     * Null until a tab method sets "1", "2" or "3"; initData sets "1" before the first request.
     */
    private String OrderType;
    /**
     * 1-based page number: set to 1 on each tab or filter change, raised by onLoadMore, lowered
     * again when a later page fails.
     */
    private int currentPage = 1;
    private View mParentView;
    private TBOrderListAdapter tbOrderListAdapter;
    /**
     * Rows from every loaded page of the current tab and filter; the adapter gets this whole list
     * on each update.
     */
    private List<TbOrderListBean.DataBean> dataAll =  new ArrayList<>();
    /**
     * Taken from each parsed response before the code check, and false until the first response
     * arrives, so onLoadMore does nothing before then.
     */
    private boolean hasMore;
    private RelativeLayout rlNoRecord;
    /**
     * Only the most recent request is kept; onDestroyView unsubscribes that one.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedType = "全部";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_tb_order_list, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        tvAllOrder = mParentView.findViewById(R.id.tv_all_order);
        ivAllOrder = mParentView.findViewById(R.id.iv_all_order);
        rlAllOrder = mParentView.findViewById(R.id.rl_all_order);
        rlPersonageOrder = mParentView.findViewById(R.id.rl_personage_order);
        rlZhishuOrder = mParentView.findViewById(R.id.rl_zhishu_order);
        llOrder = mParentView.findViewById(R.id.ll_order);
        tvTeamOrder = mParentView.findViewById(R.id.tv_team_order);
        rlTeamOrder = mParentView.findViewById(R.id.rl_team_order);
        tvPersonageOrder = mParentView.findViewById(R.id.tv_personage_order);
        tvZhishuOrder = mParentView.findViewById(R.id.tv_zhishu_order);
        mRecyclerview = mParentView.findViewById(R.id.recyclerview);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off, so the footer's load-more is the only gesture; new first pages
        // come only from tab or filter taps.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(getContext()));

        // The adapter starts with no rows; getTbOrderList supplies them through updateData.
        tbOrderListAdapter = new TBOrderListAdapter(getContext(),TAG);
        mRecyclerview.setAdapter(tbOrderListAdapter);


        rlAllOrder.setOnClickListener(this);
        rlPersonageOrder.setOnClickListener(this);
        rlZhishuOrder.setOnClickListener(this);
        rlTeamOrder.setOnClickListener(this);

        mSmartRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // The first load uses tab "1", the current OrderStatus and page 1.
        checkedPersonageOrder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all_order:
                // A new popup is built on each tap and passed the current label; its listener
                // updates the static label, the button text and OrderStatus, then reloads from
                // page 1.
                OrderTypePopuWindow orderTypePopuWindow = new OrderTypePopuWindow(getContext(),selectedType);
                orderTypePopuWindow.showpopupWindow(rlAllOrder);
                orderTypePopuWindow.getSelectedType(new SelectedTypeListener() {
                    @Override
                    public void getSelectedType(String selectedType) {
                        TBOrderListFragment.selectedType = selectedType;
                        tvAllOrder.setText(selectedType);
                        // map the chosen status label to the server's status code
                        if (selectedType.equals("全部")) {
                            OrderStatus = "0";
                        } else if (selectedType.equals("已付款")) {
                            OrderStatus = "1";
                        } else if (selectedType.equals("已完成")) {
                            OrderStatus = "2";
                        } else if (selectedType.equals("已失效")) {
                            OrderStatus = "3";
                        }
                        // A label outside the four checked ones keeps the previous OrderStatus but
                        // still reloads page 1.
                        currentPage = 1;
                        getTbOrderList();
                    }
                });
                break;
            case R.id.rl_personage_order:
                checkedPersonageOrder();
                break;
            case R.id.rl_zhishu_order:
                checkedZhiShuOrder();
                break;
            case R.id.rl_team_order:
                checkedTeamOrder();
                break;
        }
    }

    /**
     * The signed path repeats the same three values that are sent as call arguments, so the
     * signature covers them. For example, tab "1", status "0", page 2 gives
     * "/api/TbOrderStatistical/TbOrderList?OrderType=1&OrderStatus=0&CurPage=2".
     */
    private void getTbOrderList() {
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/TbOrderStatistical/TbOrderList?OrderType=" + OrderType + "&OrderStatus=" + OrderStatus + "&CurPage=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is null if none is stored, and the call sends it as it is.
        String accessToken = SharePreferenceUtils.getString(getContext(),"access_token",null);
        subscription = RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getTbOrderList(OrderType,OrderStatus,
                        currentPage,
                        "1",
                        ""+AppUtil.getVersionCode(),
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

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // Undoes the page step from onLoadMore so the next load-more asks for the
                        // same page again; a failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        ToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        TbOrderListBean tbOrderListBean = JSONObject.parseObject(json.toString(), TbOrderListBean.class);
                        hasMore = tbOrderListBean.isHasMore();
                        // When the code is not 1, the list, the empty view and currentPage stay as
                        // they were, and hasMore has already been updated.
                        if (tbOrderListBean.getCode() == 1) {
                            List<TbOrderListBean.DataBean> data = tbOrderListBean.getData();
                            // Page 1 replaces the accumulated rows: for example, a switch from tab
                            // "2" with 30 rows to tab "3" with 0 rows leaves dataAll empty and
                            // shows the no-record view.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);

                                // The empty view is shown only here; the adapter is updated too,
                                // so rows from an earlier tab or filter are cleared.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    tbOrderListAdapter.updateData(dataAll);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    tbOrderListAdapter.updateData(dataAll);
                                }
                            } else {
                                // A later page is appended even when it is empty, but the adapter
                                // is only refreshed when the page brought rows.
                                dataAll.addAll(data);

                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    tbOrderListAdapter.updateData(dataAll);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Highlights the first tab and dims the other two, then reloads page 1 for OrderType "1"; the
     * two other tab methods follow the same steps for types "2" and "3".
     */
    private void checkedPersonageOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#DB2819"));
        tvZhishuOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvTeamOrder.setTextColor(Color.parseColor("#FF9393C0"));

        OrderType = "1";

        currentPage = 1;
        getTbOrderList();
    }

    private void checkedZhiShuOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvZhishuOrder.setTextColor(Color.parseColor("#DB2819"));
        tvTeamOrder.setTextColor(Color.parseColor("#FF9393C0"));

        OrderType = "2";

        currentPage = 1;
        getTbOrderList();
    }

    private void checkedTeamOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvZhishuOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvTeamOrder.setTextColor(Color.parseColor("#DB2819"));

        OrderType = "3";

        currentPage = 1;
        getTbOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog is dismissed here only when a request is still running, because the
        // callbacks dismiss it themselves once a result arrives.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            ProgressDialogUtils.dismissLoadingProgress();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage += 1;
            getTbOrderList();
        }
        // The footer closes at once; the request started above runs asynchronously and is not
        // awaited.
        mSmartRefresh.finishLoadMore();
    }
}
