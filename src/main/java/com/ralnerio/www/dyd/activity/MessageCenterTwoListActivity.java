/*
 * Shows a paged list of message-center entries for the category given by the launching Intent's
 * "jumpType" extra, under the title from its "title" extra. onCreate sets up the views, and
 * initData then fetches page 1 through getMessageCenter. Each pull-up runs onLoadMore, which
 * advances currentPage and fetches again. Responses are handled on the main thread: page 1
 * replaces dataAll, and later pages append to it, before the whole list is handed to the adapter.
 * currentPage, hasMore and dataAll are shared between the request callback and the load-more
 * handler.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.MessageCenterTwoListAdapter;
import com.ralnerio.www.dyd.javabean.MessageCenterTwoListBean;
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

public class MessageCenterTwoListActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerview;
    private MessageCenterTwoListAdapter messageCenterTwoListAdapter;
    /**
     * Page number sent to the server. It starts at 1 and only onLoadMore raises it, so a value of
     * 1 in the callback means the list is replaced rather than extended.
     */
    private int currentPage = 1;
    /**
     * Every row loaded so far across all pages. The adapter is always given this whole list, never
     * just the newest page.
     */
    private List<MessageCenterTwoListBean.DataBean> dataAll = new ArrayList<>();
    private Map<String, String> keyMap;
    /**
     * Overwritten from the server's flag on every response, even one whose code is not 1. It is
     * false until the first response arrives, so an early pull only shows the no-more toast.
     */
    private boolean hasMore;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private String jumpType;
    private Dialog showLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        setContentView(R.layout.activity_message_center_system);
        initView();
        initData();
    }


    private void initView() {
        jumpType = getIntent().getStringExtra("jumpType");
        String title = getIntent().getStringExtra("title");
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // 设置管理器(LayoutManager) RecyclerView.VERTICAL 设置上下滑动的效果
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Pull-down refresh is turned off, so page 1 is loaded only once from initData and new
        // rows arrive only through load-more.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(this);
        rlBack.setOnClickListener(this);
        messageCenterTwoListAdapter = new MessageCenterTwoListAdapter(this);
        recyclerview.setAdapter(messageCenterTwoListAdapter);
    }

    private void initData() {
        getMessageCenter();
    }

    private void getMessageCenter() {
        // The dialog is kept in a field so that onNext can close it once the response arrives.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // The signed path carries the same pageNo as the request below, so gmtStr, contentMD5
            // and hmacCode belong to this page. If HeadAssembly throws, the trace is printed and
            // the request still goes out.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetMessageCenter?pageNo=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // The request runs on the io scheduler and its callbacks come back on the main thread,
        // which lets onNext touch the adapter and show toasts.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getMessageCenterTwoList(
                        jumpType,
                        currentPage,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        MessageCenterTwoListBean messageCenterSystemBean = JSON.parseObject(json.toString(), MessageCenterTwoListBean.class);
                        int code = messageCenterSystemBean.getCode();
                        hasMore = messageCenterSystemBean.isHasMore();
                        if (code == 1) {
                            List<MessageCenterTwoListBean.DataBean> data = messageCenterSystemBean.getData();
                            // Example: a first response with 10 rows clears dataAll and leaves 10
                            // in it. A page-2 response with 10 more makes 20, and the adapter
                            // receives all 20.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                // 设置适配器
                                messageCenterTwoListAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page adds nothing, so the adapter is not
                                // refreshed and the user sees the no-more toast instead.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    messageCenterTwoListAdapter.updateData(dataAll);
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

            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // If the last response said there are no more rows, no request is made and currentPage
        // stays where it is. Otherwise the page is advanced before the fetch, so the callback
        // takes the append branch.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage++;
            getMessageCenter();
        }
        // The load-more footer is closed at once, without waiting for the request to finish.
        smartRefresh.finishLoadMore();//传入false表示加载失败
    }
}
