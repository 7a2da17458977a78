/*
 * Shows the live section's personal center: the user's profile, a grid of order-status counts and
 * a grid of tool shortcuts. initData fires two independent requests, each signed with values from
 * HeadAssmblyUtils and the stored access token, and both deliver their results on the main thread.
 * The user-info reply decides whether the user is an audience member or an anchor, saves room, id,
 * nickname and role to shared preferences, and builds the tool grid for that role. The order-count
 * reply builds the five-column order grid, and tapping an order item opens the order list on a
 * matching tab. Data is reloaded by pull-to-refresh and by a "login" EventBus message, with
 * registration done in onResume and removal in onDestroy.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.javabean.MainBottomImage;
import com.ralnerio.www.dyd.live.activity.LiveCreateActivity;
import com.ralnerio.www.dyd.live.activity.MineAddressActivity;
import com.ralnerio.www.dyd.live.activity.MineGoodsOrderListActivity;
import com.ralnerio.www.dyd.live.activity.MineLiveListActivity;
import com.ralnerio.www.dyd.live.adapter.LiveMineOrderAdapter;
import com.ralnerio.www.dyd.live.adapter.LiveMineToolAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveMineUserInfoBean;
import com.ralnerio.www.dyd.live.javabean.UserOrderStatusCountBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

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
 * 直播首页-个人中心-主界面
 */

public class LiveMineFragment extends LazyLoadFragment implements View.OnClickListener, OnRefreshListener {

    private View mParentView;
    private CircleImageView liveUserImg;
    private TextView tvLiveUserName, tvLiveUserNumber, tvLiveUserId, tvLiveUserAttention, tvLiveUserPraised;
    private LinearLayout llLiveMineBottomRoot;
    private RecyclerView rvLiveMineOrder, rvLiveMineTool;
    private RelativeLayout rlLiveOrder, rlAnchorAttentionRoot;
    /**
     * Holds the runtime simple class name; it is sent as the "TAG" extra when opening the address
     * screen.
     */
    protected String TAG = getClass().getSimpleName();
    private ScrollView scUserInfoRootView;
    private SmartRefreshLayout mSmartRefresh;

    /**
     * Runs on the main thread; a null or empty message and any text other than "login" are
     * ignored, while "login" reloads both requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("login")) {
                initData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_mine, container, false);
        // Views must be bound here, before initData, because both request callbacks write to them.
        initView(mParentView);
        return mParentView;
    }

    /**
     * Five icons indexed by order-status position; they pair with the titles of
     * tab_live_order_title in initLiveMineOrder.
     */
    private int[] orderImages = {R.drawable.live_order_wait_pay, R.drawable.live_order_wait_shipments, R.drawable.live_order_wait_receiv, R.drawable.live_order_wait_finish, R.drawable.live_order_wait_refund};

    /**
     * Three icons indexed by tool position, used for both the audience and the anchor title
     * arrays.
     */
    private int[] mineTool = {R.drawable.live_receiv_address, R.drawable.live_create_live, R.drawable.live_my_live};


    public static LiveMineFragment newInstance() {
        LiveMineFragment fragment = new LiveMineFragment();
        return fragment;
    }

    private void initView(View mParentView) {
        liveUserImg = mParentView.findViewById(R.id.live_user_img);
        tvLiveUserName = mParentView.findViewById(R.id.tv_live_user_name);
        tvLiveUserNumber = mParentView.findViewById(R.id.tv_live_user_number);
        tvLiveUserId = mParentView.findViewById(R.id.tv_live_user_id);
        rlAnchorAttentionRoot = mParentView.findViewById(R.id.rl_anchor_attention_root);
        tvLiveUserAttention = mParentView.findViewById(R.id.tv_live_user_attention);
        tvLiveUserPraised = mParentView.findViewById(R.id.tv_live_user_praised);
        llLiveMineBottomRoot = mParentView.findViewById(R.id.ll_live_mine_bottom_root);
        rlLiveOrder = mParentView.findViewById(R.id.rl_live_order);
        rvLiveMineOrder = mParentView.findViewById(R.id.rv_live_mine_order);
        rvLiveMineTool = mParentView.findViewById(R.id.rv_live_mine_tool);
        scUserInfoRootView = mParentView.findViewById(R.id.sc_user_info_root_view);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        // Only pull-to-refresh is used; load-more stays off.
        mSmartRefresh.setEnableLoadMore(false);

        rlLiveOrder.setOnClickListener(this);
        rlAnchorAttentionRoot.setOnClickListener(this);
        mSmartRefresh.setOnRefreshListener(this);
    }

    /**
     * Builds the tool grid for a role: 0 uses the audience titles, 1 the anchor titles, and any
     * other value leaves the title array empty so the grid shows no items.
     */
    private void initLiveMineTool(int play) {
        List<MainBottomImage> list = new ArrayList<>();
        // The empty default means the loop below does not run when play is neither 0 nor 1.
        String[] tabLiveMineTool = {};
        if (play == 0) {
            tabLiveMineTool = getResources().getStringArray(R.array.tab_live_mine_audience_tool_title);
        }else if (play == 1) {
            tabLiveMineTool = getResources().getStringArray(R.array.tab_live_mine_anchor_tool_title);
        }

        // The chosen title array must hold no more than the three icons in mineTool, or indexing
        // throws.
        for (int i = 0; i < tabLiveMineTool.length; i++) {
            MainBottomImage mainBottomImage = new MainBottomImage();
            mainBottomImage.setImg("" + mineTool[i]);
            mainBottomImage.setName(tabLiveMineTool[i]);
            list.add(mainBottomImage);
        }

        // A new layout manager and adapter replace the old ones on every call, so a reload
        // rebuilds the grid rather than appending to it.
        rvLiveMineTool.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        LiveMineToolAdapter liveMineToolAdapter = new LiveMineToolAdapter(getActivity(), list);
        rvLiveMineTool.setAdapter(liveMineToolAdapter);

        liveMineToolAdapter.setOnItemClickListener(new LiveMineToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                // Positions follow the order of the tool titles: 0 opens the address screen, 1
                // creates a live stream, 2 opens the user's own streams; any other position does
                // nothing.
                switch (position) {
                    case 0:
                        //收货地址
                        intent = new Intent(getContext(), MineAddressActivity.class);
                        intent.putExtra("TAG", TAG);
                        startActivity(intent);

                        break;
                    case 1:
                        //创建直播
                        intent = new Intent(getActivity(), LiveCreateActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        //我的直播
                        intent = new Intent(getActivity(), MineLiveListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }


    @Override
    public void initData() {
        // The two requests run independently and may complete in either order.
        getNimUserInfo();
        getUserOrderStatusCountApp();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_live_order:
                //所有订单
                Intent intent0 = new Intent(getActivity(), MineGoodsOrderListActivity.class);
                // parentPos 0 opens the full order list; the order-grid items use 1 to 5 for their
                // own tabs.
                intent0.putExtra("parentPos", 0);
                startActivity(intent0);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both request methods; each assigns it and reads it within the same call, so the
     * values read are always the ones just built for that path.
     */
    private Map<String, String> keyMap;
    public Dialog showLoadingDialog;

    /**
     * 获取个人信息
     */
    private void getNimUserInfo() {
        // Shown before the request; closed in onCompleted, onError and at the end of onNext.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        try {
            // Builds the signing values for this API path, read below under the keys gmtStr,
            // contentMD5 and hmacCode and passed as the last three request arguments.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UserInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The request runs on an io thread and its callbacks run on the main thread, which lets
        // onNext update views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .UserInfo(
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
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        LiveMineUserInfoBean liveMineUserInfoBean = JSON.parseObject(json.toString(), LiveMineUserInfoBean.class);
                        int code = liveMineUserInfoBean.getCode();
                        // A code of 1 marks success; any other code shows the server's message as
                        // a toast and leaves the views unchanged.
                        if(code == 1){
                            LiveMineUserInfoBean.DataBean data = liveMineUserInfoBean.getData();
                            String accId = data.getAccId();
                            String fans = data.getFans();//粉丝
                            int isPlay = data.getIsPlay();//0观众，1直播者
                            int liverId = data.getLiverId();
                            String nickName = data.getNickName();
                            String phone = data.getPhone();
                            String roomId = data.getRoomId();
                            data.getStatus();
                            String support = data.getSupport();
                            data.getToken();
                            data.getUserId();
                            String userPic = data.getUserPic();

                            // Saves the room id, plus the account id under "AnchorID" and the
                            // nickname under "liveNickName" below, for use by other screens.
                            SharePreferenceUtils.putString(getActivity(), "roomId", roomId);
                            // An empty or null picture URL falls back to the bundled default icon.
                            if (TextUtils.isEmpty(userPic)) {
                                liveUserImg.setImageResource(R.drawable.default_icon);
                            } else {
                                ImageUtils.setImage(userPic, liveUserImg);
                            }

                            tvLiveUserName.setText(nickName);
                            tvLiveUserNumber.setText(phone);

                            SharePreferenceUtils.putString(getActivity(), "AnchorID", ""+accId);
                            SharePreferenceUtils.putString(getActivity(), "liveNickName", ""+nickName);

                            ScreenUtil.getScreenHeight(getActivity());
                            // Role 0 stores "isAudience" and hides the live ID and the fans/likes
                            // row; role 1 stores "isAnchor" and shows them, e.g. liverId 1234
                            // gives "淘惠直播ID:1234". Any other value leaves the stored role and
                            // visibility as they were.
                            if (isPlay == 0) {
                                SharePreferenceUtils.putString(getActivity(), "Anchor_Or_Audience", "isAudience");
                                tvLiveUserId.setVisibility(View.GONE);
                                rlAnchorAttentionRoot.setVisibility(View.GONE);
                            } else if (isPlay == 1) {
                                SharePreferenceUtils.putString(getActivity(), "Anchor_Or_Audience", "isAnchor");
                                tvLiveUserId.setVisibility(View.VISIBLE);
                                rlAnchorAttentionRoot.setVisibility(View.VISIBLE);
                                tvLiveUserId.setText("淘惠直播ID:" + liverId);
                                tvLiveUserAttention.setText(fans + "关注");
                                tvLiveUserPraised.setText(support + "获赞");
                            }
                            // The tool grid is built only after a successful reply, so it always
                            // matches the role just received.
                            initLiveMineTool(isPlay);
                        }else {
                            ToastUtil.showToast(liveMineUserInfoBean.getMsg());
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * Loads the per-status order counts; it shows no dialog of its own, and its onCompleted closes
     * the dialog held by showLoadingDialog from the user-info request.
     */
    private void getUserOrderStatusCountApp() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/GetUserOrderStatusCountApp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserOrderStatusCountApp("1",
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
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        UserOrderStatusCountBean userOrderStatusCountBean = JSON.parseObject(json.toString(), UserOrderStatusCountBean.class);
                        int code = userOrderStatusCountBean.getCode();
                        // Only a code of 1 rebuilds the grid; other codes are silently dropped.
                        if(code == 1){
                            List<UserOrderStatusCountBean.DataBean> data = userOrderStatusCountBean.getData();
                            initLiveMineOrder(data);
                        }
                    }
                });
    }

    /**
     * Adds an icon and a title to each status entry by its index; the server list must hold no
     * more than five entries, the size of orderImages, and no more than the number of titles.
     */
    private void initLiveMineOrder(List<UserOrderStatusCountBean.DataBean> list) {
        String[] tabLiveOrderTitle = getResources().getStringArray(R.array.tab_live_order_title);
        for (int i = 0; i < list.size(); i++) {
            UserOrderStatusCountBean.DataBean dataBean = list.get(i);
            dataBean.setIcoUrl("" + orderImages[i]);
            dataBean.setIcoTitle(tabLiveOrderTitle[i]);
        }

        rvLiveMineOrder.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
        LiveMineOrderAdapter liveMineOrderAdapter = new LiveMineOrderAdapter(getActivity(), list);
        rvLiveMineOrder.setAdapter(liveMineOrderAdapter);

        liveMineOrderAdapter.setOnItemClickListener(new LiveMineOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MineGoodsOrderListActivity.class);

                // Grid position n maps to parentPos n + 1, e.g. position 2 gives 3, since 0 is
                // kept for the full order list; a position outside 0 to 4 opens the list without a
                // parentPos extra.
                switch (position) {
                    case 0:
                        //待付款
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 1:
                        //待发货
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 2:
                        //待收货
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 3:
                        //已完成
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 4:
                        //售后
                        intent.putExtra("parentPos", position + 1);
                        break;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        initData();
        // Finishes the refresh right after the requests start, so the spinner closes before the
        // new data arrives.
        mSmartRefresh.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to this screen; the check keeps the fragment from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
