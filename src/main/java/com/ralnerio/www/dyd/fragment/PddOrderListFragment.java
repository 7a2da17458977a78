/*
 * Lists order records in pages, filtered by an order type chosen with three tabs and an order
 * status chosen from a popup. Each tab method highlights its label, sets OrderType, resets
 * currentPage to 1 and calls getPddOrderList, and the popup listener does the same for
 * OrderStatus. getPddOrderList shows a loading dialog, signs the path through HeadAssmblyUtils and
 * requests the page. The response either replaces dataAll (page 1) or appends to it, and stores
 * hasMore for the next load-more. initData starts on the personal tab, and onDestroyView cancels
 * the latest request.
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
import com.ralnerio.www.dyd.adapter.PddOrderListAdapter;
import com.ralnerio.www.dyd.inter.SelectedTypeListener;
import com.ralnerio.www.dyd.javabean.PddOrderListBean;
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

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PddOrderListFragment extends LazyLoadFragment implements View.OnClickListener,OnLoadMoreListener {

    private View mParentView;
    private TextView tvAllOrder;
    private RelativeLayout rlAllOrder;
    private RelativeLayout rlPersonageOrder;
    private RelativeLayout rlZhishuOrder;
    private TextView tvTeamOrder;
    private TextView tvPersonageOrder;
    private RelativeLayout rlTeamOrder;
    private TextView tvZhishuOrder;
    /**
     * One of "1", "2" or "3", set only by the tab methods; it is null until the first of them
     * runs, which initData triggers.
     */
    private String OrderType;
    /**
     * "0" to "3", taken from the popup choice; it is kept across tab changes, so a new tab is
     * filtered by the last chosen status.
     */
    private String OrderStatus = "0";
    /**
     * Sent as CurPage; every filter change resets it to 1 and each load-more raises it by one.
     */
    private int currentPage = 1;
    /**
     * All rows loaded for the current filters; page 1 replaces it and later pages append to it.
     */
    private List<PddOrderListBean.DataBean> dataAll = new ArrayList<PddOrderListBean.DataBean>();
    private PddOrderListAdapter pddOrderListAdapter;
    private RelativeLayout rlNoRecord;
    /**
     * Copied from each response before its code is checked; onLoadMore reads it to decide whether
     * to request another page.
     */
    private boolean hasMore;
    private Map<String, String> keyMap;
    private ImageView ivAllOrder;
    private LinearLayout llOrder;
    /**
     * This is static, but reset to "全部" in onCreate so that it matches OrderStatus, which starts
     * at "0" on a new instance. It is passed to the popup so the popup can mark the current choice.
     */
    public static String selectedType="全部";
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Only the most recent request is kept, so onDestroyView can cancel just that one.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedType = "全部";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_pdd_order_list, container, false);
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
        // Refresh is off; the footer only drives load-more through onLoadMore.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(getContext()));
        pddOrderListAdapter = new PddOrderListAdapter(getContext());
        mRecyclerview.setAdapter(pddOrderListAdapter);
        rlAllOrder.setOnClickListener(this);
        rlPersonageOrder.setOnClickListener(this);
        rlZhishuOrder.setOnClickListener(this);
        rlTeamOrder.setOnClickListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        checkedPersonageOrder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_all_order:
                // The popup gets selectedType so it can mark the current choice, and its listener
                // below stores the new choice back into it.
                OrderTypePopuWindow orderTypePopuWindow = new OrderTypePopuWindow(getContext(),selectedType);
                orderTypePopuWindow.showpopupWindow(rlAllOrder);
                orderTypePopuWindow.getSelectedType(new SelectedTypeListener() {
                    @Override
                    public void getSelectedType(String selected) {
                        selectedType=selected;
                        tvAllOrder.setText(selectedType);
                        // Maps the chosen text to OrderStatus: "全部" gives "0", "已付款" "1", "已完成"
                        // "2" and "已失效" "3". Any other text leaves OrderStatus unchanged, but the
                        // label still changes and page 1 is still reloaded.
                        if(selectedType.equals("全部")){
                            OrderStatus="0";
                        }else if(selectedType.equals("已付款")){
                            OrderStatus="1";
                        }else if(selectedType.equals("已完成")){
                            OrderStatus="2";
                        }else if(selectedType.equals("已失效")){
                            OrderStatus="3";
                        }
                        currentPage=1;
                        getPddOrderList();
                    }
                });
                break;
            case R.id.rl_personage_order:
                checkedPersonageOrder();
                break;
            case R.id.rl_team_order:
                checkedTeamOrder();
                break;
            case R.id.rl_zhishu_order:
                checkedZhiShuOrder();
                break;
        }
    }

    private void getPddOrderList() {
        // The dialog is dismissed in onError, onNext and onDestroyView; onCompleted leaves it
        // alone.
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // The same three values go into the signed path and into the request arguments, so
            // they must be set before this point. If HeadAssembly throws, the exception is only
            // printed and keyMap keeps its previous map.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/PddOrderStatistical/PDDOrderList?OrderType=" + OrderType + "&OrderStatus=" + OrderStatus + "&CurPage=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);

        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getPddOrderList(OrderType, OrderStatus, currentPage, "1", AppUtil.getVersionCode() + "", "1", access_token,
                keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"));
        // Callbacks run on the main thread; the new subscription replaces any earlier one without
        // cancelling it.
        subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // For example, a failed page 2 brings currentPage back to 1, so the next
                        // load-more asks for page 2 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        PddOrderListBean pddOrderListBean = JSONObject.parseObject(jsonObject.toString(), PddOrderListBean.class);
                        // Stored whatever the code is, so a response with a failure code still
                        // changes the next load-more decision.
                        hasMore = pddOrderListBean.isHasMore();
                        int code = pddOrderListBean.getCode();
                        if (code == 1) {
                            List<PddOrderListBean.DataBean> data = pddOrderListBean.getData();
                            // Page 1 always replaces dataAll and pushes it to the adapter, even
                            // when empty, so rows from the previous filter disappear and the
                            // empty-record layout shows instead.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    pddOrderListAdapter.updateData(dataAll);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    pddOrderListAdapter.updateData(dataAll);
                                }
                            }else{
                                // Later pages append; an empty page shows the no-more toast and
                                // skips updateData, so the adapter keeps the list it had.
                                dataAll.addAll(data);
                                if(data.size()<=0){
                                    ToastUtil.showToast("没有更多了");
                                }else {
                                    pddOrderListAdapter.updateData(dataAll);
                                }
                            }
                        }
                    }
                });
    }

    private void checkedPersonageOrder() {
        // The selected tab's text uses #DB2819 and the other two use #FF9393C0; the three tab
        // methods differ only in which label is highlighted and in the OrderType they set.
        tvPersonageOrder.setTextColor(Color.parseColor("#DB2819"));
        tvZhishuOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvTeamOrder.setTextColor(Color.parseColor("#FF9393C0"));
        OrderType = "1";
        currentPage = 1;
        getPddOrderList();
    }

    private void checkedZhiShuOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvZhishuOrder.setTextColor(Color.parseColor("#DB2819"));
        tvTeamOrder.setTextColor(Color.parseColor("#FF9393C0"));
        OrderType = "2";
        currentPage = 1;
        getPddOrderList();
    }

    private void checkedTeamOrder() {
        tvPersonageOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvZhishuOrder.setTextColor(Color.parseColor("#FF9393C0"));
        tvTeamOrder.setTextColor(Color.parseColor("#DB2819"));
        OrderType = "3";
        currentPage = 1;
        getPddOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the latest request and dismisses the dialog it opened, so its callbacks no
        // longer run after the view is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            ProgressDialogUtils.dismissLoadingProgress();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // With hasMore false no request is made; otherwise the page is advanced and fetched.
        // finishLoadMore is called at once in both branches, so the footer stops before any
        // response arrives.
        if(!hasMore){
            ToastUtil.showToast("没有更多了");
            mSmartRefresh.finishLoadMore();
        }else{
            currentPage++;
            getPddOrderList();
            mSmartRefresh.finishLoadMore();
        }


    }
}
