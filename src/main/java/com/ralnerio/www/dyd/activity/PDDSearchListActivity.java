/*
 * Lists search results for a keyword in a two-column grid, with four sort modes and page-by-page
 * loading. Each sort handler recolours the option labels, sets the sort code string, resets to
 * page 1 and calls getPDDGoodsListInfo. That method signs a path built from keyword, sort and
 * page, sends the request with the stored token, and either replaces or extends dataAll before
 * handing it to the adapter. Pull-up loading advances currentPage and keeps the current sort, the
 * commission and price options switch between ascending and descending on repeated clicks, and a
 * loading dialog covers every request.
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
import com.ralnerio.www.dyd.adapter.PddGoodsSortsAdapter;
import com.ralnerio.www.dyd.javabean.GoodsListInfoBean;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PDDSearchListActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

    private ImageView ivBack;
    private ImageView imgPrice;
    /**
     * One-based page index sent with each request; every sort change resets it to 1 and each
     * load-more adds 1.
     */
    private int currentPage = 1;
    private LinearLayout llCommission;
    /**
     * Search keyword from the "KeyWord" extra; it is shown in the search bar and sent unchanged
     * with every page request.
     */
    private String keyWord;
    private TextView tvSearch;
    private TextView tvNewest;
    private TextView tvCommission;
    private TextView tvPrice;
    private TextView tvHotSell;
    private ImageView imgCommission;
    private LinearLayout llPrice;
    /**
     * Direction flags flipped on each click of their option: true after an ascending request,
     * false after a descending one; they keep their value when another sort is chosen in between.
     */
    private boolean priceSort = false;
    private boolean commissionSort = false;
    private RecyclerView recyclerView;
    private RelativeLayout rlNoRecord;
    private PddGoodsSortsAdapter pddGoodsSortsAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private Map<String, String> keyMap;
    private Dialog showLoadingDialog;
    /**
     * All items loaded so far for the current sort; cleared when page 1 arrives, appended for
     * later pages, and passed whole to the adapter.
     */
    private List<GoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Sort code sent to the server; the checked handlers set it before each first-page request.
     */
    private String sort;
    private String searchType;
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 状态栏使用深色图标
        setContentView(R.layout.activity_search_list);
        initView();
        initData();
    }

    private void initView() {
        keyWord = getIntent().getStringExtra("KeyWord");
        searchType = getIntent().getStringExtra("searchType");
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivBack = (ImageView) findViewById(R.id.iv_back);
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

        // Two columns laid out vertically.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        pddGoodsSortsAdapter = new PddGoodsSortsAdapter(this);
        recyclerView.setAdapter(pddGoodsSortsAdapter);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Pull-down refresh is turned off, so only the load-more footer is active, and it calls
        // onLoadMore on this activity.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this));
        mRefreshLayout.setOnLoadMoreListener(this);

        tvNewest.setOnClickListener(this);
        llCommission.setOnClickListener(this);
        imgPrice.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initData() {
       // The screen opens on the newest sort, which sends the first request.
       checkedNewest();
    }

    @Override
    public void onClick(View v) {
        // 点击后重置两个排序按钮的背景图
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgPrice.setBackgroundResource(R.drawable.high_price_off);
        // Both arrows are reset before the switch, so the commission and price handlers then set
        // only their own arrow, and the other options leave both arrows off.
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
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
            case R.id.tv_search:
                finish();
                break;
        }
    }

    private void getPDDGoodsListInfo() {
        //显示加载框
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        try {
            // The signed path carries the same keyword, sort and page as the request parameters,
            // so keyMap is rebuilt for every page and every sort change; if signing throws, the
            // error is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/Category?keyword="+keyWord+"&sort_type="+sort+"&PageIndex="+currentPage);
        }catch (Exception e){
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);

        // Work runs on io and results arrive on the main thread, so onNext can update the list
        // directly.
        subscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getPddSearchList(keyWord, sort, currentPage,"1",""+ AppUtil.getVersionCode(),"1", access_token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is also closed from onCompleted and onError, so it is
                        // dismissed even when onNext returns early on an empty page.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        GoodsListInfoBean goodsListInfoBean = JSON.parseObject(json.toString(), GoodsListInfoBean.class);
                        // A code other than 1 leaves the list and the empty-state view unchanged.
                        if (goodsListInfoBean.getCode()==1) {
                            List<GoodsListInfoBean.DataBean> data = goodsListInfoBean.getData();
                            if (currentPage == 1) {
                                // 重新加载第一页时回到列表顶部
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                // An empty first page shows the no-record view; the adapter is
                                // updated either way.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    pddGoodsSortsAdapter.updateData(dataAll);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    pddGoodsSortsAdapter.updateData(dataAll);
                                }
                            } else { //上拉加载
                                // For later pages, new items are appended first; an empty page
                                // only shows a toast, and currentPage stays at that page, so the
                                // next pull asks for the one after it.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                pddGoodsSortsAdapter.updateData(dataAll);
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 最新的点击事件
     */
    private void checkedNewest() {
        tvNewest.setTextColor(getResources().getColor(R.color.bigRed));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        sort = "11";
        currentPage = 1;
        getPDDGoodsListInfo();
    }

    /**
     * 佣金的点击事件
     */
    private void checkedCommission() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#DB2819"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // 设置升降序 降序是13，升序是14
        if (commissionSort) {
            commissionSort = false;
            sort = "13";
            imgCommission.setBackgroundResource(R.drawable.high_price_down); // 降序
        } else {
            commissionSort = true;
            sort = "14";
            imgCommission.setBackgroundResource(R.drawable.high_price_up); //升序
        }

        currentPage = 1;
        getPDDGoodsListInfo();
    }

    /**
     * 价格的点击事件
     */
    private void checkedPrice() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#DB2819"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // 设置升降序 4是降序，3是升序
        if (priceSort) {
            sort = "4";
            priceSort = false;
            imgPrice.setBackgroundResource(R.drawable.high_price_down); // 降序
        } else {
            sort = "3";
            priceSort = true;
            imgPrice.setBackgroundResource(R.drawable.high_price_up); //升序
        }

        currentPage = 1;
        getPDDGoodsListInfo();
    }

    /**
     * 热销的点击事件
     */
    private void checkedHotSell() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#DB2819"));
        sort = "5";
        currentPage = 1;
        getPDDGoodsListInfo();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, so both the signed path and the parameters
        // carry the new page; with page 1 loaded, the first pull requests page 2.
        currentPage++;
        getPDDGoodsListInfo();
        // The footer is stopped right after the request is sent, not when its reply arrives; the
        // loading dialog covers the wait instead.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
        super.onDestroy();
    }

}
