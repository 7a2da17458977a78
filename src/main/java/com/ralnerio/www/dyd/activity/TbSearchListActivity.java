/*
 * Shows a two-column grid of goods that match a search keyword passed in by the launching intent,
 * fetched page by page from a signed HTTP endpoint. Each of the four tabs (newest, commission,
 * price, hot sell) sets the shared `sort` string, resets `currentPage` to 1 and calls
 * `getSearchListInfo`. Loading more at the bottom increments `currentPage` and calls the same
 * method. The response callback replaces `dataAll` on page 1, appends to it on later pages, and
 * gives the whole list to the adapter. The click and load-more paths open a loading dialog that
 * the subscriber closes.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

@SuppressWarnings("ConstantConditions")
public class TbSearchListActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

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
    private RelativeLayout rlNoRecord;
    private RecyclerView recyclerView;
    private DiscountAdapter discountAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private String keyWord;
    /**
     * One-based page index sent as page_no; every sort tab resets it to 1 and `onLoadMore`
     * increments it.
     */
    private int currentPage = 1;
    /**
     * Toggle flags where true means the next tap sorts ascending. For example, the first price tap
     * sends price_asc and sets this to false, and the second tap sends price_des and sets it back
     * to true.
     */
    private boolean priceSort = true;
    private boolean commissionSort = true;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode values built from the request path, which are
     * passed along with the Retrofit call.
     */
    private Map<String, String> keyMap;
    private Dialog showLoadingDialog;
    /**
     * Server sort key of the active tab; it is reused unchanged by load-more requests.
     */
    private String sort;
    /**
     * All items loaded so far across pages; the adapter always receives this full list, not just
     * the newest page.
     */
    private List<DiscountGoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    private String searchType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // The light status bar flag makes the status bar icons dark so they show on a light
       // background.
       getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search_list);
        initView();
        initData();
    }

    private void initView() {

        // The keyword fills the title text and the search query.
        keyWord = getIntent().getStringExtra("KeyWord");
        searchType = getIntent().getStringExtra("searchType");
        tvSearch = (TextView) findViewById(R.id.tv_search);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvSearch.setText(keyWord);
        tvNewest = (TextView) findViewById(R.id.tv_newest);
        tvCommission = (TextView) findViewById(R.id.tv_commission);
        imgCommission = (ImageView) findViewById(R.id.img_commission);
        llCommission = (LinearLayout) findViewById(R.id.ll_commission);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        imgPrice = (ImageView) findViewById(R.id.img_price);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvHotSell = (TextView) findViewById(R.id.tv_hot_sell);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Two items per row, scrolling vertically.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        discountAdapter = new DiscountAdapter(this);
        recyclerView.setAdapter(discountAdapter);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off, so the only gesture left is load-more at the bottom, which calls
        // `onLoadMore`.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this));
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

        // The first load uses the newest tab's sort and page 1.
        checkedNewest();
    }

    @Override
    public void onClick(View v) {

        // Both arrows are reset before the branch; the commission and price handlers then set
        // their own arrow, so only the active tab shows one.
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgPrice.setBackgroundResource(R.drawable.high_price_off);
        // Shown before the switch so each tab's request has a dialog for its subscriber to close.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        switch (v.getId()) {


            case R.id.tv_newest:
                checkedNewest();
                break;

            case R.id.ll_commission:
                checkedCommission();
                break;

            case R.id.img_price:
            case R.id.ll_price:
                checkedPrice();
                break;

            case R.id.tv_hot_sell:
                checkedHotSell();
                break;

            // Tapping the search text or back closes this screen and returns to the previous one.
            case R.id.tv_search:
            case R.id.rl_back:
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                finish();
                break;

        }
    }

    private void getSearchListInfo() {

        try {
            // The signed path repeats the same parameters as the Retrofit call below (keyword,
            // tp=1, page_no, page_size=20, sort), so the two must change together. If signing
            // throws, the exception is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaboDetailsSearch?keyword=" + keyWord + "&tp=1&page_no=" + currentPage + "&page_size=20&sort=" + sort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The access token is read from preferences and is null when none has been stored.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getSearchListInfo(keyWord, "1", currentPage, "20", sort, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // An error closes the dialog and steps a later page back, so the next
                        // load-more asks for it again; no message is shown and the list stays as
                        // it was.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {

                        DiscountGoodsListInfoBean discountGoodsListInfoBean = JSON.parseObject(json.toString(), DiscountGoodsListInfoBean.class);
                        // Only code 1 counts as success; any other code leaves `dataAll` and the
                        // views unchanged.
                        if (discountGoodsListInfoBean.getCode() == 1) {
                            List<DiscountGoodsListInfoBean.DataBean> data = discountGoodsListInfoBean.getData();
                            // Page 1 means a new sort or the first load, so the list scrolls to
                            // the top and `dataAll` is replaced rather than appended to.
                            if (currentPage == 1) {
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                // An empty first page shows the no-record view instead of updating
                                // the adapter.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    discountAdapter.updateData(dataAll);
                                }
                            } else {
                                // Later pages are appended. An empty page shows a "no more" toast
                                // and returns before the close below, leaving `onCompleted` to
                                // close the dialog; `currentPage` is not rolled back.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                } else {
                                    discountAdapter.updateData(dataAll);
                                }
                            }
                        }
                        // Closes the dialog after a handled page; `onCompleted` also closes it.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * Highlights the newest tab, greys the others and sorts by tk_total_sales_des; the arrows were
     * already reset in `onClick`.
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

    private void checkedCommission() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#DB2819"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Alternates ascending and descending commission order on each tap, with the up or down
        // arrow to match.
        if (commissionSort) {
            sort = "tk_total_commi_asc";
            imgCommission.setBackgroundResource(R.drawable.high_price_up);
            commissionSort = false;
        } else {
            sort = "tk_total_commi_des";
            imgCommission.setBackgroundResource(R.drawable.high_price_down);
            commissionSort = true;
        }
        currentPage = 1;
        getSearchListInfo();
    }

    private void checkedPrice() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#DB2819"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // Same toggle as commission, using `priceSort`: price_asc with the up arrow, then
        // price_des with the down arrow.
        if (priceSort) {
            sort = "price_asc";
            priceSort = false;
            imgPrice.setBackgroundResource(R.drawable.high_price_up);
        } else {
            sort = "price_des";
            priceSort = true;
            imgPrice.setBackgroundResource(R.drawable.high_price_down);
        }
        currentPage = 1;
        getSearchListInfo();
    }

    /**
     * Highlights hot sell and sorts by total_sales_des from page 1.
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
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        currentPage = currentPage + 1;
        getSearchListInfo();
        // The request is asynchronous, so the footer animation stops at once while the loading
        // dialog covers the wait for the next page.
        mRefreshLayout.finishLoadMore();
    }
}
