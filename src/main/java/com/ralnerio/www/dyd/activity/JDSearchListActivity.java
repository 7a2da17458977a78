/*
 * Shows search results for a keyword passed in the intent as a two-column grid, with four sort
 * tabs (newest, commission, price, hot selling) and paged loading. Each tab handler sets sort and,
 * for price and commission, sortby. It then resets currentPage to 1 and calls getJDGoodsListInfo.
 * That method signs the query, requests one page, and on the main thread either replaces or
 * extends dataAll before handing the whole list to the adapter. Scrolling past the end raises
 * currentPage through onLoadMore and requests the next page with the same sort fields, so those
 * fields and the page number must be set before each request.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.ralnerio.www.dyd.adapter.JDGoodsSortsAdapter;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 京东搜索结果页
 */
public class JDSearchListActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

    private TextView tvSearch;
    private TextView tvNewest;
    private TextView tvCommission;
    private ImageView imgCommission;
    private TextView tvPrice;
    private ImageView imgPrice;
    private LinearLayout llCommission;
    private LinearLayout llPrice;
    private TextView tvHotSell;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private JDGoodsSortsAdapter jdGoodsSortsAdapter;

    private String keyWord;//搜索的关键字
    private String searchType;
    /**
     * Page number sent as pageindex; every tab handler resets it to 1, and only onLoadMore raises
     * it.
     */
    private int currentPage = 1;//第几页
    private String sort;//排序字段  0:最新 1:价格 3:热销 4:佣金比例
    /**
     * Sort direction, asc or desc, sent alongside sort; only the price and commission handlers
     * assign it.
     */
    private String sortby;
    private String cname;
    /**
     * Direction toggle for price: while false, the next price click asks for asc and flips it to
     * true.
     */
    private boolean priceSort = false;
    /**
     * Direction toggle for commission: while false, the next commission click asks for desc and
     * flips it to true.
     */
    private boolean commissionSort = false;
    /**
     * Every row loaded so far for the current sort; a page-1 reply replaces it, and later pages
     * append to it.
     */
    private List<GoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    private RelativeLayout rlNoRecord;//没有搜索到数据
    /**
     * Dialog opened by the latest request and closed by that request's callbacks.
     */
    private Dialog showLoadingDialog;
    private ImageView ivBack;

    //参加数字签名的参数
    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they stay visible on a light header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search_list);
        initView();
        initData();
    }

    private void initView() {
        // The keyword arrives as the KeyWord extra; it is shown in the search box and also sent as
        // the so parameter.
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
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2, 1, false));
        jdGoodsSortsAdapter = new JDGoodsSortsAdapter(this);
        recyclerView.setAdapter(jdGoodsSortsAdapter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off; only the load-more footer is used, with this activity's
        // onLoadMore as its listener.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this));
        mRefreshLayout.setOnLoadMoreListener(this);

        tvNewest.setOnClickListener(this);
        llCommission.setOnClickListener(this);
        imgPrice.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        // Tapping the search text closes this page instead of opening an editor.
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        // The first load uses the newest sort on page 1.
        checkedNewest();
    }

    @Override
    public void onClick(View v) {
        // Both arrows are reset before the switch, so only the tab just clicked shows a direction;
        // the price and commission handlers set their own arrow again afterwards.
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgPrice.setBackgroundResource(R.drawable.high_price_off);
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_newest://最新
                checkedNewest();
                break;
            case R.id.ll_commission://佣金比例
                checkedCommission();
                break;
            case R.id.ll_price://京东价
                checkedPrice();
                break;
            case R.id.tv_hot_sell://热卖
                checkedHotSell();
                break;
            case R.id.tv_search://关闭
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取筛选列表信息
     */
    private void getJDGoodsListInfo() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // The signature is built over the same path and query values that go to JDSearchShops,
            // so a parameter change must be made in both places; keyMap then supplies the gmtStr,
            // contentMD5 and hmacCode values.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/JDListNew?so=" + keyWord + "&rank=" + sort + "&sortby=" + sortby + "&pageindex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // touch views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .JDSearchShops(keyWord, sort, sortby, currentPage, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        //关闭进度条
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //关闭进度条
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastUtil.showToast("加载失败，请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        GoodsListInfoBean goodsListInfoBean = JSON.parseObject(json.toString(), GoodsListInfoBean.class);
                        // Only code 1 counts as success; any other code leaves the list and the
                        // adapter as they were.
                        if (goodsListInfoBean.getCode() == 1) {
                            List<GoodsListInfoBean.DataBean> data = goodsListInfoBean.getData();
                            // Page 1 means either a new sort or the first load. The list scrolls
                            // back to the top and dataAll is replaced. An empty result shows the
                            // no-record view; the adapter is updated either way.
                            if (currentPage == 1) {//第一页
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    jdGoodsSortsAdapter.updateData(dataAll);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    jdGoodsSortsAdapter.updateData(dataAll);
                                }
                            } else {//不是第一页
                                // A later page is appended to dataAll; if the page is empty, a
                                // toast is shown instead of refreshing the adapter.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                jdGoodsSortsAdapter.updateData(dataAll);
                            }
                        }

                        //关闭进度条
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 点击最新
     */
    private void checkedNewest() {
        // Marks the newest tab and greys the other three, so only one tab is highlighted at a
        // time.
        tvNewest.setTextColor(getResources().getColor(R.color.bigRed));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));

        // Sort 0 is newest, per the sort field's legend; currentPage returns to 1 so the reply
        // replaces the list.
        sort = "0";
        cname = "0";
        currentPage = 1;
        getJDGoodsListInfo();
    }

    /**
     * 点击佣金比例
     * asc:正序 desc:倒序
     */
    private void checkedCommission() {
        // sortby is cleared first and then set by whichever branch below runs.
        sortby = "";
        //设置字体颜色
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#DB2819"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        //佣金比例排序操作
        if (commissionSort == true) {
            sort = "4";
            sortby = "asc";
            commissionSort = false;
            imgCommission.setBackgroundResource(R.drawable.high_price_down);
        } else {
            sort = "4";
            sortby = "desc";
            commissionSort = true;
            imgCommission.setBackgroundResource(R.drawable.high_price_up);
        }
        //请求数据
        currentPage = 1;
        // Restarting at page 1 makes the reply replace dataAll rather than append to it.
        getJDGoodsListInfo();
    }

    /**
     * 点击价格
     * asc:正序 desc:倒序
     */
    private void checkedPrice() {
        sortby = "";
        //设置字体颜色
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#DB2819"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        //京东价排序操作
        if (priceSort == true) {
            sort = "1";
            sortby = "desc";
            priceSort = false;
            imgPrice.setBackgroundResource(R.drawable.high_price_down);
        } else {
            sort = "1";
            sortby = "asc";
            priceSort = true;
            imgPrice.setBackgroundResource(R.drawable.high_price_up);
        }
        //请求数据
        currentPage = 1;
        // Restarting at page 1 makes the reply replace dataAll and scroll the grid back to the
        // top.
        getJDGoodsListInfo();
    }

    /**
     * 点击热销
     */
    private void checkedHotSell() {
        //设置字体颜色
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#DB2819"));

        // Sort 3 is hot selling, as listed in the sort field's legend.
        sort = "3";
        currentPage = 1;
        getJDGoodsListInfo();
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the next page with the current sort and direction. The reply is appended,
        // because currentPage is now above 1. The footer is finished straight away rather than
        // when the reply arrives.
        currentPage++;
        getJDGoodsListInfo();
        mRefreshLayout.finishLoadMore();
    }
}
