/*
 * Loads a paged order list for the OrderType and ListType given in the launching Intent and shows
 * it through TBOrderListAdapter. Pull-down refresh is disabled; only load-more is used. Each fetch
 * builds signing values from a path holding the current order type, list type and page, then
 * parses the reply into TbOrderListBean. The reply's hasMore flag decides whether a later
 * load-more moves to the next page or only shows a toast. Page 1 replaces dataAll and switches the
 * empty-record view; later pages append to it.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.ralnerio.www.dyd.adapter.TBOrderListAdapter;
import com.ralnerio.www.dyd.javabean.TbOrderListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 淘宝总预估或总收益
 */
public class TbEstimateAndAccountActivity extends BaseFragmentActivity implements View.OnClickListener , OnLoadMoreListener  {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private TBOrderListAdapter tbOrderListAdapter;
    /**
     * One-based page index; page 1 replaces the list, higher pages append.
     */
    private int currentPage = 1;
    private List<TbOrderListBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Read from the Intent in initData before the first fetch; every request path and call uses
     * them, so they must be set first.
     */
    private String orderType;
    private String listType;
    private Map<String, String> keyMap;
    /**
     * Stays false until the first reply arrives, so a load-more before then only shows the toast.
     */
    private boolean hasMore;
    /**
     * Shown instead of the list when the first page comes back empty.
     */
    private RelativeLayout rlNoRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_tb_estimate_and_account);
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Pull-down is switched off, so the list is only ever extended, never reset, while the
        // screen is open.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(TbEstimateAndAccountActivity.this));

        tbOrderListAdapter = new TBOrderListAdapter(TbEstimateAndAccountActivity.this, TAG);
        mRecyclerview.setAdapter(tbOrderListAdapter);

        rlBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    private void initData() {

        // Each extra is null if the launching Intent did not supply it.
        String title = getIntent().getStringExtra("title");
        orderType = getIntent().getStringExtra("OrderType");
        listType = getIntent().getStringExtra("ListType");

        tvTitle.setText(title);

        getTbEtsOrderList();
    }

    private void getTbEtsOrderList() {
        ProgressDialogUtils.showLoadingProgress(TbEstimateAndAccountActivity.this);
        try {
            // The signed path repeats the same three values passed to the call below, so the two
            // must stay in step.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/TbOrderStatistical/TbEtsOrderList?OrderType="+orderType+"&ListType="+listType+"&Curpage="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(TbEstimateAndAccountActivity.this, "access_token", null);
        // Work runs on an io thread and the callbacks on the main thread; every callback dismisses
        // the loading dialog.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getTbEtsOrderList(orderType,listType,currentPage,"1",""+AppUtil.getVersionCode(),"1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        TbOrderListBean tbOrderListBean = JSON.parseObject(json.toString(), TbOrderListBean.class);

                        // hasMore is taken before the code check, so it is updated even when the
                        // reply's code is not 1.
                        hasMore = tbOrderListBean.isHasMore();
                        if (tbOrderListBean.getCode() == 1) {
                            List<TbOrderListBean.DataBean> data = tbOrderListBean.getData();

                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                // With an empty first page the adapter is not updated; only the
                                // no-record view is shown.
                                if(dataAll.size()>0){
                                    rlNoRecord.setVisibility(View.GONE);
                                    tbOrderListAdapter.updateData(dataAll);
                                }else {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                }
                            } else {
                                dataAll.addAll(data);
                                // An empty later page keeps the current list and shows a no-more
                                // toast.
                                if (data.size() > 0) {
                                    tbOrderListAdapter.updateData(dataAll);
                                } else {
                                    ToastUtil.showToast("没有更多了");
                                }
                            }

                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances only when the last reply said more exists; either way the footer is
        // finished at once, before any reply.
        if(!hasMore){
            ToastUtil.showToast("没有更多了");
        }else{
            currentPage++;
            getTbEtsOrderList();
        }
        mSmartRefresh.finishLoadMore();


    }
}
