/*
 * Shows a bottom dialog that lists a live room's goods and loads them one page at a time as the
 * user scrolls. onCreateView builds the list, the load-more handler and the cart button in
 * initView, then initData reads the arguments, fills the total header and asks for page 1.
 * getLiveRoomGoodsInfo sends a signed request for liveRoomGoodsCurrentPage. Its subscriber
 * replaces the list on page 1 and appends on later pages. hasMore from each reply decides whether
 * the next load-more fetches anything. The load-more handler and the subscriber share the page
 * counter, and onError steps it back when a later page fails.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadDialogFragment;
import com.ralnerio.www.dyd.live.activity.LiveShopCartActivity;
import com.ralnerio.www.dyd.live.adapter.LiveRoomGoodsListPopAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveRoomGoodsInfoBean;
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
 * 直播间物品列表
 */
public class LiveRoomAudienceGoodsFragmentPop extends LazyLoadDialogFragment {

    private View view;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView recyclerView;
    /**
     * Page sent with the next request. It starts at 1, load-more raises it before requesting, and
     * onError may lower it again.
     */
    private int liveRoomGoodsCurrentPage = 1;
    private LiveRoomGoodsListPopAdapter liveRoomGoodsListPopAdapter;
    /**
     * Rows gathered across all loaded pages; the adapter is given this same list on every update.
     */
    private List<LiveRoomGoodsInfoBean.DataBean> liveRoomGoodsItems = new ArrayList<>();
    private TextView tvLiveRoomGoodsTotal;
    private String roomId;
    private String id;
    /**
     * Taken from every reply, whatever its code. It is false until the first reply arrives, so a
     * load-more before then only shows the "no more" toast.
     */
    private boolean hasMore;
    /**
     * Signing values from HeadAssembly for the current request, read as the gmtStr, contentMD5 and
     * hmacCode headers.
     */
    private Map<String, String> keyMap;
    private String shopCount;
    /**
     * Loading dialog of the most recent request; each request replaces it and the subscriber
     * closes it.
     */
    private Dialog showLoadingDialog;


    /**
     * The dialog window exists by onStart, so it can be resized here: full width, pinned to the
     * bottom, with a transparent background so only the inflated layout is drawn.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        int transparentBlack = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        ColorDrawable colorDrawable = new ColorDrawable(transparentBlack);
        window.setBackgroundDrawable(colorDrawable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the dialog's window hosts the view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_live_room_audience_goods, null);

        // initView has to run first, because initData writes to the total header and starts a
        // request whose reply uses the adapter.
        initView();
        initData();

        return view;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvLiveRoomGoodsTotal = (TextView) view.findViewById(R.id.tv_live_room_goods_total);
        ImageView ivGoCart = (ImageView) view.findViewById(R.id.iv_go_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveRoomGoodsListPopAdapter = new LiveRoomGoodsListPopAdapter(getActivity(), this);
        recyclerView.setAdapter(liveRoomGoodsListPopAdapter);


        // When more pages exist, it advances the page and then requests. finishLoadMore runs at
        // once in both cases, so the footer stops before the reply arrives.
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!hasMore){
                    ToastUtil.showToast("没有更多了");
                } else {
                    liveRoomGoodsCurrentPage++;
                    getLiveRoomGoodsInfo();
                }
                mSmartRefresh.finishLoadMore();
            }

        });

        //购物车点击事件
        ivGoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the cart screen starts, so it is not left open
                // behind it.
                dismiss();
                Intent intent = new Intent(getActivity(), LiveShopCartActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

        // Reads the arguments under "roomId", "Id" and "shopCount". Only the "Id" value goes into
        // the request body.
        roomId = getArguments().getString("roomId");
        id = getArguments().getString("Id");
        shopCount = getArguments().getString("shopCount");
        // shopCount is shown as passed; if that key is missing, string concatenation prints
        // "null".
        tvLiveRoomGoodsTotal.setText("全部商品（" + shopCount + "）");
        getLiveRoomGoodsInfo();
    }

    /**
     * 获取直播间内商品信息
     */
    private void getLiveRoomGoodsInfo() {
        // A loading dialog opens for every request, load-more included.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        String accessToken = SharePreferenceUtils.getString(getActivity(),"access_token", null);
        final JSONObject jsonParams = new JSONObject();
        try {
            // The endpoint path is signed to produce the header values. If this throws, the trace
            // is printed and keyMap keeps its earlier map.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerShops");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remembers which page this request is for, so onError can tell whether the counter has
        // moved on since.
        final int requestedPage = liveRoomGoodsCurrentPage;
        jsonParams.put("page",liveRoomGoodsCurrentPage);
        jsonParams.put("id",id);
        jsonParams.put("isShow","1");
        // The call runs on the io scheduler and the callbacks run on the main thread, so they can
        // touch the views and the adapter.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .PlayerShops(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: load-more moves the counter from 2 to 3 and page 3 fails, so
                        // the counter drops back to 2 and the next load-more asks for 3 again.
                        // Page 1 is never rolled back, and nothing is undone if another request
                        // has already moved the counter.
                        if (requestedPage > 1 && liveRoomGoodsCurrentPage == requestedPage) {
                            liveRoomGoodsCurrentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        LiveRoomGoodsInfoBean liveRoomGoodsInfoBean = JSON.parseObject(json.toString(), LiveRoomGoodsInfoBean.class);
                        int code = liveRoomGoodsInfoBean.getCode();
                        hasMore = liveRoomGoodsInfoBean.isHasMore();
                        if (code == 1) {
                            List<LiveRoomGoodsInfoBean.DataBean> data = liveRoomGoodsInfoBean.getData();
                            // Branches on the current counter, not on requestedPage, so page 1
                            // clears the earlier rows before adding the new ones.
                            if (liveRoomGoodsCurrentPage == 1) {
                                liveRoomGoodsItems.clear();
                                liveRoomGoodsItems.addAll(data);
                                liveRoomGoodsListPopAdapter.updateData(liveRoomGoodsItems);
                            } else {
                                liveRoomGoodsItems.addAll(data);
                                // A later page with no rows returns without updating the adapter;
                                // onCompleted still closes the loading dialog.
                                if (data.size() <= 0) {
                                    return;
                                }
                                liveRoomGoodsListPopAdapter.updateData(liveRoomGoodsItems);
                            }
                        } else {
                            // Any code other than 1 shows the server message and leaves the list
                            // unchanged.
                            ToastUtil.showToast(liveRoomGoodsInfoBean.getMsg());
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }
}
