/*
 * Shows a two-column grid of goods for one category, fetched page by page from the JDListNew
 * endpoint in a chosen sort order. The four tabs (newest, commission, price, hot sell) each set
 * the shared sort and sortby fields, reset currentPage to 1 and call getJDGoodsListInfo.
 * Pull-to-refresh also restarts at page 1, while load-more increments currentPage before
 * requesting. getJDGoodsListInfo signs the request path and sends category, sort, sortby and page.
 * On success it either replaces dataAll (page 1) or appends to it, then hands the list to the
 * adapter, and the response callbacks close the loading dialog.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * getArguments() must hold a "category" string, because initView dereferences it at once with no
 * fallback.
 */
@SuppressLint("ValidFragment")
public class JDSortsFragment extends BaseFragment implements OnLoadMoreListener, View.OnClickListener, OnRefreshListener {
    private TextView tvNewest;
    private TextView tvCommission;
    private ImageView imgCommission;
    private LinearLayout llCommission;
    private TextView tvPrice;
    private ImageView imgPrice;
    private LinearLayout llPrice;
    private TextView tvHotSell;
    private LinearLayout llOtherSorts;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private View mParentView;
    private Dialog showLoadingDialog;
    private String category;
    private JDGoodsSortsAdapter jdGoodsSortsAdapter;
    /**
     * One-based page index sent as pageindex. It is reset to 1 on every tab change and refresh,
     * and stepped back by onError when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Items gathered across pages, and the same list is passed to the adapter. Page 1 clears it
     * and later pages append to it.
     */
    private List<GoodsListInfoBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Direction toggles flipped on each tap, so the next tap on the same tab reverses the order.
     */
    private boolean priceSort = false;
    private boolean commissionSort = false;
    private String cname;//分类名称
    private String sort;//默认0,所有 4:  佣金排序 1.价格排序 3:热销
    private String sortby;//asc升序,desc降序
    /**
     * Signing values produced by HeadAssembly for the current request, rebuilt before each call.
     */
    private Map<String, String> keyMap;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mParentView = inflater.inflate(R.layout.fragment_jd_sorts, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        category = getArguments().getString("category");
        // Three tab labels are renamed to the category names the request uses; any other label is
        // sent unchanged.
        if (category.equals("女装")) category = "服饰内衣";
        else if (category.equals("家居日用")) category = "家纺";
        else if (category.equals("电脑")) category = "电脑、办公";
        tvNewest = mParentView.findViewById(R.id.tv_newest);
        tvCommission = mParentView.findViewById(R.id.tv_commission);
        imgCommission = mParentView.findViewById(R.id.img_commission);
        llCommission = mParentView.findViewById(R.id.ll_commission);
        tvPrice = mParentView.findViewById(R.id.tv_price);
        imgPrice = mParentView.findViewById(R.id.img_price);
        llPrice = mParentView.findViewById(R.id.ll_price);
        tvHotSell = mParentView.findViewById(R.id.tv_hot_sell);
        llOtherSorts = mParentView.findViewById(R.id.ll_other_sorts);
        mRefreshLayout = mParentView.findViewById(R.id.smartRefresh);
        recyclerView = mParentView.findViewById(R.id.recyclerview);
        // Two columns, scrolling vertically.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        jdGoodsSortsAdapter = new JDGoodsSortsAdapter(getContext());
        recyclerView.setAdapter(jdGoodsSortsAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        tvNewest.setOnClickListener(this);
        llCommission.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        // Loads the first page in the default order as soon as the views exist. No loading dialog
        // has been opened on this path.
        checkedNewest();
    }

    @Override
    public void onClick(View v) {
        // Both arrows are reset before dispatch, so only the tab handled below can show a
        // direction. Choosing newest or hot sell leaves both arrows off.
        imgCommission.setBackgroundResource(R.drawable.high_price_off);
        imgPrice.setBackgroundResource(R.drawable.high_price_off);
        // Opened for every tab tap and closed by onNext, onCompleted or onError of the request
        // that follows.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        switch (v.getId()) {
            case R.id.tv_newest:
                checkedNewest();
                break;
            case R.id.ll_price:
                checkedPrice();
                break;
            case R.id.ll_commission:
                checkedCommission();
                break;
            case R.id.tv_hot_sell:
                checkedHotSell();
                break;
        }
    }

    private void checkedNewest() {
        tvNewest.setTextColor(getResources().getColor(R.color.bigRed));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        sort = "0";
        cname = "0";
        // Going back to page 1 makes onNext replace dataAll and scroll to the top instead of
        // appending.
        currentPage = 1;
        getJDGoodsListInfo();
    }

    private void checkedCommission() {
        sortby = "";
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#DB2819"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // commissionSort starts false, so the first tap sends desc and sets it true, and the
        // second tap sends asc and clears it; taps keep alternating from there.
        if (commissionSort) {
            //升序
            sort = "4";
            sortby = "asc";
            commissionSort = false;
            imgCommission.setBackgroundResource(R.drawable.high_price_down);
        } else {
            //降序
            sort = "4";
            sortby = "desc";
            commissionSort = true;
            imgCommission.setBackgroundResource(R.drawable.high_price_up);
        }
        currentPage = 1;
        getJDGoodsListInfo();
    }

    private void checkedPrice() {
        sortby = "";
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#DB2819"));
        tvHotSell.setTextColor(Color.parseColor("#FF9393C0"));
        // priceSort also starts false but maps the other way round: the first tap sends asc and
        // the second sends desc.
        if (priceSort) {
            //降序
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
        currentPage = 1;
        getJDGoodsListInfo();
    }

    private void checkedHotSell() {
        tvNewest.setTextColor(Color.parseColor("#FF9393C0"));
        tvCommission.setTextColor(Color.parseColor("#FF9393C0"));
        tvPrice.setTextColor(Color.parseColor("#FF9393C0"));
        tvHotSell.setTextColor(Color.parseColor("#DB2819"));
        sort = "3";
        currentPage = 1;
        getJDGoodsListInfo();
    }

    //获取list列表数据
    private void getJDGoodsListInfo() {
        try {
            // The signed path carries the same category, sort, sortby and page values that are
            // passed to JDShops below, together with gmtStr, contentMD5 and hmacCode from keyMap.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/JDListNew?cname=" + category + "&rank=" + sort + "&sortby=" + sortby + "&pageindex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is read from preferences on every request, so a token stored after this
        // fragment was created is still used.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);

        // The request runs on the io scheduler and its callbacks run on the main thread, which is
        // what allows onNext to touch the RecyclerView and the adapter.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                JDShops(category, sort, sortby, currentPage, "1", AppUtil.getVersionCode() + "", "1",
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
                        // A failed later page is rolled back so the next load-more asks for it
                        // again. For example, if page 3 fails, currentPage returns to 2 and the
                        // next onLoadMore requests 3. A failure on page 1 leaves the counter at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastUtil.showToast("加载失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        String listInfo = json.toString();
                        GoodsListInfoBean goodsListInfoBean = JSON.parseObject(listInfo, GoodsListInfoBean.class);
                        // A reply with any other code changes nothing here, and the dialog is left
                        // for onCompleted to close.
                        if (goodsListInfoBean.getCode() == 1) {
                            List<GoodsListInfoBean.DataBean> data = goodsListInfoBean.getData();
                            if (currentPage == 1) {
                                // A new sort or a refresh starts at the top of the grid, and the
                                // accumulated list is replaced by this first page.
                                recyclerView.scrollToPosition(0);
                                dataAll.clear();
                                dataAll.addAll(data);
                                jdGoodsSortsAdapter.updateData(dataAll);
                            } else {
                                // The page is appended before the empty check. An empty later page
                                // shows the no-more toast and returns without updating the
                                // adapter, and the dialog is then closed by onCompleted.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                jdGoodsSortsAdapter.updateData(dataAll);
                            }
                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        // The counter is advanced first so pageindex names the next page. finishLoadMore is called
        // straight away rather than when the response arrives.
        currentPage = currentPage + 1;
        getJDGoodsListInfo();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same as a tab change without altering sort or sortby: page 1 is fetched and replaces the
        // list, and finishRefresh is called right after the request is started.
        currentPage = 1;
        getJDGoodsListInfo();
        mRefreshLayout.finishRefresh();
    }
}
