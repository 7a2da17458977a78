/*
 * Shows the goods currently on sale in the anchor's live room as a paged list and lets the anchor
 * take them off sale. A list request sends the page, the room id and a show flag to the
 * PlayerShops endpoint. Page 1 replaces the cached list and later pages are appended to it. The
 * pull-up listener advances currentPage and the error path rolls it back. Goods come down either
 * one at a time through the adapter's row click or all loaded goods at once through the select-all
 * toggle, and both set shopId before updateShop posts it. After a successful takedown the new
 * goods count is sent to the chat room as a custom message and the list reloads from page 1; a
 * string event on EventBus triggers the same reload.
 */
package com.ralnerio.www.dyd.live.fragment;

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
import com.ralnerio.www.dyd.live.adapter.AnchorLiveRoomGoodsUpManageAdapter;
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

/**
 * 直播间商品管理
 */
public class AnchorLiveRoomGoodsUpManageFragment extends LazyLoadFragment implements View.OnClickListener {
    //view
    private View mParentView;
    private LinearLayout llDownLiveRoom;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView recyclerView;
    private RelativeLayout rlLoadingRoot, rlNoRecord;
    private AnchorLiveRoomGoodsUpManageAdapter anchorLiveRoomGoodsUpManageAdapter;
    private ImageView ivGoodsSelect;
    /**
     * Select-all state that the takedown button checks; the refresh event clears it together with
     * the header icon.
     */
    private boolean isAllSelected = false;
    /**
     * Holds the id list sent as shopIds. The row click and the bulk button each write it just
     * before calling updateShop, which reads it.
     */
    private String shopId;

    private boolean hasMore;                  //判断是否还有下一页
    /**
     * Set back to 1 for every full reload, so a value above 1 means the next response is appended
     * to the list.
     */
    private int currentPage = 1;              //获取商品列表当前页

    /**
     * Holds every page loaded so far. Adapter positions and the bulk takedown both index into this
     * list, and the adapter receives this same list through updateData.
     */
    private List<LiveRoomGoodsInfoBean.DataBean> liveRoomGoodsItems = new ArrayList<>();
    /**
     * Holds only the page from the most recent response; it is used to tell whether an appended
     * page was empty.
     */
    private List<LiveRoomGoodsInfoBean.DataBean> liveRoomGoodsInfoBeanData;

    /**
     * Holds the signing headers for the latest request. Each request rebuilds this shared field
     * for its own endpoint path before building its call.
     */
    private Map<String, String> keyMap;
    //通过eventbus在直播间上下架商品，刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event){
        // Null, empty and any other strings posted on the default bus are ignored.
        if (!TextUtils.isEmpty(event)){
            if (event.equals("UP_GOODS_Ref")){
                //下架成功后界面刷新
                isAllSelected = false;
                ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                currentPage = 1;
                getLiveRoomGoodsInfo();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before initView, because initView finds every child through
        // mParentView.
        mParentView = inflater.inflate(R.layout.fragment_anchor_live_room_up_goods_manage, container, false);

        initView();

        return mParentView;
    }

    private void initView(){

        rlLoadingRoot = (RelativeLayout) mParentView.findViewById(R.id.rl_loading_root);

        ivGoodsSelect = (ImageView)mParentView.findViewById(R.id.iv_goods_select);
        llDownLiveRoom = (LinearLayout) mParentView.findViewById(R.id.ll_down_live_room);

        mSmartRefresh = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlNoRecord = (RelativeLayout) mParentView.findViewById(R.id.rl_no_record);

        // Row positions from this adapter are used to index liveRoomGoodsItems, so the adapter has
        // to be fed that same list.
        anchorLiveRoomGoodsUpManageAdapter = new AnchorLiveRoomGoodsUpManageAdapter(getActivity());
        recyclerView.setAdapter(anchorLiveRoomGoodsUpManageAdapter);

        ivGoodsSelect.setOnClickListener(this);
        llDownLiveRoom.setOnClickListener(this);

        anchorLiveRoomGoodsUpManageAdapter.setOnItemClickListener(new AnchorLiveRoomGoodsUpManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row click takes down only that item and replaces any id list left by an
                // earlier bulk action.
                LiveRoomGoodsInfoBean.DataBean dataBean = liveRoomGoodsItems.get(position);
                shopId = dataBean.getShopId();
                updateShop();
            }
        });

        //上拉加载更多
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // hasMore stays false until a response sets it, so pulling before the first page
                // arrives only shows the toast.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    // The page is advanced before the request, and is rolled back if the
                    // request fails.
                    currentPage++;
                    getLiveRoomGoodsInfo();
                }
                // The footer is closed right away instead of when the request ends; the loading
                // overlay covers the request.
                mSmartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // Loads the page held by currentPage, which stays 1 until the user pages forward.
        getLiveRoomGoodsInfo();
    }

    /**
     * 获取直播间上架的商品列表的数据
     */
    private void getLiveRoomGoodsInfo(){
        // One of onNext, onError or onCompleted hides this overlay again.
        rlLoadingRoot.setVisibility(View.VISIBLE);

        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject json = new JSONObject();
        try {
            // The signature is built from the endpoint path; the gmtStr, contentMD5 and hmacCode
            // entries it yields are passed as headers below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerShops");
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.put("page", currentPage);
        // The room id is read from a static field of AnchorLiveBottomBar.
        json.put("id", AnchorLiveBottomBar.id);
        json.put("isShow", 1);

        // The call runs on an IO thread and every callback is delivered on the main thread, so the
        // view updates in the callbacks need no extra posting.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayerShops(json, "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        rlLoadingRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This undoes the increment made in onLoadMore, so the next pull asks for
                        // the same page again; page 1 is never decremented. For example, if the
                        // request for page 3 fails, currentPage goes back to 2 and the next pull
                        // retries page 3.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        rlLoadingRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(final JSONObject json) {
                        LiveRoomGoodsInfoBean liveRoomGoodsInfoBean = JSON.parseObject(json.toString(), LiveRoomGoodsInfoBean.class);
                        // Only code 1 counts as success. Any other code shows the server's message
                        // and leaves the list untouched.
                        if (liveRoomGoodsInfoBean.getCode() == 1){
                            liveRoomGoodsInfoBeanData = liveRoomGoodsInfoBean.getData();
                            hasMore = liveRoomGoodsInfoBean.isHasMore();

                            if (currentPage == 1) {
                                liveRoomGoodsItems.clear();
                                liveRoomGoodsItems.addAll(liveRoomGoodsInfoBeanData);

                                // The empty view is shown only when the first page is empty, and
                                // the adapter is emptied with it.
                                if (liveRoomGoodsItems.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    anchorLiveRoomGoodsUpManageAdapter.updateData(liveRoomGoodsItems);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    anchorLiveRoomGoodsUpManageAdapter.updateData(liveRoomGoodsItems);
                                }
                            } else {
                                liveRoomGoodsItems.addAll(liveRoomGoodsInfoBeanData);

                                // An empty later page leaves the adapter unchanged.
                                if (liveRoomGoodsInfoBeanData.size() <= 0) {
                                    return;
                                }
                                anchorLiveRoomGoodsUpManageAdapter.updateData(liveRoomGoodsItems);
                            }
                        }else {
                            ToastUtil.showToast(liveRoomGoodsInfoBean.getMsg());
                        }
                        rlLoadingRoot.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 下架直播间商品
     */
    private synchronized void updateShop(){

        // The token is read the same way as in the list request.
        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject json = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UpdateShop");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a bulk takedown this is every loaded id, each followed by a comma; for example, ids
        // 5 and 9 give "5,9,". For a row click it is a single id.
        json.put("shopIds", shopId);
        json.put("id", AnchorLiveBottomBar.id);
        json.put("playerId", Preferences.getUserAccount());
        // Status 0 is the value this request sends to take goods off sale, while the list request
        // asks only for shown goods with isShow 1.
        json.put("status", 0);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .updateShop(json, "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("下架失败");
                    }

                    @Override
                    public void onNext(final JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // The code can arrive either as an integer or as a number with a decimal
                        // part, so both "1" and "1.0" are accepted.
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Boolean isSuccess = data.getBoolean("isSuccess");
                            // When isSuccess is false, nothing is shown and the list is not
                            // refreshed.
                            if (isSuccess){
                                ToastUtil.showToast("下架成功");
                                //通知聊天室当前的商品数量
                                Integer shopCount = data.getInteger("shopCount");
                                // The chat room is told the count from the server response, not
                                // the size of the local list.
                                GoodsNumberAttachment goodsNumberAttachment = new GoodsNumberAttachment(shopCount);
                                // 创建消息对象。参数：聊天室id， 消息附件。
                                ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(AnchorLiveBottomBar.roomId, goodsNumberAttachment);
                                // 发送消息。
                                NIMClient.getService(ChatRoomService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        //消息发送成功后从第一页刷新商品列表
                                        currentPage = 1;
                                        getLiveRoomGoodsInfo();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        Toast.makeText(AppLiveCache.getContext(), "失败！", Toast.LENGTH_SHORT).show();
                                        // The list still reloads when the broadcast fails, because
                                        // the takedown itself has already succeeded.
                                        currentPage = 1;
                                        getLiveRoomGoodsInfo();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        // On an exception only the toast appears, and the list
                                        // keeps its old contents until another reload.
                                        Toast.makeText(AppLiveCache.getContext(), "失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
    }
    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_goods_select:
                //控制全选
                if (isAllSelected){
                    isAllSelected = false;
                    ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                }else {
                    isAllSelected = true;
                    ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                }
                break;
            case R.id.ll_down_live_room:
                //直播间中上架商品的下架功能
                shopId = "";
                if (isAllSelected){
                    // Only goods that are already loaded are included, so goods on pages not yet
                    // fetched stay on sale.
                    for (int i=0;i<liveRoomGoodsItems.size();i++){
                      shopId = shopId + liveRoomGoodsItems.get(i).getShopId() + ",";
                    }
                    updateShop();
                }else {
                    ToastUtil.showToast("请先选中！");
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because onResume runs every time the fragment comes back, and
        // EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens only here, so refresh events still arrive while the fragment is
        // paused or stopped.
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }
}
