/*
 * Shows a bottom-anchored dialog that lists the anchor's goods from the PlayerShops endpoint, page
 * by page. When the anchor taps an item, it posts UpdateShopSort for that item. It then sends a
 * custom chat-room message carrying a GoodsAttachment to the room and refreshes the parent
 * AnchorRoomFragment's shop-window image. The "roomId" and "Id" arguments must be present before
 * onCreateView, because initData reads them and fires the first request right away. The page
 * counter and hasMore are shared between the load-more listener and the response handler, and
 * liveRoomGoodsItems is the growing list that click positions index into.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadDialogFragment;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.adapter.AnchorWindowGoodsListPopAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveRoomGoodsInfoBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.live.nim.session.extension.GoodsAttachment;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveRoomAnchorGoodsFragmentPop extends LazyLoadDialogFragment {
    private View view;
    private RelativeLayout rlNoRecord;
    private RecyclerView recyclerView;
    AnchorWindowGoodsListPopAdapter anchorWindowGoodsListPopAdapter;
    private Dialog showLoadingDialog;
    private Map<String, String> keyMap;
    private int liveRoomGoodsCurrentPage = 1;
    private List<LiveRoomGoodsInfoBean.DataBean> liveRoomGoodsItems = new ArrayList<>();
    private boolean hasMore;
    private SmartRefreshLayout mSmartRefresh;
    private String roomId;
    private AnchorRoomFragment anchorRoomFragment;
    private String id;


    /**
     * Window attributes are applied here because the dialog's window exists by onStart. The dialog
     * sits at the bottom at full screen width, with a transparent background so only the inflated
     * layout is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because the first request's response handler and the
        // click listener both use the adapter that initView creates.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_anchor_live_room_goods, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        mSmartRefresh = view.findViewById(R.id.smartRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlNoRecord = view.findViewById(R.id.rl_no_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        anchorWindowGoodsListPopAdapter = new AnchorWindowGoodsListPopAdapter(getActivity());
        recyclerView.setAdapter(anchorWindowGoodsListPopAdapter);

        // The page number only advances when the last response reported hasMore. finishLoadMore is
        // called straight away rather than when the request returns, so the footer never waits on
        // the network.
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    // Example: page 1 returns hasMore true, so a pull asks for page 2, and its
                    // items are appended in onNext.
                    liveRoomGoodsCurrentPage++;
                    getLiveRoomGoodsInfo();
                }
                mSmartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // This fragment must be shown as a child of AnchorRoomFragment, or this cast throws. The
        // reference is later used to reach its ivShopWindow.
        anchorRoomFragment = (AnchorRoomFragment) getParentFragment();
        roomId = getArguments().getString("roomId");
        id = getArguments().getString("Id");

        getLiveRoomGoodsInfo();
    }

    /**
     * Shows a loading dialog, requests the current page and merges the result into
     * liveRoomGoodsItems. The loading dialog is closed from onNext, onError or onCompleted.
     */
    private void getLiveRoomGoodsInfo() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());

        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // HeadAssembly supplies the gmtStr, contentMD5 and hmacCode values for this path,
            // which are passed with the request. Both requests in this class overwrite the shared
            // keyMap field.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerShops");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("page", liveRoomGoodsCurrentPage);
        jsonParams.put("id", id);
        jsonParams.put("isShow", "1");
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so onNext can touch views.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .PlayerShops(jsonParams, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (liveRoomGoodsCurrentPage > 1) liveRoomGoodsCurrentPage--;
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        LiveRoomGoodsInfoBean liveRoomGoodsInfoBean = JSON.parseObject(jsonObject.toString(), LiveRoomGoodsInfoBean.class);
                        int code = liveRoomGoodsInfoBean.getCode();
                        // hasMore is taken from every response, including ones whose code is not
                        // 1.
                        hasMore = liveRoomGoodsInfoBean.isHasMore();
                        if (code == 1) {
                            List<LiveRoomGoodsInfoBean.DataBean> data = liveRoomGoodsInfoBean.getData();
                            // Page 1 replaces the list and later pages append to it. A later page
                            // with no items returns early, leaving the adapter and the empty view
                            // untouched, and the dialog is then closed by onCompleted.
                            if (liveRoomGoodsCurrentPage == 1) {
                                liveRoomGoodsItems.clear();
                                liveRoomGoodsItems.addAll(data);
                                anchorWindowGoodsListPopAdapter.updateData(liveRoomGoodsItems);
                            } else {
                                liveRoomGoodsItems.addAll(data);
                                if (data.size() <= 0) return;
                                anchorWindowGoodsListPopAdapter.updateData(liveRoomGoodsItems);
                            }
                            // The empty-state view depends on the accumulated list, not on the
                            // size of the last page.
                            if (liveRoomGoodsItems.size() <= 0) {
                                rlNoRecord.setVisibility(View.VISIBLE);
                            } else {
                                rlNoRecord.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtil.showToast(liveRoomGoodsInfoBean.getMsg());
                        }

                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });

        // This listener is set again on every page fetch, replacing the previous one. Positions
        // index liveRoomGoodsItems, so the adapter must be showing that same list.
        anchorWindowGoodsListPopAdapter.setOnItemClickListener(new AnchorWindowGoodsListPopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LiveRoomGoodsInfoBean.DataBean dataBean = liveRoomGoodsItems.get(position);

                String id = dataBean.getId();
                String shopId = dataBean.getShopId();
                String thumbImageUrl = dataBean.getThumbImageUrl();
                int source = dataBean.getSource();
                updateShopSort(id, shopId, thumbImageUrl, source);

            }
        });

    }

    /**
     * Posts the item's id, shopId and the current user account as playerId. The synchronized
     * keyword only covers building and subscribing the request; the response arrives later on the
     * main thread.
     */
    private synchronized void updateShopSort(String id, String shopId, String thumbImageUrl, int source) {
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UpdateShopSort");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("id", id);
        jsonParams.put("shopId", shopId);
        jsonParams.put("playerId", Preferences.getUserAccount());
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .updateShopSort(jsonParams, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Only a response whose code is 1 leads to a custom message with the item's
                        // shopId, thumbnail and source being sent to roomId.
                        if (jsonObject.getIntValue("code") != 1) return;
                        GoodsAttachment goodsAttachment = new GoodsAttachment(shopId, thumbImageUrl, source);
                        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, goodsAttachment);
                        // Passing false sends the message as a new message rather than a resend.
                        NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        // On a successful send, the dialog closes and the parent's
                                        // shop-window image is set to the chosen thumbnail with a
                                        // corner radius of 5.
                                        dismiss();
                                        //橱窗更换商品UI变更
                                        ImageUtils.setImageWithRound(anchorRoomFragment.getActivity(), thumbImageUrl, anchorRoomFragment.ivShopWindow, 5);
                                    }

                                    @Override
                                    public void onFailed(int code) {

                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        // Only an exception during sending shows a toast.
                                        Toast.makeText(AppLiveCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });

    }
}
