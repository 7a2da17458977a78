/*
 * Shows a paged, single-column product list for the one category whose bean arrives in the "data"
 * argument, loaded from the search-products endpoint. initData takes the category id and fetches
 * page 1, using the views built in onCreateView. Pull-to-refresh resets to page 1, and load-more
 * asks for the next page only while the last reply reported more. Each reply updates hasMore,
 * records each product's favorite flag in the static itemState map, then replaces (page 1) or
 * extends dataAll and hands the whole list to the adapter. Failed or rejected later pages step
 * currentPage back so the next load-more retries that page, and onDestroyView cancels the pending
 * request and closes the loading dialog.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ralnerio.www.dyd.live.adapter.LiveShopGoodsListAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveShopMoreClassifyGoodsListFragment extends LazyLoadFragment {

    /**
     * Static, so one map is shared by every instance; it maps a product id, as a string, to its
     * favorited flag from the latest reply containing it.
     */
    public static Map<String, Boolean> itemState = new HashMap<>();
    protected final String TAG = getClass().getSimpleName();
    public Dialog showLoadingDialog;
    private View mParentView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smrRefreshLayout;
    private Map<String, String> keyMap;
    private LiveShopGoodsListAdapter liveShopMainSortsAdapter;
    /**
     * One-based page index sent as pageIndex; raised by load-more and lowered again when that page
     * fails.
     */
    private int currentPage = 1;
    /**
     * Copied from each reply's hasMore; while false, load-more only shows a toast and sends no
     * request.
     */
    private boolean hasMore;
    /**
     * Products from all pages loaded so far; the adapter always receives this whole list, not one
     * page.
     */
    private List<LiveShopProductsListBean.DataBean> dataAll = new ArrayList<>();
    private int currentCategories = 0;
    private RelativeLayout rlNoRecord;
    /**
     * Held so onDestroyView can cancel a request still in flight.
     */
    private Subscription searchSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_shop_main, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        rlNoRecord = (RelativeLayout) mParentView.findViewById(R.id.rl_no_record);
        mRecyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        smrRefreshLayout = (SmartRefreshLayout) mParentView.findViewById(R.id.smr_refreshLayout);
        mRecyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        smrRefreshLayout = (SmartRefreshLayout) mParentView.findViewById(R.id.smr_refreshLayout);
        // A span count of 1 makes the grid a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        liveShopMainSortsAdapter = new LiveShopGoodsListAdapter(getActivity(), TAG);
        mRecyclerView.setAdapter(liveShopMainSortsAdapter);

        smrRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onNext replace dataAll instead of appending to it.
                currentPage = 1;
                searchProducts();
                mRecyclerView.scrollToPosition(0);
                // The refresh header is finished at once, not when the reply arrives; the loading
                // dialog covers the wait.
                smrRefreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // hasMore starts false, so a load-more before any reply arrives only shows the
                // toast.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    currentPage++;
                    searchProducts();
                }
                smrRefreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void initData() {
        // Needs a "data" argument holding a serialized category bean; its id becomes the
        // categoryID of every request.
        liveShopSortsTitleBean.DataBean data = (liveShopSortsTitleBean.DataBean) getArguments().getSerializable("data");
        currentCategories = data.getId();
        searchProducts();
    }

    private void searchProducts() {
        // A new dialog per call; the field keeps only the latest one, and every callback closes
        // that one.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // Builds the gmtStr, contentMD5 and hmacCode header values for this path; if it
            // throws, the exception is only printed and keyMap keeps its earlier contents.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/SearchProducts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("categoryID", currentCategories);
        // pageSize goes as the string "10", while pageIndex goes as a number.
        jsonParams.put("pageSize", "10");
        jsonParams.put("pageIndex", currentPage);
        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // update views directly.
        searchSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).LiveGoodsSearchProducts(jsonParams,
                "1", "" + AppUtil.getVersionCode(), "1", accessToken,
                keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment from onLoadMore, e.g. a failed page 3 returns currentPage
                // to 2 so the next load-more asks for 3 again; page 1 stays 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject json) {
                LiveShopProductsListBean liveShopProductsListBean = JSON.parseObject(json.toString(), LiveShopProductsListBean.class);
                // Set before the code check, so even a rejected reply decides whether load-more
                // will fetch.
                hasMore = liveShopProductsListBean.isHasMore();
                if (liveShopProductsListBean.getCode() == 1) {
                    List<LiveShopProductsListBean.DataBean> data = liveShopProductsListBean.getData();
                    // Later replies overwrite entries for the same id, so the map holds the most
                    // recent flag.
                    for (int i = 0; i < data.size(); i++) {
                        itemState.put(data.get(i).getId() + "", data.get(i).isIsFavorited());
                    }
                    // On the first page an empty result shows the no-record view. Otherwise that
                    // view is hidden. Either way the adapter gets the new list.
                    if (currentPage == 1) {
                        dataAll.clear();
                        dataAll.addAll(data);
                        if (dataAll.size() <= 0) {
                            rlNoRecord.setVisibility(View.VISIBLE);
                            liveShopMainSortsAdapter.updateData(dataAll);
                        } else {
                            rlNoRecord.setVisibility(View.GONE);
                            liveShopMainSortsAdapter.updateData(dataAll);
                        }
                    } else {
                        // An empty later page adds nothing; the toast and return skip the adapter
                        // update, leaving onCompleted to close the dialog.
                        dataAll.addAll(data);
                        if (data.size() <= 0) {
                            ToastUtil.showToast("没有更多了");
                            return;
                        }
                        liveShopMainSortsAdapter.updateData(dataAll);
                    }
                } else if (currentPage > 1) {
                    currentPage--;
                }
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Null until the first search has been started.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // Closes the dialog even when the request was still pending, so it does not stay on screen
        // after the view is gone.
        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
        super.onDestroyView();
    }

}
