/*
 * Builds the audience overlay for a live room from the room info bundle passed as an argument: a
 * top info child fragment, a shop-window thumbnail, a bottom bar, and, only when hosted by
 * LiveRoomAudienceActivity, the chat room message fragment (other hosts get the announcement
 * instead). Tapping the shop window sends a Handler message that either opens an external product
 * detail screen chosen by source or fetches the room's goods list; a match is posted over EventBus
 * back to this fragment, which loads its SKUs and opens a bottom purchase dialog. Custom chat
 * attachments update likes, gifts, the shop window and the goods count, and can trigger a follow
 * prompt. Several static fields carry state between instances and are cleared in onDestroy.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cesgroup.numpickerview.NumberPickerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.activity.InputActivity;
import com.ralnerio.www.dyd.live.activity.LiveGoodsOrderSubmitActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.adapter.LiveGoodsPropertyAdapter;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.javabean.LiveRoomGoodsInfoBean;
import com.ralnerio.www.dyd.live.javabean.LiveShopGoodsSkusBean;
import com.ralnerio.www.dyd.live.nim.content.GiftType;
import com.ralnerio.www.dyd.live.nim.session.extension.CustomEnterRoomAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.CustomLikeAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.GiftAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.GoodsAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.GoodsNumberAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.GuideAttentionAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.LikeAttachment;
import com.ralnerio.www.dyd.live.nim.session.input.InputConfig;
import com.ralnerio.www.dyd.live.nim.widget.NimContract;
import com.ralnerio.www.dyd.live.nim.widget.NimController;
import com.ralnerio.www.dyd.live.widget.MiniWindowVideoPlay;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements NimContract.Ui so the NimController created in initView, which receives this
 * fragment, can call back into it for room info, members and chat room entry.
 */
public class TXAudienceFragment extends BaseLiveFragment implements NimContract.Ui {

    private LinearLayout llAnnouncement;
    private TextView tvAnnouncement;

    public FrameLayout chatLayout;

    /**
     * Picks the detail route in handler: 0 fetches the room's own goods, and 1, 2 and 3 open the
     * Tb, Jd and Pdd detail activities; any other value does nothing. It is set from the first
     * shop item and replaced by each GoodsAttachment.
     */
    private int source;

    /**
     * Public static, so it outlives this instance; here it is only reset to true in onDestroy.
     */
    public static boolean isFirst = true;

    Dialog attentionAnchorDialog;
    /**
     * The what value that the shop-window click sends to handler.
     */
    private static final int Audience_Open_Window = 1;
    private LiveRoomAudienceTopInfoFragment liveRoomInfoFragment;

    protected final String TAG = getClass().getSimpleName();
    private View mParentView;
    public AudienceLiveBottomBar audienceLiveBottomBar;

    private ChatRoomMessageFragment chatRoomFragment;

    private ViewGroup rootView;

    private NimController nimController;

    private LiveRoomGoodsInfoBean.DataBean dataBean;
    private String goodsID;
    private Map<String, String> keyMap;
    private String roomId;

    /**
     * Static; compared with AppLiveCache.getAccount() to stop the anchor from ordering their own
     * goods, and sent as liveid in the follow requests.
     */
    public static String playerId;
    private AudienceLiveRoomInfoBean.DataBean audienceLiveRoomInfo;
    private LinearLayout llShopWindow;
    public ImageView ivShopWindow;
    private TextView tvCloseShopWindow;
    public Dialog showLoadingDialog;
    private LiveShopGoodsSkusBean.DataBean skusData;
    private LiveShopGoodsSkusBean.DataBean.StocksBean stocksBean;
    private TextView tvLiveRoomGoodsPrice;
    /**
     * Static reference to a view inside the current purchase dialog; onDestroy sets it to null.
     */
    public static TextView tvLiveGoodsSelectDescribe;
    private ImageView ivLiveRoomGoodsPic;
    private TextView ivLiveRoomGoodsTitle;
    private TextView tvLiveRoomGoodsStock;
    private NumberPickerView amountView;
    private RecyclerView recyclerView;
    private TextView tvAddCart;
    private TextView tvNowBuy;
    /**
     * Replaced by each SKU dialog with that product's stock list; Event(Object) reads from it by
     * the posted index.
     */
    public static List<LiveShopGoodsSkusBean.DataBean.StocksBean> stocks = new ArrayList<>();
    /**
     * Keyed by property ID from the SKU mapping, so its size is the number of specs to choose; the
     * buy buttons proceed only when valueMap has the same size.
     */
    public static HashMap<Integer, LiveShopGoodsSkusBean.DataBean.MappingBean> propertyMap = new HashMap<>();
    /**
     * Stock of the selected SKU; it stays 0 until Event(Object) selects one, so the buy buttons
     * refuse with a no-stock toast until then.
     */
    private int stocksNumbers;
    /**
     * windowGoodsID comes from room info, while customGoodsID comes from the latest
     * GoodsAttachment and wins when non-empty.
     */
    private String windowGoodsID;
    private String customGoodsID;
    /**
     * Parsed from the room support string in initData, where a non-integer string throws
     * NumberFormatException; each LikeAttachment adds one and a CustomLikeAttachment overwrites it
     * with its sum.
     */
    public static int audienceLike;
    public static String announcement;
    /**
     * 用户选中的商品属性和值
     */
    public static Map<String, Integer> describeMap = new HashMap<>();
    /**
     * Not filled in this class; it is cleared when a dialog opens, after a successful cart add and
     * in onDestroy.
     */
    public static Map<Integer, Integer> valueMap = new HashMap<>();
    private Dialog dialog;
    public static TXAudienceFragment newInstance() {
        TXAudienceFragment f = new TXAudienceFragment();
        return f;
    }

    /**
     * An Object subscriber gets every type posted on the default EventBus, so only numeric events
     * pass the filter; the value is cast to Integer and must be a valid index into stocks. For
     * example, posting 2 selects stocks.get(2) and shows its image, price and stock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Object object) {
        if (object != null && RegexValidateUtils.isNumber(object)) {
            stocksBean = stocks.get((Integer) object);
            ImageUtils.setImageWithRound(getActivity(), stocksBean.getSkuImageUrl(), ivLiveRoomGoodsPic, 5);
            tvLiveRoomGoodsPrice.setText(stocksBean.getPrice());
            stocksNumbers = stocksBean.getNumber();
            tvLiveRoomGoodsStock.setText("库存：" + stocksNumbers);
            // Minimum and current quantity are 1 when the SKU has stock and 0 when it has none;
            // the picker is capped at the stock, and its limit warnings only show toasts.
            amountView.setCurrentInventory(stocksNumbers).setMinDefaultNum(stocksNumbers > 0 ? 1 : 0).setCurrentNum(stocksNumbers > 0 ? 1 : 0).setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                @Override
                public void onWarningForInventory(int inventory) {
                    ToastUtil.showToast("不能在加啦");
                }

                @Override
                public void onWarningMinInput(int minValue) {
                    ToastUtil.showToast("不能在减啦");
                }

                @Override
                public void onWarningMaxInput(int maxValue) {
                    ToastUtil.showToast("不能在加啦");
                }
            });
        }
    }

    /**
     * Receives the matched goods posted by getLiveRoomGoodsInfo and loads its SKUs, which opens
     * the dialog on success; since registration happens in onResume, nothing posted before the
     * first resume reaches here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LiveRoomGoodsInfoBean.DataBean dataBean) {
        this.dataBean = dataBean;
        getProductSkus(dataBean.getShopId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiniWindowVideoPlay.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_tx_audience, container, false);
        // initView must run first because initData uses rootView, chatLayout and the announcement
        // views it looks up.
        initView();
        initData();
        return mParentView;
    }

    private void initView() {
        nimController = new NimController(getContext(), this);
        // Lets the controller read the host activity's launch intent.
        nimController.onHandleIntent(getActivity().getIntent());
        rootView = mParentView.findViewById(R.id.layout_live_root);
        chatLayout = mParentView.findViewById(R.id.layout_chat_room);
        llAnnouncement = (LinearLayout) mParentView.findViewById(R.id.ll_announcement);
        tvAnnouncement = (TextView) mParentView.findViewById(R.id.tv_announcement);
    }

    public void initData() {
        // The argument must be present; getSerializable returns null when the key is missing, and
        // the getRoomId call that follows would then throw.
        audienceLiveRoomInfo = (AudienceLiveRoomInfoBean.DataBean) getArguments().getSerializable("audienceLiveRoomInfo");

        roomId = audienceLiveRoomInfo.getRoomId();
        playerId = audienceLiveRoomInfo.getPlayerId();
        announcement = audienceLiveRoomInfo.getContents();
        audienceLike = Integer.parseInt(audienceLiveRoomInfo.getRoomSupport());
        // shopCount and audienceShopInfo must be set before initCentreGoodsLayout and
        // initBottomBar read them.
        shopCount = audienceLiveRoomInfo.getShopCount();
        audienceShopInfo = audienceLiveRoomInfo.getShopInfo();
        initTopBar();

        initCentreGoodsLayout();

        initBottomBar();

        // Only this host shows chat; elsewhere the chat area is hidden and the announcement is
        // shown.
        if (getActivity() instanceof LiveRoomAudienceActivity) {
            onEnterChatRoomSuc(roomId);
            chatLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.GONE);
            llAnnouncement.setVisibility(View.VISIBLE);
            tvAnnouncement.setText("公告："+announcement);
        }
    }

    @Override
    public void onEnterChatRoomSuc(String roomId) {
        chatRoomFragment = (ChatRoomMessageFragment) getChildFragmentManager().findFragmentById(R.id.chat_room_fragment);
        if (chatRoomFragment != null) {
            initChatRoomFragment();
        } else {
            // 延迟等待
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEnterChatRoomSuc(roomId);
                }
            }, 50);
        }
    }

    @Override
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
        // 刷新房间信息
        liveRoomInfoFragment.refreshRoomInfo(roomInfo);
    }

    @Override
    public void refreshRoomMember(List<ChatRoomMember> result) {
        if (result == null) {
            return;
        }
        // 刷新在线人数和成员列表
        liveRoomInfoFragment.updateMember(result);
    }

    @Override
    public void dismissMemberOperateLayout() {
    }

    @Override
    public void onChatRoomFinished(String reason/* 聊天室关闭的原因 */) {

    }

    @Override
    public void showTextToast(String text) {
        showToast(text);
    }

    @Override
    public void finish() {

    }

    private void initTopBar() {
        // Arguments are attached before commit; commit runs later, so the child's views are not
        // ready when this returns.
        liveRoomInfoFragment = LiveRoomAudienceTopInfoFragment.getInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        fragmentTransaction.replace(R.id.layout_room_info, liveRoomInfoFragment);
        bundle.putSerializable("audienceLiveRoomInfo", audienceLiveRoomInfo);
        liveRoomInfoFragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    private void initCentreGoodsLayout() {
        llShopWindow = mParentView.findViewById(R.id.ll_shop_window);
        ivShopWindow = mParentView.findViewById(R.id.iv_shop_window);
        tvCloseShopWindow = mParentView.findViewById(R.id.tv_close_shop_window);

        // The first shop item supplies the window's goods ID, picture and source; with an empty
        // list the window is hidden and windowGoodsID stays null.
        if (audienceShopInfo.size() > 0) {
            windowGoodsID = audienceShopInfo.get(0).getShopId();
            ImageUtils.setImageWithRound(getActivity(), audienceShopInfo.get(0).getPic(), ivShopWindow, 5);
            source = audienceShopInfo.get(0).getSource();
        } else
            llShopWindow.setVisibility(View.GONE);

        tvCloseShopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label is the open/closed state, so a label matching neither
                // text leaves the window unchanged.
                String shopWindowState = tvCloseShopWindow.getText().toString();
                if (shopWindowState.equals("关闭橱窗")) {
                    llShopWindow.setVisibility(View.GONE);
                    tvCloseShopWindow.setText("打开橱窗");
                } else if (shopWindowState.equals("打开橱窗")) {
                    llShopWindow.setVisibility(View.VISIBLE);
                    tvCloseShopWindow.setText("关闭橱窗");
                }
            }
        });

        ivShopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is queued on handler rather than handled inline, so the goods routing
                // runs from the main thread's message queue.
                Message message = new Message();
                message.what = Audience_Open_Window;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * For Audience_Open_Window, the anchor gets a toast and nothing else; otherwise the goods ID
     * comes from customGoodsID when non-empty, else windowGoodsID, and source picks the route. For
     * example, with customGoodsID empty, windowGoodsID "A1" and source 2, JdGoodsDetailsActivity
     * opens with itemId "A1". The empty message sent on likes has what 0 and matches no case.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Audience_Open_Window:
                    if (playerId.equals(AppLiveCache.getAccount())) {
                        ToastUtil.showToast("下单人和主播身份相同");
                        return;
                    } else {
                        if (!TextUtils.isEmpty(customGoodsID)) {
                            goodsID = customGoodsID;
                        } else
                            goodsID = windowGoodsID;
                        if (source == 0)
                            getLiveRoomGoodsInfo();
                        else if (source == 1) {
                            Intent intent = new Intent(getActivity(), TbGoodsDetailsActivity.class);
                            intent.putExtra("itemId", goodsID);
                            startActivity(intent);
                        } else if (source == 2) {
                            Intent intent = new Intent(getActivity(), JdGoodsDetailsActivity.class);
                            intent.putExtra("itemId", goodsID);
                            startActivity(intent);
                        } else if (source == 3) {
                            Intent intent = new Intent(getActivity(), PddGoodsDetailsActivity.class);
                            intent.putExtra("itemId", goodsID);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Initial goods count from room info; later GoodsNumberAttachment updates only the label
     * through a local variable of the same name, so this field keeps its first value.
     */
    private int shopCount = 0;

    //进入房间，加载底部bar，评论，点赞，购物车，商品
    private void initBottomBar() {
        // The bar is pinned to the bottom of rootView; its count labels are static fields of
        // AudienceLiveBottomBar, set here once the bar has been built.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        audienceLiveBottomBar = new AudienceLiveBottomBar(getActivity(), roomId, audienceLiveRoomInfo);
        rootView.addView(audienceLiveBottomBar, layoutParams);
        AudienceLiveBottomBar.tvLiveRoomSelectGoodsTotal.setText("" + shopCount);
        AudienceLiveBottomBar.tvLiveRoomAudienceLikeTotal.setText("" + audienceLike);

        audienceLiveBottomBar.btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startInputActivity casts the host to LiveRoomAudienceActivity, so the message
                // button does nothing in other hosts.
                if (getActivity() instanceof LiveRoomAudienceActivity) {
                    startInputActivity();
                }
            }
        });
    }

    /**
     * Requests page 1 of the room's shown goods (isShow "1") and searches it for goodsID; a match
     * is posted over EventBus to Event(LiveRoomGoodsInfoBean.DataBean), so goods beyond the first
     * page count as missing and get the off-shelf toast.
     */
    private void getLiveRoomGoodsInfo() {
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // HeadAssembly signs the request path; its gmtStr, contentMD5 and hmacCode values are
            // sent as headers with the request.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerShops");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("page", 1);
        jsonParams.put("id", audienceLiveRoomInfo.getId());
        jsonParams.put("isShow", "1");
        // Work runs on the io scheduler and callbacks on the main thread, so onNext can touch
        // views and show toasts.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                PlayerShops(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("网络异常，请稍后重试");
            }

            @Override
            public void onNext(JSONObject json) {
                LiveRoomGoodsInfoBean liveRoomGoodsInfoBean = JSON.parseObject(json.toString(), LiveRoomGoodsInfoBean.class);
                if (liveRoomGoodsInfoBean.getCode() == 1) {
                    List<LiveRoomGoodsInfoBean.DataBean> data = liveRoomGoodsInfoBean.getData();
                    boolean isMatchGoods = false;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getShopId().equals(goodsID)) {
                            // Only the first match is posted, and the loop stops there.
                            EventBus.getDefault().post(data.get(i));
                            isMatchGoods = true;
                            break;
                        }
                    }
                    if (!isMatchGoods)
                        ToastUtil.showToast("商品已下架");
                } else {
                    ToastUtil.showToast(liveRoomGoodsInfoBean.getMsg());
                }
            }
        });
    }

    private void getProductSkus(String goodsID) {
        // The loading dialog opened here is closed on error, after onNext and on completion, so it
        // closes whichever way the request ends.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/GetProductSkus?productId=" + goodsID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                GetProductSkus(goodsID, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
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
                LiveShopGoodsSkusBean liveShopGoodsSkusBean = JSON.parseObject(json.toString(), LiveShopGoodsSkusBean.class);
                if (liveShopGoodsSkusBean.getCode() == 1) {
                    skusData = liveShopGoodsSkusBean.getData();
                    // Only a success code opens the purchase dialog; other codes show the server
                    // message.
                    showLiveRoomAudienceGoodsPop(skusData, goodsID);
                } else {
                    ToastUtil.showToast(liveShopGoodsSkusBean.getMsg());
                }
                // 关闭进度框
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    /**
     * Resets the previous product's selection (both maps, stocksBean, stocksNumbers), then builds
     * the bottom dialog and fills propertyMap from the mapping. For example, properties with IDs 3
     * and 7 give propertyMap size 2, and the buttons proceed only once valueMap also holds 2
     * entries and the selected SKU has stock above 0.
     */
    private void showLiveRoomAudienceGoodsPop(LiveShopGoodsSkusBean.DataBean skusData, String goodsID) {
        if (propertyMap != null || valueMap.size() > 0) {
            propertyMap.clear();
            valueMap.clear();
        }
        stocksBean = null;
        stocksNumbers = 0;

        dialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogWindowStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_audience_live_room_goods, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ivLiveRoomGoodsPic = view.findViewById(R.id.iv_live_room_goods_pic);
        ivLiveRoomGoodsTitle = view.findViewById(R.id.iv_live_room_goods_title);
        tvLiveRoomGoodsPrice = view.findViewById(R.id.tv_live_room_goods_price);
        tvLiveRoomGoodsStock = view.findViewById(R.id.tv_live_room_goods_stock);
        tvLiveGoodsSelectDescribe = view.findViewById(R.id.tv_live_goods_select_describe);

        ivLiveRoomGoodsTitle.setText(skusData.getTitle());

        amountView = view.findViewById(R.id.amount_view);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvAddCart = view.findViewById(R.id.tv_add_cart);
        tvNowBuy = view.findViewById(R.id.tv_now_buy);

        stocks = skusData.getStocks();
        List<LiveShopGoodsSkusBean.DataBean.MappingBean> mapping = skusData.getMapping();

        // Repeated property IDs collapse into one entry, and the later mapping wins.
        for (int i = 0; i < mapping.size(); i++) {
            int propertyID = mapping.get(i).getPropertyID();
            LiveShopGoodsSkusBean.DataBean.MappingBean mappingBean = mapping.get(i);
            propertyMap.put(propertyID, mappingBean);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // TAG, this class's simple name, is passed to the adapter.
        LiveGoodsPropertyAdapter liveGoodsPropertyAdapter = new LiveGoodsPropertyAdapter(getActivity(), mapping, TAG);
        recyclerView.setAdapter(liveGoodsPropertyAdapter);
        dialog.show();

        // Checks run in order: anchor identity, all specs chosen, then stock; only then is the
        // cart request sent and the dialog closed.
        tvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerId.equals(AppLiveCache.getAccount())) {
                    ToastUtil.showToast("下单人和主播身份相同");
                    return;
                } else {
                    if (propertyMap.size() == valueMap.size()) {
                        if (stocksNumbers == 0) {
                            ToastUtil.showToast("没有库存啦");
                            return;
                        }
                        addShopCart(goodsID);
                        dialog.cancel();
                    } else {
                        ToastUtil.showToast("请选择商品规格");
                    }
                }
            }
        });

        // Uses the same checks as add-to-cart; createOrderInfo dismisses the dialog itself before
        // starting the order screen.
        tvNowBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (playerId.equals(AppLiveCache.getAccount())) {
                    ToastUtil.showToast("下单人和主播身份相同");
                    return;
                } else {
                    if (propertyMap.size() == valueMap.size()) {
                        if (stocksNumbers == 0) {
                            ToastUtil.showToast("没有库存啦");
                            return;
                        }
                        createOrderInfo(goodsID);
                        dialog.cancel();
                    } else {
                        ToastUtil.showToast("请选择商品规格");
                    }
                }
            }
        });
    }

    /**
     * 新增购物车
     *
     * @param goodsID
     */
    private void addShopCart(String goodsID) {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/AddShopcart");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("productId", goodsID);
        jsonParams.put("merchantId", skusData.getMerchantID());
        jsonParams.put("skuId", stocksBean.getId());
        jsonParams.put("quantity", Integer.valueOf(amountView.getNumText()));
        jsonParams.put("goodForm", 1);
        jsonParams.put("liveSceneID", audienceLiveRoomInfo.getLiverCcId());
        jsonParams.put("liveID", audienceLiveRoomInfo.getPlayerId());
        jsonParams.toString();

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                AddShopcart(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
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
                JSONObject jsonObject = JSON.parseObject(json.toString());
                String code = jsonObject.getString("code");
                // Both string forms "1" and "1.0" count as success; a success clears the spec
                // selection and posts "cart_info_change" to EventBus subscribers.
                if (code.equals("1") || code.equals("1.0")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    data.getBoolean("result");
                    valueMap.clear();
                    propertyMap.clear();
                    ToastUtil.showToast("添加购物车成功，在购物车等你");
                    EventBus.getDefault().post("cart_info_change");
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    /**
     * 创建订单
     */
    public void createOrderInfo(String goodsID) {
        // Passes the chosen store, quantity, product, SKU and live IDs as string extras; fromType
        // "2" and TAG go with them to the order screen.
        dialog.dismiss();
        Intent intent = new Intent(getActivity(), LiveGoodsOrderSubmitActivity.class);
        intent.putExtra("remark", "");
        intent.putExtra("storeId", skusData.getMerchantID() + "");
        intent.putExtra("num", amountView.getNumText() + "");
        intent.putExtra("fromType", "2");
        intent.putExtra("productID", goodsID);
        intent.putExtra("stockID", stocksBean.getId() + "");
        intent.putExtra("liverCCID", audienceLiveRoomInfo.getLiverCcId() + "");
        intent.putExtra("liverID", audienceLiveRoomInfo.getPlayerId() + "");
        intent.putExtra("TAG", TAG);
        startActivity(intent);
    }

    private List<AudienceLiveRoomInfoBean.DataBean.ShopInfoBean> audienceShopInfo;

    /**
     * Once the chat fragment is initialised with the room, each custom attachment is sent by type
     * to the bottom bar, the top info fragment, the shop window or the follow check.
     */
    private void initChatRoomFragment() {
        chatRoomFragment.init(roomId);

        chatRoomFragment.setMsgExtraDelegate(getActivity(), new ChatRoomMsgListPanel.ExtraDelegate() {
            @Override
            public void onReceivedCustomAttachment(ChatRoomMessage msg) {
                if (msg.getAttachment() instanceof LikeAttachment) {
                    Message message = new Message();
                    // A single like adds one heart and increments the shared count shown in the
                    // static label.
                    audienceLiveBottomBar.addHeart();
                    AudienceLiveBottomBar.tvLiveRoomAudienceLikeTotal.setText(Integer.toString(++audienceLike));
                    handler.sendMessage(message);
                } else if (msg.getAttachment() instanceof GiftAttachment) {//礼物
                    GiftType type = ((GiftAttachment) msg.getAttachment()).getGiftType();
                    audienceLiveBottomBar.updateGiftList(type);
                    audienceLiveBottomBar.showGiftAnimation(msg);
                } else if (msg.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    liveRoomInfoFragment.onReceivedNotification((ChatRoomNotificationAttachment) msg.getAttachment());
                } else if (msg.getAttachment() instanceof GoodsAttachment) {
                    // A pushed goods makes the window visible and replaces its source, goods ID
                    // and picture, so the next tap goes to this goods.
                    llShopWindow.setVisibility(View.VISIBLE);
                    source = ((GoodsAttachment) msg.getAttachment()).getSource();
                    customGoodsID = ((GoodsAttachment) msg.getAttachment()).getShopId();
                    String goodsPic = ((GoodsAttachment) msg.getAttachment()).getPic();
                    ImageUtils.setImageWithRound(getActivity(), goodsPic, ivShopWindow, 5);
                } else if (msg.getAttachment() instanceof GoodsNumberAttachment) {
                    int shopCount = ((GoodsNumberAttachment) msg.getAttachment()).getShopCount();
                    AudienceLiveBottomBar.tvLiveRoomSelectGoodsTotal.setText("" + shopCount);
                } else if (msg.getAttachment() instanceof CustomEnterRoomAttachment) {
                    EventBus.getDefault().post("custom_enter_room");
                } else if (msg.getAttachment() instanceof CustomLikeAttachment) {
                    // The server sum replaces the local count; each of count hearts is posted with
                    // the same 1000 ms delay, so with count 3 all three appear about one second
                    // later, together.
                    int sum = ((CustomLikeAttachment) msg.getAttachment()).getSum();
                    audienceLike = sum;
                    int count = ((CustomLikeAttachment) msg.getAttachment()).getCount();
                    AudienceLiveBottomBar.tvLiveRoomAudienceLikeTotal.setText("" + audienceLike);
                    while (count > 0) {
                        --count;
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                audienceLiveBottomBar.addHeart();
                            }
                        }, 1000);
                    }
                } else if (msg.getAttachment() instanceof GuideAttentionAttachment) {
                    // The prompt only appears if the follow check reports the user does not yet
                    // follow the anchor.
                    checkUserAttend();
                }
            }

            @Override
            public void onMessageClick(IMMessage imMessage) {
                MsgTypeEnum local = imMessage.getMsgType();
                if (local == MsgTypeEnum.text) {
                }
            }
        });
    }

    /**
     * Asks whether the user follows playerId; when data is false it shows the follow prompt and
     * starts a five-second countdown that closes it. Errors are ignored silently.
     */
    private void checkUserAttend() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/CheckUserAttend?liveid=" + playerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                checkUserAttend(playerId, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json.toString());
                String code = jsonObject.getString("code");
                if (code.equals("1") || code.equals("1.0")) {
                    Boolean data = jsonObject.getBoolean("data");
                    if (!data) {
                        // 5000 ms in total with 1000 ms ticks; only the finish matters, as onTick
                        // is empty.
                        TimeCount timeCount = new TimeCount(5000, 1000);
                        attentionAnchorPop();
                        timeCount.start();
                    }
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * On finish it closes whichever dialog the attentionAnchorDialog field refers to at that
     * moment, if it is still showing.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (attentionAnchorDialog.isShowing()) {
                attentionAnchorDialog.dismiss();
            }
        }
    }

    /**
     * On success it hides the top fragment's follow control, closes the prompt and shows the
     * second dialog.
     */
    private void addUserAttend() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/addUserAttend?liveid=" + playerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                addUserAttend(playerId, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(json.toString());
                String code = jsonObject.getString("code");
                if (code.equals("1") || code.equals("1.0")) {
                    liveRoomInfoFragment.rlAnchorAttentionState.setVisibility(View.GONE);
                    attentionAnchorDialog.dismiss();
                    attentionAnchorPop2();
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
                // 关闭进度框
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    /**
     * 关注主播
     */
    private void attentionAnchorPop() {

        attentionAnchorDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        attentionAnchorDialog.setCanceledOnTouchOutside(false);
        attentionAnchorDialog.setCancelable(false);

        Window window = attentionAnchorDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_attention_anchor, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.pop_layout1).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionAnchorDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_attention_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserAttend();
            }
        });
        attentionAnchorDialog.show();
    }

    /**
     * 关注主播
     */
    private void attentionAnchorPop2() {

        // A local variable with the same name as the field, so the countdown and addUserAttend
        // never touch this dialog; only its own buttons close it. It shows the second section with
        // the anchor's nickname.
        Dialog attentionAnchorDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        attentionAnchorDialog.setCanceledOnTouchOutside(false);
        attentionAnchorDialog.setCancelable(false);

        Window window = attentionAnchorDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_attention_anchor, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.pop_layout2).setVisibility(View.VISIBLE);
        TextView tvAnchorName = view.findViewById(R.id.tv_anchor_name);
        tvAnchorName.setText(audienceLiveRoomInfo.getNickName());

        view.findViewById(R.id.btn_copy_anchor_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the fixed text to the clipboard, then closes this dialog.
                RegexValidateUtils.copyText(getActivity(), "gh_000000000000");
                ToastUtil.showToast("复制成功");
                attentionAnchorDialog.dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionAnchorDialog.dismiss();
            }
        });
        attentionAnchorDialog.show();
    }

    /**
     * Draft text given to InputActivity when it opens; onActivityResult updates it.
     */
    private String cacheInputString = "";

    private InputConfig inputConfig = new InputConfig(false, false, false);

    private void startInputActivity() {
        LiveRoomAudienceActivity liveRoomAudienceActivity = (LiveRoomAudienceActivity) getActivity();
        liveRoomAudienceActivity.isOpenMiniVideoPlay = false;
        liveRoomAudienceActivity.isOpenInputActivity = true;
        // Both activity flags are set before launching; the proxy forwards sent text to the chat
        // fragment, which initChatRoomFragment has already wired.
        InputActivity.startActivityForResult(getContext(), TAG/*定位ID*/, cacheInputString, inputConfig, new InputActivity.InputActivityProxy() {
            @Override
            public void onSendMessage(String text) {
                chatRoomFragment.onTextMessageSendButtonPressed(text);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears isOpenInputActivity for any request or result, since startInputActivity set it;
        // the cast needs a LiveRoomAudienceActivity host.
        super.onActivityResult(requestCode, resultCode, data);
        ((LiveRoomAudienceActivity) getActivity()).isOpenInputActivity = false;
        // InputActivity.REQUEST_CODE is taken to be the input screen. Its last text is kept so the
        // next input opens with the unsent draft.
        if (resultCode == Activity.RESULT_OK && requestCode == InputActivity.REQUEST_CODE) {
            cacheInputString = data.getStringExtra("EXTRA_TEXT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering an already registered subscriber makes EventBus throw, so the check keeps
        // repeated resumes from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, logs out of the chat room only in the host that entered it, then clears the
        // static selection maps and view reference so the next room starts with empty state.
        EventBus.getDefault().unregister(this);
        if (getActivity() instanceof LiveRoomAudienceActivity) {
            nimController.onDestroy();
            nimController.logoutChatRoom();
        }
        propertyMap.clear();
        describeMap.clear();
        valueMap.clear();
        tvLiveGoodsSelectDescribe = null;
        isFirst = true;
    }
}
