/*
 * Shows a two-column grid of goods for one category taken from the fragment arguments, and queries
 * it again whenever the user picks a sort tab, pulls to refresh or scrolls to load more. Each tab
 * handler recolors the tabs, sets the sort code, resets the page to 1 and calls
 * getPDDGoodsListInfo. That method signs the request path, sends it with the stored access token
 * and merges the parsed reply into dataAll. The shared fields category, sort and currentPage must
 * hold their final values before each request, because both the signed path and the query
 * parameters are built from them.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.PddGoodsSortsAdapter;
import com.ralnerio.www.dyd.javabean.GoodsListInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, refresh and load-more listener, so every tab and gesture leads back into
 * the same request method.
 */
@SuppressLint("ValidFragment")
public class PddSortsFragment extends BaseFragment implements OnLoadMoreListener, View.OnClickListener, OnRefreshListener {
    private View mParentView;

    //界面相关
    private TextView tvNewest;//最新
    private TextView tvCommission;//佣金
    private ImageView imgCommission;
    private LinearLayout llCommission;
    private TextView tvPrice;//价格
    private ImageView imgPrice;
    private LinearLayout llPrice;
    private TextView tvHotSell;//销量

    private RecyclerView recyclerView;//分类列表
    private PddGoodsSortsAdapter pddGoodsSortsAdapter;//分类适配器

    private LinearLayout llOtherSorts;
    private SmartRefreshLayout mRefreshLayout;//上拉加载下拉刷新
    /**
     * Sort code sent as sort_type; it is written only by the four checked methods, and initView
     * sets the first value through checkedNewest.
     */
    private String sort;
    private String category;
    //请求参数
    private int currentPage = 1;//分页页码

    //排序数据集
    private List<GoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    //请求头签名参数
    private Map<String, String> keyMap;

    /**
     * Direction toggles flipped on each tap: true means the next tap shows the up icon, and false
     * means it shows the down icon.
     */
    private boolean priceSort = true;//价格排序
    private boolean commissionSort = true;//佣金排序


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the fragment framework attaches the returned view
        // to the container itself.
        mParentView = inflater.inflate(R.layout.fragment_pdd_sorts, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        // The category id goes into both the signed path and the request, so every page and sort
        // stays within this category.
        category = getArguments().getString("category");
        tvNewest = (TextView) mParentView.findViewById(R.id.tv_newest);
        tvCommission = (TextView) mParentView.findViewById(R.id.tv_commission);
        imgCommission = (ImageView) mParentView.findViewById(R.id.img_commission);
        llCommission = (LinearLayout) mParentView.findViewById(R.id.ll_commission);
        tvPrice = (TextView) mParentView.findViewById(R.id.tv_price);
        imgPrice = (ImageView) mParentView.findViewById(R.id.img_price);
        llPrice = (LinearLayout) mParentView.findViewById(R.id.ll_price);
        tvHotSell = (TextView) mParentView.findViewById(R.id.tv_hot_sell);
        llOtherSorts = (LinearLayout) mParentView.findViewById(R.id.ll_other_sorts);

        mRefreshLayout = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerview);
        // Two-column vertical grid filled by the adapter from dataAll.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        pddGoodsSortsAdapter = new PddGoodsSortsAdapter(getContext());
        recyclerView.setAdapter(pddGoodsSortsAdapter);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        tvNewest.setOnClickListener(this);
        llCommission.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        //默认选中最新
        checkedNewest();
    }

    /**
     * 板块点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both arrow icons are cleared before dispatch, so only the tapped commission or price tab
        // shows an arrow afterwards; tapping newest or sales leaves both cleared.
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgPrice.setBackgroundResource(R.drawable.high_price_off);
        switch (v.getId()) {
            case R.id.ll_commission://佣金
                checkedCommission();
                break;
            case R.id.ll_price://价格
                checkedPrice();
                break;
            case R.id.tv_hot_sell://销量
                checkedHotSell();
                break;
            case R.id.tv_newest://新品
                checkedNewest();
                break;
            default:
                break;
        }

    }

    //最新
    private void checkedNewest() {
        tvNewest.setTextColor(getResources().getColor(R.color.bigRed));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        sort = "11";
        currentPage = 1;
        getPDDGoodsListInfo();
    }

    //佣金
    private void checkedCommission() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#DB2819"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Example: commissionSort starts true, so the first tap shows the up icon, sends 14 and
        // sets the flag false; the second tap shows the down icon, sends 13 and sets it back to
        // true.
        if (commissionSort) {
            imgCommission.setBackgroundResource(R.drawable.high_price_up);
            sort = "14";
            commissionSort = false;
        } else {
            imgCommission.setBackgroundResource(R.drawable.high_price_down);
            sort = "13";
            commissionSort = true;
        }
        currentPage = 1;
        getPDDGoodsListInfo();
    }

    //价格
    private void checkedPrice() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#DB2819"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Same toggle as commission: the first tap sends 3 with the up icon, and the next sends 4
        // with the down icon.
        if (priceSort) {
            imgPrice.setBackgroundResource(R.drawable.high_price_up);
            sort = "3";
            priceSort = false;
        } else {
            imgPrice.setBackgroundResource(R.drawable.high_price_down);
            sort = "4";
            priceSort = true;
        }
        currentPage = 1;
        getPDDGoodsListInfo();
    }

    //销量
    private void checkedHotSell() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#DB2819"));
        sort = "5";
        currentPage = 1;
        getPDDGoodsListInfo();
    }


    /**
     * 根据查询条件获取商品列表信息
     */
    private void getPDDGoodsListInfo() {
        try {
            // The signed string repeats the path and the same three values passed below, so a
            // mismatch between them would give a signature for a different query; keyMap supplies
            // the gmtStr, contentMD5 and hmacCode values.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/Category" + "?opt_id=" + category + "&sort_type=" + sort + "&PageIndex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is the default when no token has been stored.
        String mAccessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The request runs on an IO thread and results are delivered on the main thread, so onNext
        // can update the RecyclerView directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getPddGoodsList(category, sort, currentPage, "1", AppUtil.getVersionCode() + "", "1", mAccessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment done by onLoadMore, so the next load asks for
                        // the same page again; for example, a failed page 3 sets currentPage back
                        // to 2, and the next pull requests 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Only code 1 is treated as success; any other code leaves the list
                        // unchanged and shows nothing.
                        GoodsListInfoBean goodsListInfoBean = JSON.parseObject(json.toString(), GoodsListInfoBean.class);
                        if (goodsListInfoBean.getCode() == 1) {
                            List<GoodsListInfoBean.DataBean> data = goodsListInfoBean.getData();
                            // The first page replaces the whole list and scrolls to the top, so a
                            // new sort or a refresh never shows items from the previous query.
                            if (currentPage == 1) {
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                pddGoodsSortsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // On an empty later page, a toast is shown and the adapter is not
                                // refreshed; currentPage stays advanced, so the next load asks for
                                // the following page.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                } else {
                                    pddGoodsSortsAdapter.updateData(dataAll);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        currentPage++;
        getPDDGoodsListInfo();
        // The loading indicator is closed as soon as the asynchronous request is dispatched, not
        // when its reply arrives.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        currentPage = 1;
        // Refresh keeps the current sort and category and only restarts paging from the first
        // page.
        getPDDGoodsListInfo();
        mRefreshLayout.finishRefresh();
    }
}
