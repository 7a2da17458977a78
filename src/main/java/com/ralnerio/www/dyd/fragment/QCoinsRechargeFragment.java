/*
 * Shows a two-column grid of goods for a fixed search keyword, fetched page by page through a
 * signed API request. Each sort tab click recolours the tabs, sets the sort key, resets the page
 * to 1 and reloads. Scrolling to the end calls onLoadMore, which advances the page and appends the
 * results. currentPage, sort and dataAll are shared by the tab handlers, the load-more callback
 * and the network subscriber, which steps the page back when a request fails. The root view is
 * inflated once and reused, so the first load happens only when the fragment is first created.
 */
package com.ralnerio.www.dyd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralnerio.www.dyd.activity.SearchActivity;
import com.ralnerio.www.dyd.adapter.DiscountAdapter;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QCoinsRechargeFragment extends BaseFragment implements OnLoadMoreListener, View.OnClickListener {
    /**
     * 1-based page index sent with each request. Tab clicks reset it to 1, load-more raises it,
     * and a failed load steps it back down.
     */
    private int currentPage = 1;
    /**
     * Direction for the next price tap: true means the next tap sorts ascending, after which it
     * flips. It is not reset when another tab is chosen, so price keeps alternating from where it
     * left off.
     */
    private boolean priceSort = true;
    /**
     * Same toggle as priceSort, but for commission sorting.
     */
    private boolean commissionSort = true;
    private View mParentView;
    private Dialog showLoadingDialog;
    /**
     * Signing values (gmtStr, contentMD5, hmacCode) built for the current request and read when
     * the call is made.
     */
    private Map<String, String> keyMap;
    private TextView tvSearch;
    private RelativeLayout rlBack;
    private TextView tvNewest;
    private TextView tvCommission;
    private ImageView imgCommission;
    private LinearLayout llCommission;
    private TextView tvPrice;
    private ImageView imgPrice;
    private LinearLayout llPrice;
    private TextView tvHotSell;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private DiscountAdapter discountAdapter;
    /**
     * Sort key sent to the server, set by each tab handler just before the fetch.
     */
    private String sort;

    /**
     * Rows from every page loaded so far. The list is replaced on page 1, appended to on later
     * pages, then handed whole to the adapter.
     */
    private List<DiscountGoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    private String keyWord = "Q币充值";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls, so views and data are set up only once. When it is
        // reused, it is first detached from its old parent, since a view can have only one parent.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.fragment_q_coins_recharge, container, false);
            initView();
            initData();
        } else if (mParentView.getParent() != null) {
            ((ViewGroup) mParentView.getParent()).removeView(mParentView);
        }
        return mParentView;
    }

    private void initView() {

        tvSearch = mParentView.findViewById(R.id.tv_search);
        rlBack = mParentView.findViewById(R.id.rl_back);

        tvNewest = mParentView.findViewById(R.id.tv_newest);
        tvCommission = mParentView.findViewById(R.id.tv_commission);
        imgCommission = mParentView.findViewById(R.id.img_commission);
        llCommission = mParentView.findViewById(R.id.ll_commission);
        tvPrice = mParentView.findViewById(R.id.tv_price);
        imgPrice = mParentView.findViewById(R.id.img_price);
        llPrice = mParentView.findViewById(R.id.ll_price);
        tvHotSell = mParentView.findViewById(R.id.tv_hot_sell);
        recyclerView = mParentView.findViewById(R.id.recyclerview);
        // Two columns, scrolling vertically.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        discountAdapter = new DiscountAdapter(getContext());
        recyclerView.setAdapter(discountAdapter);

        mRefreshLayout = mParentView.findViewById(R.id.smartRefresh);
        mRefreshLayout.setEnableRefresh(false);//是否开启刷新
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(this);

        tvNewest.setOnClickListener(this);
        llCommission.setOnClickListener(this);
        imgPrice.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    private void initData() {
        // The first load uses the newest tab.
        checkedNewest();
    }


    /**
     * 获取搜索列表数据
     */
    private void getSearchListInfo() {
        // The dialog is closed in onCompleted, in onError or at the end of onNext.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());

        try {
            // The signed path carries the same keyword, page, page size 20 and sort as the call
            // below. For example, page 2 sorted by price_asc gives
            // ...pageindex=2&pagesize=20&sort=price_asc.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaboDetailsSearch?keyword=" + keyWord + "&tp=1&pageindex=" + currentPage + "&pagesize=20&sort=" + sort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);

        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getSearchListInfo(keyWord, "1", currentPage, "20",
                        sort, "1", AppUtil.getVersionCode() + "", "1",
                        accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // Undoes the increment made by onLoadMore, so the same page is requested
                        // next time. Page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        DiscountGoodsListInfoBean discountGoodsListInfoBean = JSON.parseObject(jsonObject.toString(), DiscountGoodsListInfoBean.class);

                        if (discountGoodsListInfoBean.getCode() == 1) {
                            List<DiscountGoodsListInfoBean.DataBean> data = discountGoodsListInfoBean.getData();
                            // Page 1 means a first load or a new sort, so the list scrolls to the
                            // top and its contents are replaced.
                            if (currentPage == 1) {
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                discountAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page shows a notice and returns before the
                                // adapter update, leaving the dialog to be closed by onCompleted.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                discountAdapter.updateData(dataAll);
                            }
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 最新
     */
    private void checkedNewest() {
        tvNewest.setTextColor(getResources().getColor(R.color.bigRed));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));

        sort = "tk_total_sales_des";
        currentPage = 1;
        getSearchListInfo();
    }

    /**
     * 佣金排序
     */
    private void checkedCommission() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#DB2819"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // First tap sorts ascending and shows the up arrow, the next tap sorts descending and
        // shows the down arrow, and so on.
        if (commissionSort) {// 正序
            sort = "tk_total_commi_asc";// 正序
            commissionSort = false;
            imgCommission.setBackgroundResource(R.drawable.high_price_up);
        } else {// 逆序
            sort = "tk_total_commi_des";// 逆序
            commissionSort = true;
            imgCommission.setBackgroundResource(R.drawable.high_price_down);
        }
        currentPage = 1;
        getSearchListInfo();
    }

    /**
     * 价格排序
     */
    private void checkedPrice() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#DB2819"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Alternates between price_asc and price_des in the same way as the commission toggle.
        if (priceSort) {// 正序
            sort = "price_asc";// 正序
            priceSort = false;
            imgPrice.setBackgroundResource(R.drawable.high_price_up);
        } else {// 逆序
            sort = "price_des";// 逆序
            priceSort = true;
            imgPrice.setBackgroundResource(R.drawable.high_price_down);
        }
        currentPage = 1;
        getSearchListInfo();

    }

    /**
     * 热销
     */
    private void checkedHotSell() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#DB2819"));
        sort = "total_sales_des";
        currentPage = 1;
        getSearchListInfo();
    }

    @Override
    public void onClick(View view) {
        // Both arrows are reset to off before dispatch. Only a commission or price tap sets its
        // own arrow again, so other tabs leave both arrows off.
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgPrice.setBackgroundResource(R.drawable.high_price_off);
        switch (view.getId()) {
            case R.id.ll_commission:
                checkedCommission();
                break;
            case R.id.ll_price:
                checkedPrice();
                break;
            case R.id.tv_hot_sell:
                checkedHotSell();
                break;
            case R.id.tv_newest:
                checkedNewest();
                break;
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Moves to the next page. onError, or a response code other than 1, steps it back.
        currentPage++;
        getSearchListInfo();
        // The footer is finished at once rather than when the response arrives. The loading dialog
        // covers the wait.
        mRefreshLayout.finishLoadMore();
    }
}
