/*
 * Builds the anchor's live-room overlay. It inflates the layout, docks a bottom bar supplied
 * beforehand, places the top info fragment as a child, shows a shop window from the first goods
 * entry, and hooks the chat-room message fragment so likes, gifts and notifications update the
 * screen. onCreateView runs initView and then initData, so attachBottomBarToFragment must be
 * called before the view is created, and the arguments must hold the serialized room info under
 * "anchorLiveRoomInfo". Room values are copied into static fields that outlive this instance. Chat
 * text goes out through InputActivity, and the draft comes back through onActivityResult.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.InputActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAnchorActivity;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.nim.content.GiftType;
import com.ralnerio.www.dyd.live.nim.session.extension.CustomEnterRoomAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.CustomLikeAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.GiftAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.GoodsAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.GoodsNumberAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.LikeAttachment;
import com.ralnerio.www.dyd.live.nim.session.input.InputConfig;
import com.ralnerio.www.dyd.live.nim.widget.NimContract;
import com.ralnerio.www.dyd.live.nim.widget.NimController;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnchorRoomFragment extends BaseLiveFragment implements NimContract.Ui {

    private View mParentView;
    private NimController nimController;
    /**
     * Passed to InputActivity as the caller tag when the input screen is opened.
     */
    protected String TAG = getClass().getSimpleName();
    public ViewGroup rootView;
    public FrameLayout chatLayout;
    /**
     * Static, so it is shared by every instance; onDestroy sets it back to true.
     */
    public static boolean isFirst = true;

    private ChatRoomMessageFragment chatRoomFragment;         // 聊天室fragment
    /**
     * The same config object is handed to InputActivity on every open.
     */
    private InputConfig inputConfig = new InputConfig(false,false,false);
    /**
     * Holds the last draft returned by InputActivity, so the input screen reopens with it.
     */
    private String cacheInputString = ""; // 缓存输入框中的文字

    private String roomId;
    /**
     * Static copy of the room's player id, set in initData and readable without a fragment
     * reference.
     */
    public static String playerId;

    private AnchorLiveRoomInfoBean.DataBean anchorLiveRoomInfo;
    private List<AnchorLiveRoomInfoBean.DataBean.ShopInfoBean> anchorShopInfo;

    private LiveRoomAnchorTopInfoFragment liveRoomInfoFragment;

    private LinearLayout llShopWindow;
    public ImageView ivShopWindow;
    private TextView tvCloseShopWindow;

    private AnchorLiveBottomBar anchorLiveBottomBar;
    public static String announcement;
    /**
     * Static running like total shown in the bottom bar. It starts from the room's support count,
     * gains one per LikeAttachment, and is overwritten by the sum in a CustomLikeAttachment.
     */
    public static int anchorLike;

    private LiveRoomAnchorActivity liveRoomAnchorActivity;
    /**
     * The only message code the handler acts on.
     */
    private static final int Anchor_Open_Window = 1;

    public static AnchorRoomFragment newInstance() {
        AnchorRoomFragment fragment = new AnchorRoomFragment();
        return fragment;
    }

    /**
     * Must be called before onCreateView, because initView adds this bar to the root layout.
     */
    public void attachBottomBarToFragment(AnchorLiveBottomBar liveBottomBar) {
        this.anchorLiveBottomBar = liveBottomBar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the view is returned to the fragment manager.
        mParentView = inflater.inflate(R.layout.fragment_anchor_room, container, false);
        initView();
        initData();

        return mParentView;
    }

    private void initView() {
        nimController = new NimController(getContext(), this);
        // The controller reads the hosting activity's intent, not this fragment's arguments.
        nimController.onHandleIntent(getActivity().getIntent());

        rootView = (ViewGroup) mParentView.findViewById(R.id.layout_live_root);
        chatLayout = (FrameLayout) mParentView.findViewById(R.id.layout_chat_room);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // RelativeLayout params with ALIGN_PARENT_BOTTOM pin the bar to the bottom of the root
        // layout at full width.
        rootView.addView(anchorLiveBottomBar, layoutParams);
    }

    private void initData() {
        // The host must be LiveRoomAnchorActivity, or this cast throws.
        liveRoomAnchorActivity = (LiveRoomAnchorActivity) getActivity();

        anchorLiveRoomInfo = (AnchorLiveRoomInfoBean.DataBean) getArguments().getSerializable("anchorLiveRoomInfo");
        roomId = anchorLiveRoomInfo.getRoomId();
        playerId = anchorLiveRoomInfo.getPlayerId();
        announcement = anchorLiveRoomInfo.getContents();
        // The support count arrives as a string, e.g. "12" becomes 12 and the label shows "12". A
        // non-numeric value throws NumberFormatException.
        anchorLike = Integer.parseInt(anchorLiveRoomInfo.getRoomSupport());

        AnchorLiveBottomBar.tvLiveRoomAnchorLikeTotal.setText(anchorLike + "");

        initTopBar();
        initCentreGoodsLayout();
        // Called directly here. If the chat child fragment cannot be found yet, the method polls
        // for it.
        onEnterChatRoomSuc(roomId);

        anchorLiveBottomBar.btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputActivity();
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //美颜设置
                if (liveRoomAnchorActivity.mVideoFragment.beautyViewHolder.isShowed()) {
                    liveRoomAnchorActivity.mVideoFragment.beautyViewHolder.hide();
                }
            }
        });
    }

    private void initTopBar() {
        liveRoomInfoFragment = LiveRoomAnchorTopInfoFragment.getInstance();

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        // Arguments are set before commit, so the top fragment has the room info when it is
        // created.
        fragmentTransaction.replace(R.id.layout_room_info, liveRoomInfoFragment);
        bundle.putSerializable("anchorLiveRoomInfo",anchorLiveRoomInfo);
        liveRoomInfoFragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    private void initCentreGoodsLayout() {
        llShopWindow = (LinearLayout) mParentView.findViewById(R.id.ll_shop_window);
        ivShopWindow = (ImageView) mParentView.findViewById(R.id.iv_shop_window);
        tvCloseShopWindow = (TextView) mParentView.findViewById(R.id.tv_close_shop_window);

        anchorShopInfo = anchorLiveRoomInfo.getShopInfo();

        // The window starts visible even when there are no goods. Only a non-empty list gets the
        // first item's picture, with rounded corners of 5.
        llShopWindow.setVisibility(View.VISIBLE);
        if (anchorShopInfo.size()>0) {
            ImageUtils.setImageWithRound(getActivity(), anchorShopInfo.get(0).getPic(),ivShopWindow,5);
        }

        tvCloseShopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is the only toggle state. "关闭橱窗" hides the window and relabels
                // the button, "打开橱窗" shows it again, and any other text does nothing.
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
                // The tap is routed through the handler, and the goods popup opens when
                // handleMessage receives this code.
                Message message = new Message();
                message.what = Anchor_Open_Window;

                handler.sendMessage(message);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Anchor_Open_Window) {
                showLiveRoomAnchorGoodsPop();
            }
        }
    };

    private void showLiveRoomAnchorGoodsPop() {
        // A new popup is created on each request and gets the room id and the room record's Id.
        LiveRoomAnchorGoodsFragmentPop liveRoomAnchorGoodsFragment = new LiveRoomAnchorGoodsFragmentPop();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", anchorLiveRoomInfo.getRoomId());
        bundle.putString("Id", anchorLiveRoomInfo.getId());
        liveRoomAnchorGoodsFragment.setArguments(bundle);
        liveRoomAnchorGoodsFragment.show(getChildFragmentManager(), "LiveRoomAnchorGoodsFragmentPop");
    }

    @Override
    public void onEnterChatRoomSuc(final String roomId) {
        // The chat fragment is declared in the layout by id and may not be findable on the first
        // attempt.
        chatRoomFragment = (ChatRoomMessageFragment) getChildFragmentManager().findFragmentById(R.id.chat_room_fragment);
        if (chatRoomFragment != null) {
            initChatRoomFragment();
        } else {
            // 子fragment尚未就绪，稍后重试
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEnterChatRoomSuc(roomId);
                }
            }, 50);
        }
    }

    private void initChatRoomFragment() {
        // Uses the roomId field set in initData, not the parameter of onEnterChatRoomSuc.
        chatRoomFragment.init(roomId);
        chatRoomFragment.setMsgExtraDelegate(getActivity(), new ChatRoomMsgListPanel.ExtraDelegate() {
            @Override
            public void onReceivedCustomAttachment(ChatRoomMessage msg) {
                // Custom attachments are dispatched by type. The first matching branch handles the
                // message, and unmatched types are dropped.
                if (msg.getAttachment() instanceof LikeAttachment) {
                    Message message = new Message();
                    // A single like floats one heart and raises the total by one, e.g. 12 becomes
                    // 13.
                    anchorLiveBottomBar.addHeart();
                    anchorLike++;
                    AnchorLiveBottomBar.tvLiveRoomAnchorLikeTotal.setText(anchorLike + "");
                    handler.sendMessage(message);
                } else if (msg.getAttachment() instanceof GiftAttachment) {
                    // The gift type updates the bottom bar's gift list, and the whole message
                    // drives the animation.
                    GiftType type = ((GiftAttachment) msg.getAttachment()).getGiftType();
                    anchorLiveBottomBar.updateGiftList(type);
                    anchorLiveBottomBar.showGiftAnimation(msg);
                } else if (msg.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    // Room notifications are handed to the top info fragment.
                    liveRoomInfoFragment.onReceivedNotification((ChatRoomNotificationAttachment) msg.getAttachment());
                } else if (msg.getAttachment() instanceof GoodsAttachment || msg.getAttachment() instanceof GoodsNumberAttachment) {
                    // 商品消息在此不处理
                } else if (msg.getAttachment() instanceof CustomEnterRoomAttachment) {
                    EventBus.getDefault().post("custom_enter_room");
                } else if (msg.getAttachment() instanceof CustomLikeAttachment) {
                    // The attachment's sum replaces the local total, and count sets how many
                    // hearts to float.
                    int sum = ((CustomLikeAttachment) msg.getAttachment()).getSum();
                    anchorLike = sum;
                    int count = ((CustomLikeAttachment) msg.getAttachment()).getCount();
                    AnchorLiveBottomBar.tvLiveRoomAnchorLikeTotal.setText(sum + "");

                    // With count 3, three runnables are posted, each set to run 1000 ms after this
                    // moment.
                    while (count > 0){
                        count--;
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                anchorLiveBottomBar.addHeart();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onMessageClick(IMMessage imMessage) {
                MsgTypeEnum msgTypeEnum = imMessage.getMsgType();
                if (msgTypeEnum == MsgTypeEnum.text) {
                }
            }
        });
    }

    @Override
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
        // Room info refreshes are forwarded to the top info fragment.
        liveRoomInfoFragment.refreshRoomInfo(roomInfo);
    }

    @Override
    public void refreshRoomMember(List<ChatRoomMember> result) {
        // A null member list is ignored, so the top fragment never receives null.
        if (result == null) {
            return;
        }
        liveRoomInfoFragment.updateMember(result);
    }

    @Override
    public void onChatRoomFinished(String reason) {
    }

    @Override
    public void dismissMemberOperateLayout() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void showTextToast(String text) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released and the chat room is logged out. isFirst is then reset so the
        // next instance starts fresh.
        nimController.onDestroy();
        nimController.logoutChatRoom(); // 登出聊天室
        isFirst = true;
    }

    /**********************************************发消息
     * input_panel*******************************************/

    private void startInputActivity() {
        // The proxy callback sends typed text through the chat fragment, so that fragment must
        // already have been found.
        InputActivity.startActivityForResult(getContext(), TAG, cacheInputString, inputConfig, new InputActivity.InputActivityProxy() {
            @Override
            public void onSendMessage(String text) {
                chatRoomFragment.onTextMessageSendButtonPressed(text);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or from a cancelled input screen, leave the cached draft
        // unchanged.
        if (resultCode != Activity.RESULT_OK || requestCode != InputActivity.REQUEST_CODE) {
            return;
        }

        // The draft is kept so the next startInputActivity call passes it back to InputActivity.
        cacheInputString = data.getStringExtra("EXTRA_TEXT");
    }
}
