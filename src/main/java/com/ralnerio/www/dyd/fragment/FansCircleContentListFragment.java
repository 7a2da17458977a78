/*
 * Shows a paged, pull-to-refresh list of fan-circle posts for one child category under a parent
 * type. initView wires the refresh layout and a linear layout manager. initData then reads the
 * category from the arguments, builds the adapter and requests page one, so it needs onCreateView
 * to have run first because it sets the adapter on recyclerview. getFansCircleCotent signs the
 * request path and fetches the current page on an io thread. Back on the main thread it replaces
 * or extends dataAll and hands the whole list to the adapter. currentPage is shared by refresh,
 * load-more and the response handler, which steps it back when a later page fails or returns
 * nothing.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.RegisterAndLoginActivity;
import com.ralnerio.www.dyd.activity.ReleaseContentActivity;
import com.ralnerio.www.dyd.adapter.FansCircleCotentAdapter;
import com.ralnerio.www.dyd.inter.ZoomImageLoader;
import com.ralnerio.www.dyd.javabean.FansCircleCotentBean;
import com.ralnerio.www.dyd.javabean.FansCircleTypeBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 粉丝专区底部recycle列表
 */

public class FansCircleContentListFragment extends LazyLoadFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private View mParentView;
    private RecyclerView recyclerview;
    private RelativeLayout rlNoRecord;
    private SmartRefreshLayout smartRefresh;
    /**
     * One-based page number sent as pageNo; a response for page 1 replaces the list, while any
     * higher page is appended.
     */
    private int currentPage = 1;
    /**
     * parentId is the parent type's id taken from dataBean, id is the child category id, and isAll
     * is passed through unchanged as a query value.
     */
    private int parentId;
    private int id;
    private int isAll;
    private String typeName = "";
    private FansCircleCotentAdapter fansCircleCotentAdapter;
    /**
     * Holds every row loaded since the last page-one response; the adapter is always given this
     * whole list, never just the newest page.
     */
    List<FansCircleCotentBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Holds the gmtStr, contentMD5 and hmacCode header values from HeadAssmblyUtils; they are
     * rebuilt on every request because the signed path carries the page number.
     */
    private Map<String, String> keyMap;
    /**
     * Child types of the parent category, forwarded to ReleaseContentActivity as a Serializable
     * extra.
     */
    private List<FansCircleTypeBean.DataBean.ChildHfTypeBean> childHfType;
    /**
     * Dialog for the latest request; a new request overwrites the reference, so onCompleted and
     * onError close only the newest one.
     */
    private Dialog showLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_fans_circle_content_list, container, false);
        initView(mParentView);
        return mParentView;
    }

    @SuppressLint("ResourceAsColor")
    private void initView(View mParentView) {
        //初始化图片预览
        ZoomMediaLoader.getInstance().init(new ZoomImageLoader());
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        recyclerview = (RecyclerView) mParentView.findViewById(R.id.recyclerview);
        smartRefresh = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);

        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setEnableRefresh(true);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        //给RecyclerView设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        recyclerview.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {

        // The fragment must be created with arguments holding "id", "isAll" and a
        // FansCircleTypeBean.DataBean under "dataBean".
        Bundle arguments = getArguments();
        id = arguments.getInt("id");
        isAll = arguments.getInt("isAll");
        FansCircleTypeBean.DataBean dataBean = (FansCircleTypeBean.DataBean) arguments.get("dataBean");
        typeName = dataBean.getTypeName();
        parentId = dataBean.getId();
        childHfType = dataBean.getChildHfType();

        //设置Adapter
        fansCircleCotentAdapter = new FansCircleCotentAdapter(getContext(), typeName);
        recyclerview.setAdapter(fansCircleCotentAdapter);

        getFansCircleCotent();
    }

    //获取粉丝专区二级类型内容
    private void getFansCircleCotent() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);

        try {
            // The signed path repeats the same four values the Retrofit call below sends, in the
            // order pageNo, mainId, childId, isAll.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/HuiFenQuan/GetHfContentV2?pageNo=" + currentPage + "&mainId=" + parentId + "&childId=" + id + "&isAll=" + isAll + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getFansCircleCotent(currentPage, parentId, id, isAll, "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // Only pages after the first are stepped back, undoing onLoadMore's
                        // increment. For example, a failed page 3 leaves currentPage at 2, so the
                        // next load-more asks for 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        FansCircleCotentBean fansCircleCotentBean = JSON.parseObject(json.toString(), FansCircleCotentBean.class);
                        if (fansCircleCotentBean.getCode() == 1) {
                            List<FansCircleCotentBean.DataBean> data = fansCircleCotentBean.getData();
                            // A null or empty first page shows rlNoRecord without calling
                            // updateData, so the adapter keeps whatever rows it last received.
                            if (currentPage == 1) {
                                if (data != null) {
                                    dataAll.clear();
                                    dataAll.addAll(data);
                                    if (dataAll.size() <= 0) {
                                        rlNoRecord.setVisibility(View.VISIBLE);
                                    } else {
                                        rlNoRecord.setVisibility(View.GONE);
                                        fansCircleCotentAdapter.updateData(dataAll, typeName);
                                    }
                                } else {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Later pages append before checking size; a null data here
                                // throws, and an empty page steps the page back and shows a
                                // "no more" toast.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    currentPage--;
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                } else {
                                    fansCircleCotentAdapter.updateData(dataAll, typeName);
                                }
                            }
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    //onclick事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order: not logged in, then an expired login (which offers a login
            // dialog), then a stored levelid of "100". Only a user who passes all three reaches
            // ReleaseContentActivity.
            case R.id.rl_release:
                if (AppUtil.noneLogin(getContext()))
                    return;

                if (SharePreferenceUtils.getString(getActivity(), "login_state", "").equals("logonFailure")) {
                    new CommonDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("登录失效,请重新登录")
                            .setPositiveButton("登录", new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View view) {
                                    Intent intent = new Intent(getActivity(), RegisterAndLoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                            })
                            .show();
                    return;
                }

                if (SharePreferenceUtils.getString(getContext(), "levelid", "").equals("100")) {
                    ToastUtil.showToast("普通会员没有权限");
                    return;
                }
                Intent intent = new Intent(getContext(), ReleaseContentActivity.class);
                intent.putExtra("mainID", "" + parentId);
                // The list is passed through a Serializable cast, so the list object itself must
                // be serializable.
                intent.putExtra("childHfType", (Serializable) childHfType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter registered itself with EventBus when initData made it for this view; a view
        // that was never shown has none.
        if (fansCircleCotentAdapter != null && EventBus.getDefault().isRegistered(fansCircleCotentAdapter)) {
            EventBus.getDefault().unregister(fansCircleCotentAdapter);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the response replace dataAll. finishRefresh runs right after
        // the request is issued, so the pull indicator closes before the data arrives and the
        // loading dialog covers the wait.
        currentPage = 1;
        getFansCircleCotent();
        smartRefresh.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request; a failed or empty response steps it back.
        currentPage++;
        getFansCircleCotent();
        smartRefresh.finishLoadMore();
    }
}
