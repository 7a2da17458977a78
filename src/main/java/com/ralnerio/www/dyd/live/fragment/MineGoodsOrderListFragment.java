/*
 * Lists the user's shop orders for one status in pages of ten, with pull-to-refresh and load-more.
 * The status comes from the "orderStatus" argument. currentPage and hasMore are shared between the
 * refresh listener and the response handler: refresh resets to page 1, and load-more advances only
 * while the last response reported more. Each request signs a path built from the status and page.
 * A page-1 response replaces the list, while later pages append to it. The fragment registers with
 * EventBus in onResume and unregisters in onDestroy, and a "pay_success" or "refresh_order_info"
 * message triggers an automatic refresh.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.adapter.MineOrderShopListAdapter;
import com.ralnerio.www.dyd.live.javabean.MineGoodsOrderListBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineGoodsOrderListFragment extends LazyLoadFragment implements View.OnClickListener {
    private View mParentView;
    protected final String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Replaced by the argument in initView before any request is made.
     */
    private int orderStatus = -1;
    /**
     * 1-based page index sent as PageIndex, lowered again when a later-page request fails.
     */
    private int currentPage = 1;
    private MineOrderShopListAdapter mineOrderShopListAdapter;
    /**
     * Accumulates every loaded page; the adapter is always given this same list.
     */
    private List<MineGoodsOrderListBean.DataBean> dataAll = new ArrayList<>();
    public Dialog showLoadingDialog;
    /**
     * Starts false, so a load-more gesture before the first response only shows the "no more"
     * toast.
     */
    private boolean hasMore;
    private SmartRefreshLayout mSmartRefresh;
    private RelativeLayout rlNoRecord;
    private Map<String, String> keyMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_mine_goods_order_list, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        // Bundle.getInt returns 0 when the key is absent.
        orderStatus = getArguments().getInt("orderStatus");
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        mSmartRefresh = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) mParentView.findViewById(R.id.rl_no_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineOrderShopListAdapter = new MineOrderShopListAdapter(getActivity(), orderStatus);
        recyclerView.setAdapter(mineOrderShopListAdapter);

        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                // The refresh spinner stops at once, and the loading dialog covers the actual
                // request.
                mSmartRefresh.finishRefresh();
                getUserOrderListApp();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Reflects only the most recent response, including one whose code was not 1.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    // The page is raised before the request and is lowered again in onError if the
                    // request fails, so a failed load-more retries that page on the next try.
                    currentPage++;
                    getUserOrderListApp();
                }
                // Called in both branches, so the footer never waits for the network.
                mSmartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        getUserOrderListApp();
    }

    /**
     * 获取商城我的订单列表
     */
    private void getUserOrderListApp() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        try {
            // Status 2 on page 3 yields
            // "/api/LiveOrder/GetUserOrderListApp?Status=2&PageIndex=3&PageSize=10", the same
            // values passed as parameters in the call below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/GetUserOrderListApp?Status="+orderStatus+"&PageIndex="+currentPage+"&PageSize=10");
        }catch (Exception e){
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RequestApi requestApi = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);
        // The page size 10 here matches PageSize in the signed path.
        requestApi.getUserOrderListApp(orderStatus,currentPage,10,"1",""+ AppUtil.getVersionCode(),"1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more on page 3 drops back to 2, so the next load-more asks
                        // for page 3 again; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        MineGoodsOrderListBean mineGoodsOrderListBean = JSON.parseObject(jsonObject.toString(), MineGoodsOrderListBean.class);
                        // Read before the code check, so a response with another code still
                        // updates whether load-more is allowed.
                        hasMore = mineGoodsOrderListBean.isHasMore();
                        if (mineGoodsOrderListBean.getCode() == 1) {
                            List<MineGoodsOrderListBean.DataBean> data = mineGoodsOrderListBean.getData();
                            // Page 1 replaces the list and toggles the empty view. The adapter is
                            // updated even for an empty first page, so no old rows stay behind
                            // the "no record" view.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                mineOrderShopListAdapter.updateData(dataAll);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                }
                            } else {
                                dataAll.addAll(data);
                                // An empty later page shows the toast and returns without updating
                                // the adapter, so the visible rows stay as they were.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                mineOrderShopListAdapter.updateData(dataAll);
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String message) {
        if(!TextUtils.isEmpty(message)){
            switch (message) {
                case "pay_success":
                case "refresh_order_info":
                    // autoRefresh drives the same onRefresh callback, which resets to page 1 and
                    // reloads.
                    mSmartRefresh.autoRefresh();
                    break;
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus rejects a second
        // registration of the same subscriber, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until destruction, so messages received while the fragment is paused
        // still trigger a refresh.
        EventBus.getDefault().unregister(this);
    }
}
