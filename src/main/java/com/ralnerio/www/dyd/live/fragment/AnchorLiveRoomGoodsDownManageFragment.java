/*
 * Shows the live room goods returned by the PlayerShops request with isShow 0, page by page, and
 * lets the anchor put one item or every loaded item on show. getLiveRoomGoodsInfo fetches page
 * currentPage with signed headers, replacing liveRoomGoodsItems on page 1 and appending on later
 * pages, and the adapter is refreshed from that same list. Tapping an item or pressing the bottom
 * button with select-all on fills shopId and calls updateShop, which sends status 1 and, on
 * success, broadcasts the new goods count as a chat-room custom message before reloading from page
 * 1. The "DOWN_GOODS_Ref" string event from the pager dialog also resets selection and reloads
 * from page 1; initData is empty, so within this class that event or a load-more starts loading.
 * currentPage, hasMore, keyMap and shopId are shared across these calls, all on the main thread.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.adapter.AnchorLiveRoomGoodsDownManageAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveRoomGoodsInfoBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.live.nim.session.extension.GoodsNumberAttachment;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnchorLiveRoomGoodsDownManageFragment extends LazyLoadFragment implements View.OnClickListener {
    private View mParentView;
    private RecyclerView recyclerView;
    private ImageView ivGoodsSelect;
    private AnchorLiveRoomGoodsDownManageAdapter anchorLiveRoomGoodsDownManageAdapter;
    private SmartRefreshLayout mSmartRefresh;
    private Dialog showLoadingDialog;
    private RelativeLayout rlLoadingRoot, rlNoRecord;
    /**
     * Toggled only by the select-all icon and read only by the bottom button; every refresh event
     * sets it back to false.
     */
    private boolean isAllSelected = false;
    /**
     * 1-based page number sent to the server; 1 makes the response replace the list, any larger
     * value makes it append.
     */
    private int currentPage = 1;
    /**
     * Accumulates every loaded page and is the list given to the adapter, so an item click's
     * adapter position indexes straight into it.
     */
    private List<LiveRoomGoodsInfoBean.DataBean> liveRoomGoodsItems = new ArrayList<>();
    private List<LiveRoomGoodsInfoBean.DataBean> liveRoomGoodsInfoBeanData;
    /**
     * Whether the server says a later page exists; false until the first response, so a load-more
     * before any load only shows a toast.
     */
    private boolean hasMore;
    /**
     * Signature header values rebuilt for each request; if HeadAssembly throws, the exception is
     * printed and the previous map (null on the very first call) is used.
     */
    private Map<String, String> keyMap;
    /**
     * Either one id from an item click or every loaded id joined with trailing commas by the
     * bottom button; sent as shopIds.
     */
    private String shopId;    //商品id

    /**
     * Runs on the main thread for any posted String; only the exact value "DOWN_GOODS_Ref" acts,
     * all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程执行
    public void Event(String Event) {
        if (!TextUtils.isEmpty(Event)) {
            // Clears the select-all state and icon so a stale selection can't apply to the
            // reloaded list, then reloads from page 1.
            if (Event.equals("DOWN_GOODS_Ref")) {
                isAllSelected = false;
                ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                currentPage = 1;
                getLiveRoomGoodsInfo();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_anchor_live_room_down_goods_manage, container, false);
        initView();
        return mParentView;
    }


    private void initView() {
        rlLoadingRoot = mParentView.findViewById(R.id.rl_loading_root);
        ivGoodsSelect = mParentView.findViewById(R.id.iv_goods_select);
        LinearLayout llUpLiveRoom = mParentView.findViewById(R.id.ll_up_live_room);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        recyclerView = mParentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        anchorLiveRoomGoodsDownManageAdapter = new AnchorLiveRoomGoodsDownManageAdapter(getActivity());
        recyclerView.setAdapter(anchorLiveRoomGoodsDownManageAdapter);
        ivGoodsSelect.setOnClickListener(this);
        llUpLiveRoom.setOnClickListener(this);
        // A tap puts that single item on show at once, with no select-all check.
        anchorLiveRoomGoodsDownManageAdapter.setOnItemClickListener(new AnchorLiveRoomGoodsDownManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LiveRoomGoodsInfoBean.DataBean dataBean = liveRoomGoodsItems.get(position);
                shopId = dataBean.getShopId();
                updateShop();
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    // The page is bumped before the request, and is rolled back if the
                    // request fails.
                    currentPage++;
                    getLiveRoomGoodsInfo();
                }
                // Ends the footer animation right away rather than when the response arrives; the
                // rlLoadingRoot overlay covers the wait instead.
                mSmartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
    }

    /*调用接口，获得商品信息*/
    private void getLiveRoomGoodsInfo() {
        rlLoadingRoot.setVisibility(View.VISIBLE);
        // Token saved at login; null is passed on if none is stored.
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // The API path is the input for the date, body digest and HMAC header values read back
            // from keyMap below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerShops");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("page", currentPage);
        jsonParams.put("id", AnchorLiveBottomBar.id);
        jsonParams.put("isShow", 0);
        // The call runs on an io thread and its callbacks on the main thread, so views can be
        // touched directly in them.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayerShops(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        rlLoadingRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the page bumped by load-more so the next load-more asks for
                        // the same page again; e.g. a failed request for page 3 leaves currentPage
                        // at 2. Page 1 never drops below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        rlLoadingRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        LiveRoomGoodsInfoBean liveRoomGoodsInfoBean = JSON.parseObject(object.toString(), LiveRoomGoodsInfoBean.class);
                        int code = liveRoomGoodsInfoBean.getCode();
                        // Stored before the code check, so even a failed response changes whether
                        // load-more is allowed.
                        hasMore = liveRoomGoodsInfoBean.isHasMore();
                        // Only code 1 counts as success; any other code shows the server message
                        // and leaves the list untouched.
                        if (code == 1) {
                            liveRoomGoodsInfoBeanData = liveRoomGoodsInfoBean.getData();
                            //第一次获取数据，会把之前存储的数据清除一次，在添加进数据
                            if (currentPage == 1) {
                                liveRoomGoodsItems.clear();
                                liveRoomGoodsItems.addAll(liveRoomGoodsInfoBeanData);
                                //判断服务器返回如果返回的数据不为空，要把页面是否显示无记录页面设置一下
                                if (liveRoomGoodsItems.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    anchorLiveRoomGoodsDownManageAdapter.updateData(liveRoomGoodsItems);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    anchorLiveRoomGoodsDownManageAdapter.updateData(liveRoomGoodsItems);
                                }
                            } else {
                                //会走到此回调则不是第一次请求这个接口，此时就显示增加一页商品
                                liveRoomGoodsItems.addAll(liveRoomGoodsInfoBeanData);
                                // An empty later page skips the adapter update and the hide below,
                                // but onCompleted still hides the overlay.
                                if (liveRoomGoodsInfoBeanData.size() <= 0) {
                                    return;
                                }
                                anchorLiveRoomGoodsDownManageAdapter.updateData(liveRoomGoodsItems);
                            }
                        } else {
                            ToastUtil.showToast(liveRoomGoodsInfoBean.getMsg());
                        }
                        rlLoadingRoot.setVisibility(View.GONE);
                    }
                });
    }

    //上架商品
    private synchronized void updateShop() {
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UpdateShop");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("shopIds", shopId);
        jsonParams.put("id", AnchorLiveBottomBar.id);
        jsonParams.put("playerId", Preferences.getUserAccount());
        jsonParams.put("status", 1);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .updateShop(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("上架失败");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(object.toString());
                        String code = jsonObject.getString("code");
                        // Accepts the code whether it arrives as the integer 1 or as the number
                        // 1.0, since getString renders each differently.
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            Boolean isSuccess = jsonObject1.getBoolean("isSuccess");
                            if (isSuccess) {
                                ToastUtil.showToast("上架成功");
                                // The shopCount returned by the server is wrapped in a custom
                                // attachment and sent to chat room AnchorLiveBottomBar.roomId, so
                                // the room receives the new goods count.
                                Integer shopCount = jsonObject1.getInteger("shopCount");
                                GoodsNumberAttachment attachment = new GoodsNumberAttachment(shopCount);
                                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(AnchorLiveBottomBar.roomId, attachment);
                                NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        // The list reloads from page 1 once the room message
                                        // is sent, and also if sending fails.
                                        currentPage = 1;
                                        getLiveRoomGoodsInfo();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        Toast.makeText(AppLiveCache.getContext(), "失败！", Toast.LENGTH_SHORT).show();
                                        currentPage = 1;
                                        getLiveRoomGoodsInfo();
                                    }

                                    // Unlike onFailed, an exception shows a toast but doesn't
                                    // reload the list.
                                    @Override
                                    public void onException(Throwable exception) {
                                        Toast.makeText(AppLiveCache.getContext(), "失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the flag and swaps the icon; no request is sent until the bottom button is
            // pressed.
            case R.id.iv_goods_select:
                if (isAllSelected) {
                    isAllSelected = false;
                    ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                } else {
                    isAllSelected = true;
                    ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                }
                break;
            case R.id.ll_up_live_room:
                // Reset first so ids from an earlier tap or press aren't carried over.
                shopId = "";
                if (isAllSelected) {
                    // Joins only the items loaded so far, each followed by a comma; loaded ids "a"
                    // and "b" give "a,b,". Pages not yet loaded are not included.
                    for (int i = 0; i < liveRoomGoodsItems.size(); i++) {
                        shopId = shopId + liveRoomGoodsItems.get(i).getShopId() + ",";
                    }
                    updateShop();
                } else {
                    ToastUtil.showToast("请先选中！");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so registration is guarded against
        // doing it twice; it lasts until onDestroy, so events posted while paused still arrive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
