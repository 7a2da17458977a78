/*
 * Shows a paged list of messages that grows as the user pulls up to load more; pull-down refresh
 * is turned off. Each onResume resets currentPage to 1 and fetches, so returning to the screen
 * reloads the first page. onLoadMore moves to the next page only while the last response reported
 * more data. getMessageCenter signs the request for the current page, and its subscriber either
 * replaces dataAll (page 1) or appends to it before passing it to the adapter. A failed later page
 * steps currentPage back, so the next load-more asks for the same page again.
 */
package com.ralnerio.www.dyd.activity;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.MessageCenterAdapter;
import com.ralnerio.www.dyd.javabean.MessageCenterBean;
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
 * 消息中心
 */
public class MessageCenterActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {
    private RelativeLayout rlBack;
    private RecyclerView recyclerview;
    private MessageCenterAdapter messageCenterAdapter;
    /**
     * The page number starts at 1. It is used both as the query argument and inside the signed
     * header path, so the two always use the same value.
     */
    private int currentPage = 1;
    private SmartRefreshLayout smartRefresh;
    /**
     * Set from every parsed response, including one whose code is not 1. It stays false until the
     * first response arrives, so load-more only shows the toast before then.
     */
    private boolean hasMore;
    /**
     * Rows accumulated across pages. The adapter is given this list, and it is cleared only when
     * page 1 arrives.
     */
    private List<MessageCenterBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Kept so that the subscriber can close the dialog opened for the same request.
     */
    private Dialog showLoadingDialog;
    private Map<String, String> keyMap;//请求头
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置浅色状态栏并执行布局
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_message_center);
        initView();
    }



    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        smartRefresh.setEnableRefresh(false);//禁用下拉刷新
        smartRefresh.setOnLoadMoreListener(this);
        messageCenterAdapter = new MessageCenterAdapter(getBaseContext());
        recyclerview.setAdapter(messageCenterAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting paging here makes the reload replace the list instead of appending to it.
        currentPage = 1;
        initData();
    }

    private void initData() {
        getMessageCenter();
    }

    private void getMessageCenter() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // The signed path includes the page number, which must match the currentPage argument
            // passed to getMessageCenterNew.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetMessageCenter?pageNo="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MessageCenterActivity.this, "access_token", null);
        RequestApi requestApi = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);
        requestApi.getMessageCenterNew(currentPage,"1", AppUtil.getVersionCode()+"","1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                //线程调度
                .observeOn(AndroidSchedulers.mainThread())                 //指定Subscriber的回调发生在主线程
                .subscribeOn(Schedulers.io())                           //指定the Observable 发生在IO线程，可以指定线程
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable throwable) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // Undoes the increment made by onLoadMore so that a retry fetches the
                        // failed page. A failure on page 1 leaves currentPage at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        MessageCenterBean messageCenterBean = JSON.parseObject(jsonObject.toString(), MessageCenterBean.class);
                        int code = messageCenterBean.getCode();
                        hasMore = messageCenterBean.isHasMore();
                        if (code==1) {
                            List<MessageCenterBean.DataBean> data = messageCenterBean.getData();
                            // Example: resuming fetches page 1 and replaces dataAll; two later
                            // load-mores fetch pages 2 and 3, and each is appended to it.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                messageCenterAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page still leaves currentPage advanced. The
                                // adapter is refreshed only when rows were actually added.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    messageCenterAdapter.updateData(dataAll);
                                }
                            }
                        }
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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: when hasMore is false, the toast shows and currentPage stays where it is;
        // otherwise the page number goes up by one and that page is fetched.
        if (hasMore == false) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage++;
            getMessageCenter();
        }
        // The load-more footer is closed right away, not when the request finishes, and the
        // loading dialog covers the wait.
        smartRefresh.finishLoadMore();
    }
}
