/*
 * Shows a two-column grid of discounted goods under a horizontal category bar and a row of sort
 * tabs, with pull-to-refresh and load-more paging. initData finds the views, requests the category
 * list and then loads page one in "newest" order. Each tab or category tap sets the shared
 * category, sort and currentPage fields and calls getDiscountListInfo, which pages through the
 * server list into dataAll. Page-one requests bump a query counter, so late responses from an
 * older query or sort are dropped. Login, logout and token-refresh events arriving over EventBus
 * trigger an automatic refresh.
 */
package com.ralnerio.www.dyd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.SearchActivity;
import com.ralnerio.www.dyd.adapter.DiscountAdapter;
import com.ralnerio.www.dyd.adapter.DiscountsHeaderAdapter;
import com.ralnerio.www.dyd.adapter.MainBottomImageAdapter;
import com.ralnerio.www.dyd.javabean.DiscountGoodsListInfoBean;
import com.ralnerio.www.dyd.javabean.DiscountSortsBean;
import com.ralnerio.www.dyd.javabean.SpecialOfferCategoryBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.ChildRecyclerView;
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
 * 正在打折商品
 */

public class DiscountFragment extends LazyLoadFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private View view;
    private RelativeLayout rl_header_discounts_search;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appbar;
    private ChildRecyclerView mChildRecyclerView;
    private TextView tvNewest;
    private TextView tvCommission;
    private TextView tvPrice;
    private TextView tvHotSell;
    private ImageView imgCommission;
    private ImageView imgPrice;
    private LinearLayout llCommission;
    private LinearLayout llPrice;
    private RecyclerView recyclerView;
    private SmartRefreshLayout discountsRefreshLayout;
    private DiscountAdapter discountAdapter;
    private DiscountsHeaderAdapter discountsHeaderAdapter;
    /**
     * Category bar items, cleared and rebuilt from each successful category response, and indexed
     * by the header adapter's click position.
     */
    private List<DiscountSortsBean> list = new ArrayList<>();
    /**
     * Category id sent as tbcgid; starts at "0" and is replaced by the tapped category's id.
     */
    private String category = "0";
    private boolean priceSort = true;//降序、升序
    private boolean commissionSort = true;//降序、升序
    /**
     * Sort code sent with each list request: "0" newest, "1"/"2" commission, "3"/"4" price, "5"
     * hot sell, as set by the checked* methods.
     */
    private String sort;//排序方式
    private Dialog showLoadingDialog;
    /**
     * Every goods item loaded so far for the current query; page one replaces it, later pages
     * append to it, and the whole list is handed to the adapter.
     */
    private List<DiscountGoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    /**
     * One-based page index of the most recent list request; load-more bumps it and onError rolls
     * it back.
     */
    private int currentPage = 1;
    /**
     * Incremented only when a page-one request starts; each response compares its captured copy
     * against this to detect that a newer query has replaced it.
     */
    private int queryGen = 0;//当前查询的序号
    /**
     * Header values built from the request path, read by key (gmtStr, contentMD5, hmacCode) when
     * each request is sent; shared by both request methods.
     */
    Map<String, String> keyMap = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child through it, so initView must run
        // after this method.
        view = inflater.inflate(R.layout.fragment_discounts, container, false);
        return view;
    }

    public static DiscountFragment newInstance() {
        DiscountFragment fragment = new DiscountFragment();
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is checked first because onResume runs on every return to the fragment, and
        // registering twice would throw; unregistering happens only in onDestroy, so events still
        // arrive while paused.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String flag) {
        try {
            // All three flags lead to the same refresh, which goes through onRefresh and reloads
            // page one. Any exception is swallowed, so an event that arrives before initView has
            // found the refresh layout, or a null flag, is ignored.
            if (flag.equals("login")) {//用户登录
                discountsRefreshLayout.autoRefresh();
            } else if (flag.equals("outLogin")) {//退出登录
                discountsRefreshLayout.autoRefresh();
            } else if (flag.equals("refeshToken")) {//刷新token
                discountsRefreshLayout.autoRefresh();
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        rl_header_discounts_search = view.findViewById(R.id.rl_header_discounts_search);
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
        mChildRecyclerView = view.findViewById(R.id.discounts_header_recyclerView);
        appbar = view.findViewById(R.id.appbar);
        tvNewest = view.findViewById(R.id.tv_newest);
        tvCommission = view.findViewById(R.id.tv_commission);
        imgCommission = view.findViewById(R.id.img_commission);
        llCommission = view.findViewById(R.id.ll_commission);
        tvPrice = view.findViewById(R.id.tv_price);
        imgPrice = view.findViewById(R.id.img_price);
        llPrice = view.findViewById(R.id.ll_price);
        tvHotSell = view.findViewById(R.id.tv_hot_sell);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns, vertical scrolling; the goods adapter starts empty and is filled by
        // updateData.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        discountAdapter = new DiscountAdapter(getContext());
        recyclerView.setAdapter(discountAdapter);
        discountsRefreshLayout = view.findViewById(R.id.discounts_refreshLayout);
        discountsRefreshLayout.setOnRefreshListener(this);
        discountsRefreshLayout.setOnLoadMoreListener(this);
        tvNewest.setOnClickListener(this);
        llCommission.setOnClickListener(this);
        imgPrice.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        rl_header_discounts_search.setOnClickListener(this);
        //设置分类水平方向RecyclerView
        LinearLayoutManager linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        // The category bar scrolls horizontally; its adapter is set only once the category request
        // succeeds.
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChildRecyclerView.setLayoutManager(linearLayoutManagerclassify);

    }

    @Override
    public void initData() {
        // Order matters: views must exist before the category and goods requests deliver results
        // to them, and checkedNewest starts the first list load with sort "0".
        initView();
        getSpecialOfferCategory();
        checkedNewest();
    }


    /**
     * 获取大类分类标题
     */
    private void getSpecialOfferCategory() {
        try {
            // The header map is built for the category endpoint path; its three values are passed
            // as the last three request arguments.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/SpecialOfferCategory");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        // Network work runs on the IO scheduler and results are delivered on the main thread, so
        // onNext can touch views directly. Errors are ignored, leaving the category bar empty.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getSpecialOfferCategory("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        SpecialOfferCategoryBean specialOfferCategoryBean = JSONObject.parseObject(json.toString(), SpecialOfferCategoryBean.class);
                        // A code of 1 is treated as success; any other code leaves the previous
                        // bar in place.
                        if (specialOfferCategoryBean.getCode() == 1) {
                            List<SpecialOfferCategoryBean.DataBean> datas = specialOfferCategoryBean.getData();
                            if (list != null)
                                list.clear();
                            // Each server category becomes a bar item with an unselected icon, a
                            // selected icon, a name and its numeric id as a string.
                            for (int i = 0; i < datas.size(); i++) {
                                DiscountSortsBean discountSortsBean = new DiscountSortsBean();
                                discountSortsBean.setImg(datas.get(i).getIcon0());
                                discountSortsBean.setImgChecked(datas.get(i).getIcon1());
                                discountSortsBean.setName(datas.get(i).getName());
                                discountSortsBean.setId(datas.get(i).getId() + "");
                                list.add(discountSortsBean);
                            }
                            // A new adapter and click listener are created on every successful
                            // response, so a repeated response replaces the whole bar.
                            discountsHeaderAdapter = new DiscountsHeaderAdapter(getContext(), list);
                            mChildRecyclerView.setAdapter(discountsHeaderAdapter);
                            discountsHeaderAdapter.setOnItemClickListener(new MainBottomImageAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // Marks the tapped position as selected in the adapter before
                                    // redrawing all items.
                                    discountsHeaderAdapter.setTrue(position);
                                    discountsHeaderAdapter.isCheckMap.put(position, true);
                                    discountsHeaderAdapter.notifyDataSetChanged();
                                    // A category change resets paging and both toggle directions
                                    // and clears both arrow icons, so the next commission or price
                                    // tap starts again from "1" or "3"; checkedNewest then reloads
                                    // page one in newest order.
                                    category = list.get(position).getId();
                                    currentPage = 1;
                                    commissionSort = true;
                                    priceSort = true;
                                    imgCommission.setBackgroundResource(R.drawable.high_price_off);
                                    imgPrice.setBackgroundResource(R.drawable.high_price_off);
                                    checkedNewest();
                                }
                            });
                        }

                    }
                });


    }


    /**
     * 获取商品列表
     */
    private void getDiscountListInfo() {
        // A loading dialog is shown for every request, including load-more pages.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        // Only page-one requests start a new query. Example: queryGen is 2 and the user taps
        // price, so it becomes 3; a load-more then sends page 2 with gen still 3, so its result is
        // kept.
        if (currentPage == 1)
            queryGen++;
        // Captured copies let the callbacks compare against the fields as they are when the
        // response arrives.
        final int gen = queryGen;
        final int page = currentPage;
        try {
            // The header path repeats category, sort, page and a page size of 20; these must match
            // the arguments sent below, which also use "20".
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/SpecialOfferNew?tbcgid=" + category + "&sort=" + sort + "&PageIndex=" + currentPage + "&page_size=" + 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getSpecialOffer(category, sort, currentPage, "20", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Also runs after a successful onNext, so the dialog is closed a second
                        // time there.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // Undo a failed load-more only if no newer query started and no later page
                        // was requested meanwhile. Example: page 3 fails while currentPage is
                        // still 3, so it returns to 2 and the next load-more asks for page 3
                        // again.
                        if (gen == queryGen && page > 1 && currentPage == page)
                            currentPage = page - 1;
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // A response from an older query is discarded, so a slow first page from a
                        // previous sort cannot overwrite the current list.
                        if (gen != queryGen)
                            return;
                        DiscountGoodsListInfoBean discountGoodsListInfoBean = JSON.parseObject(json.toString(), DiscountGoodsListInfoBean.class);
                        if (discountGoodsListInfoBean.getCode() == 1) {
                            List<DiscountGoodsListInfoBean.DataBean> data = discountGoodsListInfoBean.getData();
                            // A first page scrolls back to the top and replaces the list; a later
                            // page appends to it.
                            if (page == 1) {
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                discountAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page adds nothing and only shows a "no more"
                                // toast, returning before the dialog is closed here.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                discountAdapter.updateData(dataAll);
                            }
                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }
                    }
                });


    }

    @Override
    public void onClick(View v) {
        // Both arrow icons are cleared before any branch runs, so only the tab just chosen shows
        // an arrow afterwards.
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgPrice.setBackgroundResource(R.drawable.high_price_off);
        switch (v.getId()) {
            case R.id.rl_header_discounts_search://搜索
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.tv_newest:
                checkedNewest();
                break;
            case R.id.ll_commission:
                checkedCommission();
                break;
            // The price arrow and its surrounding row both toggle the price sort.
            case R.id.img_price:
            case R.id.ll_price:
                checkedPrice();
                break;
            case R.id.tv_hot_sell:
                checkedHotSell();
                break;
        }
    }

    /**
     * 按照最新选中
     */
    private void checkedNewest() {
        // Newest takes the highlight colour from resources; the other tabs use the inactive
        // colour.
        tvNewest.setTextColor(getResources().getColor(R.color.bigRed));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Newest has no direction toggle and always restarts from page one.
        sort = "0";//获取最新商品列表
        currentPage = 1;
        getDiscountListInfo();
    }

    /**
     * 按照佣金选中
     */
    private void checkedCommission() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#DB2819"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Alternates on each tap: true sends "1" with the up icon and flips to false; the next tap
        // sends "2" with the down icon and flips back. Switching to another tab does not reset the
        // flag.
        if (commissionSort) {
            sort = "1";
            commissionSort = false;
            imgCommission.setBackgroundResource(R.drawable.high_price_up);
        } else {
            sort = "2";
            commissionSort = true;
            imgCommission.setBackgroundResource(R.drawable.high_price_down);
        }
        currentPage = 1;
        getDiscountListInfo();
    }


    /**
     * 价格升序降序选中
     */
    private void checkedPrice() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#DB2819"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Same alternation as commission, between "3" with the up icon and "4" with the down icon.
        if (priceSort) {
            sort = "3";
            imgPrice.setBackgroundResource(R.drawable.high_price_up);
            priceSort = false;
        } else {
            sort = "4";
            priceSort = true;
            imgPrice.setBackgroundResource(R.drawable.high_price_down);
        }
        currentPage = 1;
        getDiscountListInfo();
    }

    /**
     * 销量降序选中
     */
    private void checkedHotSell() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#DB2819"));
        // Hot sell has a single fixed order, code "5", and no arrow.
        sort = "5";
        currentPage = 1;
        getDiscountListInfo();
    }


    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request so getDiscountListInfo sends the next index;
        // onError moves it back if that page fails.
        currentPage = currentPage + 1;
        getDiscountListInfo();
        // The load-more indicator is closed straight away, not when the response arrives; the
        // loading dialog shows progress instead.
        discountsRefreshLayout.finishLoadMore();
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh keeps the current category and sort and only restarts paging, which also
        // starts a new query generation.
        currentPage = 1;
        getDiscountListInfo();
        // The refresh indicator is closed at once, without waiting for the request.
        discountsRefreshLayout.finishRefresh();
    }

}
