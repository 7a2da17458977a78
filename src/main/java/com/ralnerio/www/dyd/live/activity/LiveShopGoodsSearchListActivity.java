/*
 * Shows a paged, sortable list of live-shop products matching a keyword passed in the intent.
 * initView wires the refresh and load-more gestures, then initData reads the keyword and
 * getSortLabel builds the sort-label row from a bundled JSON asset and triggers the first search.
 * Every fetch goes through searchProducts, which reads the shared fields keyWord, value (sent as
 * orderBy) and currentPage, then signs and posts the request. On the main thread the result either
 * replaces dataAll (page 1) or is appended to it. Label taps and pull-to-refresh reset currentPage
 * to 1, and load-more advances it only when the previous response reported more data.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LiveGoodsSearchListLabelAdapter;
import com.ralnerio.www.dyd.live.adapter.LiveShopGoodsListAdapter;
import com.ralnerio.www.dyd.live.fragment.LiveShopFragment;
import com.ralnerio.www.dyd.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.dyd.live.javabean.SortLabelBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.FileUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveShopGoodsSearchListActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Passed to the goods adapter so it can tell which screen created it.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private RelativeLayout rlBack;
    private RecyclerView rvLabel;
    private String keyWord;
    private RecyclerView mRecyclerView;
    private LiveShopGoodsListAdapter liveShopMainSortsAdapter;
    private TextView tvTitle;
    public Dialog showLoadingDialog;
    private LiveGoodsSearchListLabelAdapter liveGoodsSearchListLabelAdapter;
    /**
     * Sort code sent as orderBy; it stays 0 until a label tap sets it.
     */
    private int value = 0;

    /**
     * One-based page index: label taps and refresh set it to 1, load-more increments it, and a
     * failed request steps it back.
     */
    private int currentPage = 1;
    /**
     * Holds every row loaded since the last page-1 request; the whole list is handed to the
     * adapter on each update.
     */
    private List<LiveShopProductsListBean.DataBean> dataAll = new ArrayList<>();
    private SmartRefreshLayout smartRefresh;
    private RelativeLayout rlNoRecord;
    /**
     * Copied from the last response and false before the first one arrives, so an early load-more
     * only shows the toast.
     */
    private boolean hasMore;

    /**
     * Static map from product id (as a string) to its favorite flag, filled from every response;
     * it is shared by all instances and entries are never removed here.
     */
    public static Map<String, Boolean> itemState = new HashMap<>();

    private boolean asc = true;

    private Map<String, String> keyMap;

    /**
     * Per label position: true means the next tap picks the first of that label's two sort codes.
     */
    public Map<Integer, Boolean> FlagChecks = new HashMap<Integer, Boolean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_live_shop_goods_search_list);
        initView();
        initData();

    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rvLabel = (RecyclerView) findViewById(R.id.rv_label);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);
        // A one-row grid laid out horizontally, so the labels form a single scrolling strip.
        WrapContentGridLayoutManager goodsGrid = new WrapContentGridLayoutManager(LiveShopGoodsSearchListActivity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        rvLabel.setLayoutManager(goodsGrid);
        mRecyclerView.setLayoutManager(new GridLayoutManager(MyApplication.getContext(), 1));
        liveShopMainSortsAdapter = new LiveShopGoodsListAdapter(this, TAG);
        mRecyclerView.setAdapter(liveShopMainSortsAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // searchProducts is asynchronous, so the list scrolls to the top and the refresh
                // header closes right away, before the results arrive.
                currentPage = 1;
                searchProducts();
                mRecyclerView.scrollToPosition(0);
                smartRefresh.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // hasMore comes from the previous response.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    currentPage++;
                    searchProducts();
                }
                // Runs on both branches so the footer never stays in its loading state.
                smartRefresh.finishLoadMore();
            }
        });

        rlBack.setOnClickListener(this);
    }

    private void initData() {
        // The intent extra "KeyWord" is both the search term and the screen title.
        keyWord = getIntent().getStringExtra("KeyWord");
        tvTitle.setText(keyWord);

        getSortLabel();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }


    private void getSortLabel() {
        // Label definitions come from a local asset; the list is only built when the parsed code
        // is 1.
        String JsonData = FileUtils.getJson(LiveShopGoodsSearchListActivity.this, "sort_labe.json");
        SortLabelBean sortLabelBean = JSON.parseObject(JsonData, SortLabelBean.class);
        if (sortLabelBean.getCode() == 1) {
            final List<SortLabelBean.DataBean> data = sortLabelBean.getData();

            // Seeds every position with true so the first tap on a label uses its first code.
            for (int i = 0; i < data.size(); i++) {
                FlagChecks.put(i, asc);
            }

            liveGoodsSearchListLabelAdapter = new LiveGoodsSearchListLabelAdapter(LiveShopGoodsSearchListActivity.this, data);
            rvLabel.setAdapter(liveGoodsSearchListLabelAdapter);
            // First search: page 1 with orderBy 0.
            searchProducts();

            liveGoodsSearchListLabelAdapter.setOnItemClickListener(new LiveGoodsSearchListLabelAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    liveGoodsSearchListLabelAdapter.setTrue(position);
                    liveGoodsSearchListLabelAdapter.isCheckMap.put(position, true);
                    liveGoodsSearchListLabelAdapter.notifyDataSetChanged();
                    SortLabelBean.DataBean dataBean = data.get(position);
                    // Takes the code from the label data; the switch then overrides it for
                    // positions 0 to 3, and any later position keeps the data value.
                    value = dataBean.getValue();

                    ImageView ivLabel = view.findViewById(R.id.iv_label);

                    switch (position) {
                        case 0:
                            value = 0;
                            break;

                        case 1:
                            // Example for position 1: the first tap finds true, sends 2 and stores
                            // false; the next tap sends 3 and stores true. Positions 2 and 3
                            // alternate between 5 and 4, and 9 and 8, in the same way.
                            if (FlagChecks.get(position)) {
                                value = 2;
                                asc = false;
                                ivLabel.setBackgroundResource(R.drawable.high_price_up);
                            } else {
                                asc = true;
                                value = 3;
                                ivLabel.setBackgroundResource(R.drawable.high_price_down);
                            }
                            break;

                        case 2:
                            if (FlagChecks.get(position)) {
                                value = 5;
                                asc = false;
                                ivLabel.setBackgroundResource(R.drawable.high_price_up);
                            } else {
                                value = 4;
                                asc = true;
                                ivLabel.setBackgroundResource(R.drawable.high_price_down);
                            }
                            break;

                        case 3:
                            if (FlagChecks.get(position)) {
                                value = 9;
                                asc = false;
                                ivLabel.setBackgroundResource(R.drawable.high_price_up);
                            } else {
                                value = 8;
                                asc = true;
                                ivLabel.setBackgroundResource(R.drawable.high_price_down);
                            }
                            break;
                    }

                    // For position 0 and any position above 3, asc is left untouched, so the value
                    // stored is whatever the last toggle left.
                    FlagChecks.put(position, asc);

                    // A new sort order always restarts from the first page.
                    currentPage = 1;
                    searchProducts();
                }
            });
        }
    }

    private void searchProducts() {
        // A loading dialog is opened on each call and closed in onCompleted or onError.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(LiveShopGoodsSearchListActivity.this);

        String accessToken = SharePreferenceUtils.getString(LiveShopGoodsSearchListActivity.this, "access_token", null);

        JSONObject jsonParams = new JSONObject();


        try {
            // If signing throws, keyMap keeps the value from the previous call.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/SearchProducts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("keywords", keyWord);
        jsonParams.put("orderBy", value);
        // pageSize is sent as the string "10", while pageIndex is sent as a number.
        jsonParams.put("pageSize", "10");
        jsonParams.put("pageIndex", currentPage);
        // The request runs on the io scheduler and its callbacks run on the main thread, where
        // views may be changed.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .LiveGoodsSearchProducts(jsonParams, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // Stepping back lets the next load-more retry the same page; page 1 is
                        // never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        LiveShopProductsListBean liveShopProductsListBean = JSON.parseObject(jsonObject.toString(),
                                LiveShopProductsListBean.class);
                        // Read before the code check, so it is updated even when the response code
                        // is not 1.
                        hasMore = liveShopProductsListBean.isHasMore();
                        if (liveShopProductsListBean.getCode() == 1) {
                            List<LiveShopProductsListBean.DataBean> data = liveShopProductsListBean.getData();
                            for (int i = 0; i < data.size(); i++) {
                                itemState.put(data.get(i).getId() + "", data.get(i).isIsFavorited());
                            }
                            // A first-page response replaces all rows.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);

                                // When the list is empty only the no-record view is shown, and the
                                // adapter is not updated in this branch.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    liveShopMainSortsAdapter.updateData(dataAll);
                                }
                            } else {
                                // Later pages are appended; an empty page shows a toast and
                                // returns before the final dialog call.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                liveShopMainSortsAdapter.updateData(dataAll);
                            }

                        }
                        ProgressDialogUtils.closeLoadingProgress(LiveShopFragment.showLoadingDialog);
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
