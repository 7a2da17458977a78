/*
 * Requests anchors that match the "KeyWord" intent extra and shows them in a two-column grid with
 * pull-to-refresh and load-more. PlayersList signs the request with header values from
 * HeadAssmblyUtils, sends the keyword as JSON on an IO thread and handles the reply on the main
 * thread. The fields currentPage, hasMore and dataAll are shared between the refresh listener and
 * the response handler. Page 1 replaces the list and builds a new adapter, while later pages are
 * appended and pushed to the existing adapter.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.live.adapter.LiveAnchorListAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveAnchorListBean;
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

public class LiveAnchorSearchListActivity extends BaseFragmentActivity implements View.OnClickListener{

    private RelativeLayout rlBack;//返回
    /**
     * Replaced on every request; the subscriber closes whichever dialog the latest call stored.
     */
    public Dialog showLoadingDialog;
    /**
     * A value of 1 tells onNext to replace dataAll; any larger value tells it to append.
     */
    private int currentPage = 1;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefresh;
    private LiveAnchorListAdapter liveAnchorListAdapter;
    /**
     * Set from the most recent response and false until one arrives, so load-more before any reply
     * only shows the toast.
     */
    private boolean hasMore;
    private WrapAdapter mWrapAdapter;
    /**
     * Holds every loaded page in order; the adapter receives this same list.
     */
    private List<LiveAnchorListBean.DataBean> dataAll = new ArrayList<>();
    private Map<String, String> keyMap;
    /**
     * Increases with every request; only the reply to the latest one is applied.
     */
    private int requestSeq;
    /**
     * True while the latest request has not yet answered.
     */
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 修改为深色，不写默认为亮色
        setContentView(R.layout.fragment_live_anchor_list);
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setVisibility(View.VISIBLE);
        rlBack.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smr_refreshLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the last response reported no more data, no request is made and only the
                // toast is shown.
                if (hasMore == false) {
                    ToastUtil.showToast("没有更多了");
                } else if (!loading) {
                    currentPage++;
                    PlayersList();
                }
                // The footer is closed right away, without waiting for the request to return.
                mSmartRefresh.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onNext clear and rebuild the list instead of
                // appending.
                currentPage = 1;
                PlayersList();
                mRecyclerView.scrollToPosition(0);
                mSmartRefresh.finishRefresh();
            }
        });
    }

    private void initData() {
        PlayersList();
    }

    //主播列表
    private void PlayersList() {
        // Read again on every call, so refresh and load-more always use the keyword this screen
        // was opened with.
        String searchText = getIntent().getStringExtra("KeyWord");
        // A loading dialog is opened on every request and closed from onCompleted, onError or
        // onNext.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        final JSONObject jsonObject = new JSONObject();
        final int requestPage = currentPage;
        final int seq = ++requestSeq;
        loading = true;
        try {
            // Builds the signing values for this API path; the request uses its gmtStr, contentMD5
            // and hmacCode entries as arguments. Any exception is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayersList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("keyword", searchText);
        jsonObject.put("page", currentPage);

        // Null when no token is stored; it is passed to the request unchanged.
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayersList(jsonObject,"1", String.valueOf(AppUtil.getVersionCode()),"1",access_token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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
                        if (seq == requestSeq) {
                            loading = false;
                            if (requestPage > 1) {
                                currentPage = requestPage - 1;
                                ToastUtil.showToast("加载失败");
                            }
                        }
                    }

                    @Override
                    public void onNext(JSONObject t) {
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        LiveAnchorListBean  listBean = JSON.parseObject(t.toString(), LiveAnchorListBean.class);
                        int code = listBean.getCode();
                        // hasMore is taken from every response, even one whose code is not 1.
                        hasMore = listBean.isHasMore();
                        if (code == 1) {
                            List<LiveAnchorListBean.DataBean> data = listBean.getData();
                            // On the first page the list is cleared and refilled. The adapter and
                            // the two-column vertical grid are created only when the result has at
                            // least one item.
                            if (requestPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() > 0) {
                                    liveAnchorListAdapter = new LiveAnchorListAdapter(LiveAnchorSearchListActivity.this, dataAll);
                                    mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(LiveAnchorSearchListActivity.this, 2, LinearLayoutManager.VERTICAL, false));
                                    mRecyclerView.setAdapter(liveAnchorListAdapter);
                                } else if (liveAnchorListAdapter != null) {
                                    liveAnchorListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // For example, a 10-item first page followed by a 10-item second
                                // page leaves 20 items, and the adapter is given the full list.
                                dataAll.addAll(data);
                                // An empty later page returns here, so the adapter is not updated.
                                if (data.size() <= 0) {
                                    return;
                                } else {
                                    liveAnchorListAdapter.updateData(dataAll);
                                }
                            }
                        }
                        // Closes the dialog here as well as in onCompleted.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }
}
