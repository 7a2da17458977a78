/*
 * Shows a two-column grid of discounted goods for the category passed in the fragment arguments,
 * loaded page by page from the server under a chosen sort key. Four sort tabs each set the shared
 * sort string, reset currentPage to 1 and call getDiscountListInfo. Pull-to-refresh reloads page
 * 1, and load-more asks for the next page. getDiscountListInfo signs the request path, runs the
 * call on an IO thread and handles the reply on the main thread. Page 1 replaces dataAll and later
 * pages append to it. String events on EventBus for login, logout and token refresh trigger an
 * automatic refresh.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.HomeOtherSortsAdapter;
import com.ralnerio.www.dyd.javabean.DiscountGoodsListInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for taps, refresh and load-more, so every handler reads and writes the
 * same paging and sort fields below.
 */
@SuppressLint("ValidFragment")
public class HomeOtherSortsFragment extends LazyLoadFragment implements OnLoadMoreListener, View.OnClickListener, OnRefreshListener {

    private View mParentView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Signature values from HeadAssembly, read back by the keys gmtStr, contentMD5 and hmacCode
     * when the call is built.
     */
    private Map<String, String> keyMap;
    private LinearLayout llHomeSorts;
    private TextView tvTbNewest;
    private TextView tvTbCommission;
    private ImageView imgCommission;
    private LinearLayout llTbCommission;
    private TextView tvTbPrice;
    private ImageView imgTbPrice;
    private LinearLayout llTbPrice;
    private TextView tvTbHotSell;
    private LinearLayout llOtherSorts;
    private TextView tvChoiceness;
    private TextView tvNewest;
    private TextView tvHotSell;
    /**
     * Server sort key sent with every request; only the four tab handlers set it, and refresh and
     * load-more keep it.
     */
    private String sort;
    private String category;
    private String source;
    private HomeOtherSortsAdapter homeOtherSortsAdapter;
    /**
     * A 1-based page index shared by the tab handlers, refresh, load-more and the error rollback;
     * each request reads it both when the path is signed and in onNext.
     */
    private int currentPage = 1;
    /**
     * Holds every item received since the last page-1 load; the adapter is always handed this
     * whole list, never just the new page.
     */
    private List<DiscountGoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    /**
     * True means the next tap on the price tab asks for ascending order; each tap flips it, and
     * switching to another tab leaves it as it is.
     */
    private boolean priceSort = true;
    private boolean commissionSort = true;
    /**
     * Holds the dialog opened by the latest request; a newer request overwrites it, so any
     * callback closes whichever dialog was opened last.
     */
    private Dialog showLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_home_other_sorts,container,false);
        initView();
        return mParentView;
    }

    private void initView() {
        // The arguments must be set before the view is created; category goes into both the signed
        // path and the request parameters.
        category = getArguments().getString("category");
        source = getArguments().getString("source");
        llHomeSorts = (LinearLayout) mParentView.findViewById(R.id.ll_home_sorts);
        tvTbNewest = (TextView) mParentView.findViewById(R.id.tv_tb_newest);
        tvTbCommission = (TextView) mParentView.findViewById(R.id.tv_tb_commission);
        imgCommission = (ImageView) mParentView.findViewById(R.id.img_commission);
        llTbCommission = (LinearLayout) mParentView.findViewById(R.id.ll_tb_commission);
        tvTbPrice = (TextView) mParentView.findViewById(R.id.tv_tb_price);
        imgTbPrice = (ImageView) mParentView.findViewById(R.id.img_tb_price);
        llTbPrice = (LinearLayout) mParentView.findViewById(R.id.ll_tb_price);
        tvTbHotSell = (TextView) mParentView.findViewById(R.id.tv_tb_hot_sell);
        llOtherSorts = (LinearLayout) mParentView.findViewById(R.id.ll_other_sorts);
        tvChoiceness = (TextView) mParentView.findViewById(R.id.tv_choiceness);
        tvNewest = (TextView) mParentView.findViewById(R.id.tv_newest);
        tvHotSell = (TextView) mParentView.findViewById(R.id.tv_hot_sell);
        mRefreshLayout = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(),2, GridLayoutManager.VERTICAL,false));
        homeOtherSortsAdapter = new HomeOtherSortsAdapter(getContext());
        recyclerView.setAdapter(homeOtherSortsAdapter);
        // Refresh and load-more both call back into this fragment, which drives paging only
        // through currentPage.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        tvChoiceness.setOnClickListener(this);
        tvNewest.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        tvTbNewest.setOnClickListener(this);
        llTbCommission.setOnClickListener(this);
        llTbPrice.setOnClickListener(this);
        tvTbHotSell.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Opens on the tk_total_sales_des key at page 1 and colours the first tab as selected.
        checkedTBNewest();
    }

    @Override
    public void onClick(View v) {
        // Both arrows go back to the off image before dispatch, so only the tapped tab's handler
        // can turn its own arrow on; a tap on a view with no case below gets only this reset.
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgTbPrice.setBackgroundResource(R.drawable.high_price_off);
        switch (v.getId()){
            case R.id.tv_tb_newest:
                checkedTBNewest();
                break;
            case R.id.ll_tb_commission:
                checkedTBCommission();
                break;
            case R.id.ll_tb_price:
                checkedTBPrice();
                break;
            case R.id.tv_tb_hot_sell:
                checkedTBHotSell();
                break;
        }
    }

    private void checkedTBNewest() {
        tvTbNewest.setTextColor(getResources().getColor(R.color.bigRed));
        tvTbCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        sort = "tk_total_sales_des";
        currentPage=1;
        getDiscountListInfo();
    }

    private void checkedTBCommission() {
        tvTbNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbCommission.setTextColor(Color.parseColor("#DB2819"));
        tvTbPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // With commissionSort starting true, the first tap asks for tk_total_commi_asc with an up
        // arrow, the second for tk_total_commi_des with a down arrow, then the cycle repeats; the
        // flag survives picking other tabs.
        if (commissionSort){
            sort = "tk_total_commi_asc";
            imgCommission.setBackgroundResource(R.drawable.high_price_up);
            commissionSort = false;
        }else {
            sort = "tk_total_commi_des";
            imgCommission.setBackgroundResource(R.drawable.high_price_down);
            commissionSort = true;
        }
        // Any new sort restarts at page 1, so onNext replaces the list instead of appending to it.
        currentPage=1;
        getDiscountListInfo();
    }

    private void checkedTBPrice() {
        tvTbNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbPrice.setTextColor(Color.parseColor("#DB2819"));
        tvTbHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Same toggle as commission: the first tap gives price_asc with an up arrow, the next
        // gives price_des with a down arrow.
        if (priceSort){
            imgTbPrice.setBackgroundResource(R.drawable.high_price_up);
            sort = "price_asc";
            priceSort = false;
        }else {
            imgTbPrice.setBackgroundResource(R.drawable.high_price_down);
            sort = "price_des";
            priceSort = true;
        }
        currentPage=1;
        getDiscountListInfo();
    }

    private void checkedTBHotSell() {
        tvTbNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvTbHotSell.setTextColor(Color.parseColor("#DB2819"));
        sort = "total_sales_des";
        currentPage=1;
        getDiscountListInfo();
    }

    private void getDiscountListInfo() {
        // A dialog is opened per request and closed in onCompleted or onError, or early in onNext
        // after a successful reply.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        try {
            // The signed path carries the same category, page, page size 20 and sort that are
            // passed to the call below, so a change to one set of query values has to be made in
            // the other too.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaboDetailsNew?" +
                    "category="+category+
                    "&tp=1&pageindex="+currentPage+
                    "&pagesize=20&sort="+sort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read again for every request, so a token saved after login is used on the next refresh;
        // null is the default passed in.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The call runs on an IO thread and its callbacks run on the main thread, which the
        // adapter and RecyclerView updates in onNext need.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                getDiscountListInfo(category,"1",currentPage,"20",sort,"1",
                        ""+ AppUtil.getVersionCode(),"1",accessToken,
                        keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again; a failure on page 1 leaves it at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        DiscountGoodsListInfoBean discountGoodsListInfoBean = JSON.parseObject(json.toString(), DiscountGoodsListInfoBean.class);
                        // A reply whose code is not 1 changes nothing here, and the dialog is left
                        // for onCompleted to close.
                        if (discountGoodsListInfoBean.getCode()==1) {
                            List<DiscountGoodsListInfoBean.DataBean> data = discountGoodsListInfoBean.getData();
                            // Page 1 jumps the grid back to the top and replaces the list, for
                            // example after a sort change; later pages append.
                            if (currentPage==1) {
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeOtherSortsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page shows the no-more toast and skips the
                                // adapter update, and onCompleted still closes the dialog;
                                // currentPage stays on that empty page, so the next load-more asks
                                // for the page after it.
                                if (data.size()<=0){
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                homeOtherSortsAdapter.updateData(dataAll);
                            }
                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }
                    }
                });
    }

    /**
     * Any of the three flags calls autoRefresh, which runs onRefresh and reloads page 1 with the
     * current sort and a freshly read token; empty or other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String flag){
        if (!TextUtils.isEmpty(flag)){
            if (flag.equals("login")) {
                mRefreshLayout.autoRefresh();
            }else if (flag.equals("outLogin")) {
                mRefreshLayout.autoRefresh();
            }else if (flag.equals("refeshToken")) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage=1;
        getDiscountListInfo();
        // The indicator is finished as soon as the request starts, not when it returns; the
        // loading dialog covers the wait.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request. A failed request steps the counter back.
        currentPage++;
        getDiscountListInfo();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, so the isRegistered check keeps it from
        // registering twice; it is unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
