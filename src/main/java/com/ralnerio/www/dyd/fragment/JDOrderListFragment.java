/*
 * Lists orders under three type tabs and a status filter picked from a popup, loading more pages
 * as the user scrolls. The tabs set OrderType and the popup sets OrderStatus, and each choice
 * resets currentPage to 1 before it calls getJdOrderList. That method signs the path, sends the
 * request on an IO thread and, on the main thread, replaces or extends dataAll and the adapter.
 * Load-more asks for the next page only while the last reply reported hasMore. The subscription of
 * the latest request is held so that onDestroyView can cancel it.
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
import com.ralnerio.www.dyd.adapter.JDOrderListAdapter;
import com.ralnerio.www.dyd.inter.SelectedTypeListener;
import com.ralnerio.www.dyd.javabean.JDOrderListBean;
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

public class JDOrderListFragment extends LazyLoadFragment implements View.OnClickListener, OnLoadMoreListener{

    private View mParentView;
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
    private JDOrderListAdapter jdOrderListAdapter;
    private Map<String, String> keyMap;
    /**
     * Status filter sent with each request, set from the popup label in onClick; it starts at "0",
     * the value mapped from 全部, to match selectedType.
     */
    private String OrderStatus = "0";
    /**
     * Set to 1, 2 or 3 by the three tab handlers; it stays null until initData runs the first one.
     */
    private String OrderType;
    private int currentPage = 1;
    private RelativeLayout rlNoRecord;
    /**
     * This is static, but reset to "全部" in onCreate so that it matches OrderStatus, which starts
     * at "0" on a new instance. The popup opens with it preselected.
     */
    public static String selectedType = "全部";
    private List<JDOrderListBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Copied from every reply whatever its code; it stays false until the first reply, so an early
     * load-more only shows the toast.
     */
    private boolean hasMore;
    /**
     * Holds only the latest request, because each call to getJdOrderList overwrites it.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedType = "全部";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_jd_order_list, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        tvAllOrder = (TextView) mParentView.findViewById(R.id.tv_all_order);
        ivAllOrder = (ImageView) mParentView.findViewById(R.id.iv_all_order);
        rlAllOrder = (RelativeLayout) mParentView.findViewById(R.id.rl_all_order);
        rlPersonageOrder = (RelativeLayout) mParentView.findViewById(R.id.rl_personage_order);
        rlZhishuOrder = (RelativeLayout) mParentView.findViewById(R.id.rl_zhishu_order);
        llOrder = (LinearLayout) mParentView.findViewById(R.id.ll_order);
        tvTeamOrder = (TextView) mParentView.findViewById(R.id.tv_team_order);
        rlTeamOrder = (RelativeLayout) mParentView.findViewById(R.id.rl_team_order);
        tvPersonageOrder = (TextView) mParentView.findViewById(R.id.tv_personage_order);
        tvZhishuOrder = (TextView) mParentView.findViewById(R.id.tv_zhishu_order);
        mRecyclerview = (RecyclerView) mParentView.findViewById(R.id.recyclerview);
        mSmartRefresh = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) mParentView.findViewById(R.id.rl_no_record);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-down refresh is turned off, so the list changes only through the tabs, the popup
        // and load-more.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(getContext()));
        jdOrderListAdapter = new JDOrderListAdapter(getContext());
        mRecyclerview.setAdapter(jdOrderListAdapter);
        rlAllOrder.setOnClickListener(this);
        rlPersonageOrder.setOnClickListener(this);
        rlZhishuOrder.setOnClickListener(this);
        rlTeamOrder.setOnClickListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // Starts on the first type tab, with OrderType 1 and page 1.
        checkedPersonageOrder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_all_order:
                // A new popup is built on each tap and opened with the current static label
                // preselected.
                OrderTypePopuWindow orderTypePopuWindow = new OrderTypePopuWindow(getContext(), selectedType);
                orderTypePopuWindow.showpopupWindow(rlAllOrder);
                orderTypePopuWindow.getSelectedType(new SelectedTypeListener() {
                    @Override
                    public void getSelectedType(String selectedType) {
                        // Both the static label and the shown text follow the pick; a label
                        // outside the four checked below leaves OrderStatus unchanged but still
                        // reloads page 1.
                        JDOrderListFragment.selectedType=selectedType;
                        tvAllOrder.setText(selectedType);
                        if (selectedType.equals("全部")){
                            OrderStatus = "0";
                        }else if (selectedType.equals("已付款")){
                            OrderStatus = "1";
                        }else if (selectedType.equals("已完成")){
                            OrderStatus = "2";
                        }else if (selectedType.equals("已失效")){
                            OrderStatus = "3";
                        }
                        currentPage=1;
                        getJdOrderList();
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

    private void getJdOrderList() {
        // The progress is shown without a handle and dismissed in onError, at the start of onNext,
        // or in onDestroyView.
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // The signed path repeats the OrderType, OrderStatus and page passed to
            // getJDOrderList, so both have to change together.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/JDOrderStatistical/JDOrderList?" +
                    "OrderType="+OrderType+
                    "&OrderStatus="+OrderStatus+
                    "&CurPage="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read again for every request, with null as the default passed in.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        subscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                getJDOrderList(OrderType,OrderStatus,currentPage,"1","" + AppUtil.getVersionCode(),"1",
                        accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode")).
                        observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                        subscribe(new Subscriber<JSONObject>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ProgressDialogUtils.dismissLoadingProgress();
                                // Rolls back the load-more increment: if page 3 fails, currentPage
                                // returns to 2, so the next load-more asks for 3 again.
                                if (currentPage > 1) {
                                    currentPage -= 1;
                                }
                                ToastUtil.showToast("加载失败");
                            }

                            @Override
                            public void onNext(JSONObject json) {
                                ProgressDialogUtils.dismissLoadingProgress();
                                JDOrderListBean jdOrderListBean = JSONObject.parseObject(json.toString(), JDOrderListBean.class);
                                // Read before the code check, so a reply with another code still
                                // updates hasMore.
                                hasMore = jdOrderListBean.isHasMore();
                                // A reply with any other code leaves the list and the no-record
                                // view as they were.
                                if (jdOrderListBean.getCode()==1){
                                    List<JDOrderListBean.DataBean> data = jdOrderListBean.getData();
                                    if (currentPage==1){
                                        dataAll.clear();
                                        dataAll.addAll(data);
                                        // An empty first page shows the no-record view; the
                                        // adapter is updated too, so earlier rows are cleared.
                                        if (dataAll.size()<=0){
                                            rlNoRecord.setVisibility(View.VISIBLE);
                                            jdOrderListAdapter.updateData(dataAll);
                                        }else {
                                            rlNoRecord.setVisibility(View.GONE);
                                            jdOrderListAdapter.updateData(dataAll);
                                        }
                                    }else {
                                        dataAll.addAll(data);
                                        // An empty later page only shows the toast; currentPage
                                        // stays on it and the adapter is not updated.
                                        if (data.size()<=0){
                                            ToastUtil.showToast("没有更多了");
                                        }else {
                                            jdOrderListAdapter.updateData(dataAll);
                                        }
                                    }
                                }
                            }
                });
    }

    private void checkedPersonageOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#DB2819"));
        tvZhishuOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvTeamOrder.setTextColor(Color.parseColor("#FF9393C0"));
        OrderType = "1";
        currentPage=1;
        getJdOrderList();
    }

    private void checkedZhiShuOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvZhishuOrder.setTextColor(Color.parseColor("#DB2819"));
        tvTeamOrder.setTextColor(Color.parseColor("#FF9393C0"));
        OrderType = "2";
        currentPage=1;
        getJdOrderList();
    }

    private void checkedTeamOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvZhishuOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvTeamOrder.setTextColor(Color.parseColor("#DB2819"));
        OrderType = "3";
        currentPage=1;
        getJdOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling drops the pending callbacks, so the progress they would have dismissed is
        // dismissed here; a finished request needs neither step.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            ProgressDialogUtils.dismissLoadingProgress();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No request is made once hasMore is false; the footer is finished in both branches.
        if(!hasMore){
            ToastUtil.showToast("没有更多了");
        }else {
            currentPage++;
            getJdOrderList();
        }
        mSmartRefresh.finishLoadMore();
    }
}
