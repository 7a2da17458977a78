/*
 * Builds the bottom bar of an audience live-room screen and handles its actions: the goods popup,
 * a "more" popup for clearing the screen or reporting, sharing, likes and gifts. The constructor
 * inflates the layout, then runs bindView, initGiftLayout, loadGift and clickView in that order,
 * so each view field is set before a listener reads it. A gift picked in the grid is held in
 * giftPosition until sendGift posts it as a custom chat-room message and plays its animation
 * locally. Sharing checks authorization, fetches a QR image, renders shareView to a bitmap and
 * only then opens the share dialog. Whether the host Activity is the live or the playback screen
 * decides which controls show and which page path is shared.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomInformantTypeActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomPlaybackActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.nim.adapter.GiftAdapter;
import com.ralnerio.www.dyd.live.nim.chatroom.helper.ChatRoomMemberCache;
import com.ralnerio.www.dyd.live.nim.content.GiftConstant;
import com.ralnerio.www.dyd.live.nim.content.GiftType;
import com.ralnerio.www.dyd.live.nim.helper.GiftAnimation;
import com.ralnerio.www.dyd.live.nim.helper.GiftCache;
import com.ralnerio.www.dyd.live.nim.model.Gift;
import com.ralnerio.www.dyd.live.nim.session.extension.GiftAttachment;
import com.ralnerio.www.dyd.live.nim.session.extension.LikeAttachment;
import com.ralnerio.www.dyd.live.widget.PeriscopeLayout;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.BitmapUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.TbAuthorizationUtils;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播间底部栏，包含发消息，礼物等按钮，其中礼物的逻辑在此处处理
 */
public class AudienceLiveBottomBar extends RelativeLayout {

    /**
     * Host Activity; its runtime class, LiveRoomAudienceActivity or LiveRoomPlaybackActivity, is
     * tested in several places to choose behavior.
     */
    private Activity mContext;

    /**
     * Chat-room id used as the target of sent messages, the key for GiftCache and the room for
     * member lookup.
     */
    private String roomId;

    public SeekBar seekProgress;
    public TextView currentPlayTime;
    public TextView totalPlayTime;
    /**
     * Message button; its listener is supplied from outside through setMsgClickListener, and it is
     * hidden for any host other than the live screen.
     */
    public View btn_msg;
    // 用于处理礼物
    private GridView giftView;
    private ViewGroup giftLayout;
    private GiftAdapter adapter;
    /**
     * Gift types received in this room with their counts, first filled from GiftCache by loadGift
     * and then grown by updateGiftList, which increments an existing entry before it adds a new
     * one.
     */
    private List<Gift> giftList = new ArrayList<>();
    private View btn_send_gift;
    private View btn_gift;
    /**
     * Plays gift animations into the two containers bound in initGiftLayout.
     */
    private GiftAnimation giftAnimation;
    private RelativeLayout giftAnimationViewDown;
    private RelativeLayout giftAnimationViewUp;
    // 点赞布局
    private PeriscopeLayout periscopeLayout;
    private View btn_capture;
    public ImageView startPlay;
    public LinearLayout startLayout;
    private RelativeLayout rlLiveRoomSelectGoods;
    private FrameLayout flLiveRoomAudienceShare;
    private FrameLayout flLiveRoomAudienceMore;
    private LinearLayout llLiveRoomAudienceLike;
    /**
     * These static views are reassigned in bindView, so they point at the views of the most
     * recently built bar; FansFollow writes the like count through one of them.
     */
    public static TextView tvLiveRoomSelectGoodsTotal;
    public static TextView tvLiveRoomAudienceLikeTotal;
    public static TextView tvEnterRoomWarn;

    /**
     * Time of the last accepted like tap, read and updated by isFastClick.
     */
    private long lastClickTime = 0;

    // 记录选中的礼物
    private int giftPosition = -1;
    /**
     * Time of the last accepted tap on the goods button, for its 1000 ms debounce.
     */
    long clickTime = 0;

    /**
     * Signed header values, rebuilt before each network request; gmtStr, contentMD5 and hmacCode
     * are read from it.
     */
    private Map<String, String> keyMap;

    //分享相关
    private Dialog mShareDialog;
    private View shareView;
    private WechatShareManeger mShareManager;
    /**
     * Image rendered from shareView in getWxShare before the dialog opens; the WeChat friend and
     * moments buttons share it.
     */
    private Bitmap shareBitmap;
    public Dialog showLoadingDialog;
    private ImageView ivAppletQrCode;
    /**
     * Room data that supplies ids, title, nick names, pictures and the start time used by the
     * share card and requests.
     */
    private AudienceLiveRoomInfoBean.DataBean audienceLiveRoomInfo;
    private TextView noGiftText;


    /**
     * The room info must be assigned before initView, because bindView calls initShareView, which
     * reads it at once.
     */
    public AudienceLiveBottomBar(Activity context, String roomId,AudienceLiveRoomInfoBean.DataBean audienceLiveRoomInfo) {
        super(context);
        this.mContext = context;
        this.roomId = roomId;
        this.audienceLiveRoomInfo = audienceLiveRoomInfo;
        LayoutInflater.from(context).inflate(R.layout.layout_live_audience_bottom_bar, this, true);
        initView();
    }

    /**
     * clickView runs last so that every field its listeners use has already been bound; loadGift
     * fills giftList from the cache once, at construction.
     */
    private void initView() {
        bindView();
        initGiftLayout();
        loadGift();
        clickView();
    }


    /**
     * 点击事件
     */
    private void clickView() {
        rlLiveRoomSelectGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: with a tap accepted at 0 ms, a tap at 600 ms returns here, and one at
                // 1200 ms passes since 1200 - 0 is not below 1000.
                long currentTime = System.currentTimeMillis();
                if (currentTime - clickTime < 1000) {
                    return;
                }
                clickTime = currentTime;
                LiveRoomAudienceGoodsFragmentPop audienceGoodsFragmentPop = new LiveRoomAudienceGoodsFragmentPop();
                Bundle bundle=new Bundle();
                bundle.putString("roomId",audienceLiveRoomInfo.getRoomId());
                bundle.putString("Id",audienceLiveRoomInfo.getId());
                // Passes the count currently shown on the button as text, not a fresh value.
                bundle.putString("shopCount",tvLiveRoomSelectGoodsTotal.getText().toString());
                audienceGoodsFragmentPop.setArguments(bundle);
                // Only the two known host types can show the popup; for any other host the tap
                // does nothing beyond updating clickTime.
                if (mContext instanceof LiveRoomAudienceActivity) {
                    LiveRoomAudienceActivity activity=(LiveRoomAudienceActivity)mContext;
                    audienceGoodsFragmentPop.show(activity.getSupportFragmentManager(),"LiveRoomAudienceGoodsFragmentPop");
                }else if(mContext instanceof LiveRoomPlaybackActivity){
                    LiveRoomPlaybackActivity activity=(LiveRoomPlaybackActivity)mContext;
                    audienceGoodsFragmentPop.show(activity.getSupportFragmentManager(),"LiveRoomAudienceGoodsFragmentPop");
                }
            }
        });

        flLiveRoomAudienceMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //取出布局
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_audience_more,null);
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ,true);
                // A focusable PopupWindow is given a background so that outside touches and the
                // back key can dismiss it on older platform versions.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                //view有了宽高： 测量view的宽高
                view.measure(0,0);
                int popupWindowWidth = view.getMeasuredWidth();
                int popupWindowHeight = view.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Centers the popup horizontally over the anchor and places its bottom at the
                // anchor's top: anchor at x=500 width 100 and popup 200 wide gives x = 500 + 50 -
                // 100 = 450.
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                        location[0] + v.getWidth() / 2 - popupWindowWidth / 2,
                        location[1] - popupWindowHeight);

                view.findViewById(R.id.tv_clear_screen).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof LiveRoomAudienceActivity){
                            LiveRoomAudienceActivity activity=(LiveRoomAudienceActivity)mContext;
                            // Both host types clear the screen and then unbind all cells from
                            // their clear-screen helper before the popup closes.
                            activity.clickClearScreen();
                            activity.mClearScreenHelper.unbindAllCell();
                        }else if (mContext instanceof LiveRoomPlaybackActivity){
                            LiveRoomPlaybackActivity activity=(LiveRoomPlaybackActivity)mContext;
                            activity.clickClearScreen();
                            activity.mClearScreenHelper.unbindAllCell();
                        }
                        popupWindow.dismiss();
                    }
                });

                view.findViewById(R.id.tv_informant).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LiveRoomInformantTypeActivity.class);
                        // The report screen receives the room info's getId value under the key
                        // "roomId", not the chat-room id field.
                        intent.putExtra("roomId", "" + audienceLiveRoomInfo.getId());
                        mContext.startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
            }
        });

        flLiveRoomAudienceShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new checker is made on each tap; its callback either starts the QR request or
                // shows the authorization prompt instead.
                TbAuthorizationUtils tbAuthorizationUtils = new TbAuthorizationUtils(mContext);
                tbAuthorizationUtils.setOnThreadFinishListener(new TbAuthorizationUtils.OnThreadFinishListener() {
                    @Override
                    public void onThreadFinish( boolean isTBAuthorization) {
                        if (isTBAuthorization) {
                            getWxShare();
                        } else {
                            tbAuthorizationUtils.showTbAuthorizationPop();
                        }
                    }
                });
            }
        });

        btn_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftLayout();
            }
        });

        llLiveRoomAudienceLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart animation and the like request run only when isFastClick accepts the
                // tap.
                if (!isFastClick()) {
                    periscopeLayout.addHeart();
                    FansFollow();
                }
            }
        });
    }

    /**
     * 绑定控件
     */
    private void bindView() {
        periscopeLayout = (PeriscopeLayout) findView(R.id.periscope);
        btn_msg = findView(R.id.audience_message);
        btn_gift = findView(R.id.audience_gift);
        btn_capture = findView(R.id.audience_screen_btn);
        startLayout = findView(R.id.start_layout);
        startPlay = findView(R.id.start);
        seekProgress=findView(R.id.bottom_seek_progress);
        currentPlayTime=findView(R.id.current);
        totalPlayTime=findView(R.id.total);
        rlLiveRoomSelectGoods = findView(R.id.rl_live_room_select_goods);
        flLiveRoomAudienceShare = findView(R.id.fl_live_room_audience_share);
        flLiveRoomAudienceMore = findView(R.id.fl_live_room_audience_more);
        llLiveRoomAudienceLike = findView(R.id.ll_live_room_audience_like);
        tvLiveRoomSelectGoodsTotal = findView(R.id.tv_live_room_select_goods_total);
        tvLiveRoomAudienceLikeTotal = findView(R.id.tv_live_room_audience_like_total);
        tvEnterRoomWarn = findViewById(R.id.tv_enter_room_warn);
        // Share manager obtained once from a getInstance call and kept for the dialog buttons.
        mShareManager = WechatShareManeger.getInstance(mContext);

        // shareView must exist before getWxShare renders it to a bitmap, so it is built here
        // during binding.
        initShareView();

        // The live screen shows the message button, enables likes and hides the playback controls;
        // any other host gets the reverse.
        if (mContext instanceof LiveRoomAudienceActivity) {
            tvEnterRoomWarn.setPadding(10,10,10,10);
            btn_msg.setVisibility(View.VISIBLE);
            llLiveRoomAudienceLike.setEnabled(true);
            startLayout.setVisibility(View.GONE);
        }else {
            btn_msg.setVisibility(View.GONE);
            llLiveRoomAudienceLike.setEnabled(false);
            startLayout.setVisibility(View.VISIBLE);
        }

        if (mContext instanceof LiveRoomAudienceActivity){

        }else if (mContext instanceof LiveRoomPlaybackActivity){

        }

    }

    // 弹出分享弹窗
    private void initShareDialog() {
        // Builds a new dialog on each call; getWxShare calls it only after shareBitmap has been
        // created.
        mShareDialog = new Dialog(mContext, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mContext, R.layout.layout_share, null);
        LinearLayout save = view.findViewById(R.id.ll_all_sava);
        // Four entries of the shared layout are hidden, leaving cancel, WeChat friend, moments and
        // the applet entry made visible below.
        view.findViewById(R.id.ll_all_sava).setVisibility(View.GONE);
        view.findViewById(R.id.ll_single_sava).setVisibility(View.GONE);
        view.findViewById(R.id.save).setVisibility(View.GONE);
        view.findViewById(R.id.wb).setVisibility(View.GONE);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消分享
                if (mShareDialog != null && mShareDialog.isShowing())
                    mShareDialog.dismiss();
            }
        });
        // 分享给微信好友
        view.findViewById(R.id.wx).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend share waits 100 ms before dismissing and sharing, while the moments
                // path below does both at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mShareDialog.dismiss();
                        // Type 0 goes to a friend here and type 1 to moments below, with the same
                        // rendered bitmap.
                        mShareManager.sharePicture(0, shareBitmap);
                    }
                }, 100);
            }
        });

        // 分享到朋友圈
        view.findViewById(R.id.friend_cricle).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                mShareManager.sharePicture(1, shareBitmap);
            }
        });

        view.findViewById(R.id.wx_applet).setVisibility(View.VISIBLE);
        view.findViewById(R.id.wx_applet).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                // Reads a stored code, empty if none, which goes into the applet page query.
                String code = SharePreferenceUtils.getString(getContext(), "defaultCode", "");
                final String id = audienceLiveRoomInfo.getId();
                String title = RegexValidateUtils.unicodeToString(audienceLiveRoomInfo.getTitle());
                String nickName = audienceLiveRoomInfo.getNickName();
                String pic = audienceLiveRoomInfo.getPic();

                // The applet card needs the cover as a bitmap, so sharing starts only in Glide's
                // ready callback; with no failure callback, a failed load shares nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(mContext).load(pic).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The live screen links to the live page and playback links to the
                                // video page, both with the same code and id query; other hosts
                                // share nothing.
                                if (mContext instanceof LiveRoomAudienceActivity) {
                                    mShareManager.shareToMiniWX("/pages/user_live/index?code=" + code + "&id=" + id, title,
                                            nickName, resource);
                                } else if (mContext instanceof LiveRoomPlaybackActivity) {
                                    mShareManager.shareToMiniWX("/pages/user_live_video/index?code=" + code + "&id=" + id, title,
                                            nickName, resource);
                                }
                            }
                        });
                    }
                }, 100);
            }
        });
        //将布局设置给Dialog
        window.setContentView(view);
        //设置Dialog宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //显示dialog
        mShareDialog.show();
    }

    // 礼物页父容器
    protected void initGiftLayout() {
        // Binds the gift panel and the two animation containers that GiftAnimation draws into.
        giftLayout = findView(R.id.gift_layout);
        giftView = findView(R.id.gift_grid_view);
        giftAnimationViewDown = findView(R.id.gift_animation_view);
        giftAnimationViewUp = findView(R.id.gift_animation_view_up);
        giftAnimation = new GiftAnimation(giftAnimationViewDown, giftAnimationViewUp);
        // Tapping the panel background hides it and drops any selection, so a later send asks
        // again for a choice.
        giftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                giftLayout.setVisibility(View.GONE);
                giftPosition = -1;
            }
        });
        // 礼物页与画布部分处理
        btn_send_gift = findView(R.id.send_gift_btn);
        btn_send_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        adapter = new GiftAdapter(getContext());
        giftView.setAdapter(adapter);
        // A tap only records the grid position; nothing is sent until the send button calls
        // sendGift.
        giftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                giftPosition = position;
            }
        });
    }

    /**
     * 把 curgift 更新到 giftList列表中
     *
     * @return 是否更新成功（成功：以前有此类型礼物；失败：以前没有此礼物）
     */
    private boolean updateGiftCount(GiftType curgift) {
        // Linear scan that increments the first entry of the same type: a list holding that type
        // with count 2 ends at 3 and returns true; a type not in the list returns false with
        // nothing changed.
        boolean ret = false;
        for (Gift gift : giftList) {
            if (curgift == gift.getGiftType()) {
                gift.setCount(gift.getCount() + 1);
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * A type not yet listed is added with count 1, its title and image looked up by its value; the
     * cache is updated on every call, whether the entry was new or incremented.
     */
    public void updateGiftList(GiftType curgift) {
        if (!updateGiftCount(curgift)) {
            giftList.add(new Gift(curgift,
                    GiftConstant.titles[curgift.getValue()],
                    1,
                    GiftConstant.images[curgift.getValue()]));
        }
        adapter.notifyDataSetChanged();
        GiftCache.getInstance().saveGift(roomId, curgift.getValue());
    }

    /**
     * 加载礼物缓存
     */
    private void loadGift() {
        // A null map means nothing is cached for this room; each entry maps a gift type value to
        // its stored count.
        Map<Integer, Integer> map = GiftCache.getInstance().getGift(roomId);
        if (map == null) {
            return;
        }
        // 遍历缓存的礼物类型及数量
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();  // count
            giftList.add(new Gift(GiftType.typeOfValue(key),
                    GiftConstant.titles[key],
                    value,
                    GiftConstant.images[key]));
        }
    }

    // 显示礼物页
    private void showGiftLayout() {
        giftLayout.setVisibility(View.VISIBLE);
    }

    // 发送礼物
    private void sendGift() {
        // The grid position is used directly as the GiftType value, so the adapter's order must
        // match the type values.
        if (giftPosition == -1) {
            Toast.makeText(getContext(), "请选择礼物", Toast.LENGTH_SHORT).show();
            return;
        }
        // 关闭礼物布局
        giftLayout.setVisibility(View.GONE);
        // 构造消息及其附件
        GiftType giftType = GiftType.typeOfValue(giftPosition);
        // Each send carries exactly one gift.
        GiftAttachment attachment = new GiftAttachment(giftType, 1);  // 礼物数量为1
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
        // The member type is attached before sending so that it travels in the message's remote
        // extension.
        setMemberType(message);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {
                // 13004 and 13006 get their own muted messages; any other code is shown with its
                // number.
                if (code == 13004) {
                    Toast.makeText(AppLiveCache.getContext(), "用户被禁言,无法发送礼物", Toast.LENGTH_SHORT).show();
                } else if (code == 13006) {
                    Toast.makeText(AppLiveCache.getContext(), "全体禁言,无法发送礼物", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppLiveCache.getContext(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AppLiveCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
            }
        });
        // The animation plays locally right after the send is dispatched, outside the callback, so
        // it runs whether or not the send later succeeds.
        giftAnimation.showGiftAnimation(message);
        giftPosition = -1;
    }

    /**
     * Plays the animation for a message supplied by the caller, through the same GiftAnimation as
     * local sends.
     */
    public void showGiftAnimation(ChatRoomMessage msg) {
        giftAnimation.showGiftAnimation(msg);
    }

    public void setMsgClickListener(OnClickListener onClickListener){
        btn_msg.setOnClickListener(onClickListener);
    }
    public void setCaptureClickListener(OnClickListener onClickListener) {
        btn_capture.setOnClickListener(onClickListener);
    }

    //点赞
    private void sendLike() {
        // 构造消息及其附件
        LikeAttachment attachment = new LikeAttachment();
        // Same send and error handling as sendGift, but with a like attachment and no local
        // animation.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
        setMemberType(message);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {
                if (code == 13004) {
                    Toast.makeText(AppLiveCache.getContext(), "用户被禁言,无法点赞", Toast.LENGTH_SHORT).show();
                } else if (code == 13006) {
                    Toast.makeText(AppLiveCache.getContext(), "全体禁言,无法点赞", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppLiveCache.getContext(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AppLiveCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点赞网络请求，成功后更新点赞数
     */
    private synchronized void FansFollow() {
        // Sends the room id and player id to the server; the shared like counter changes only when
        // a response arrives.
        String roomInfo = audienceLiveRoomInfo.getId();
        String followId = audienceLiveRoomInfo.getPlayerId();
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // If header assembly throws, the exception is printed and keyMap keeps its previous
            // value.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerShops");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("id", roomInfo);
        jsonParams.put("playerId", followId);
        jsonParams.put("type", "2");
        jsonParams.put("count", 1);
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // where the TextView is updated.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .FansFollow(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken
                        , keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject json) {
                        // Pre-increments the counter held in TXAudienceFragment and shows the new
                        // value; errors are ignored, leaving the count unchanged.
                        AudienceLiveBottomBar.tvLiveRoomAudienceLikeTotal.setText(Integer.toString(++TXAudienceFragment.audienceLike));
                    }
                });
    }


    /**
     * 连续点赞保护
     */
    private boolean isFastClick() {
        // With the last accepted tap at 900 ms, a tap at 1000 ms (100 ms apart) is rejected
        // without updating lastClickTime, so later taps are still measured from 900; a gap of 0 or
        // less counts as not fast.
        long currentTime = System.currentTimeMillis();
        long ms = currentTime - lastClickTime;
        if (ms > 0 && ms < 200) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 设置房间内身份
     */
    private void setMemberType(ChatRoomMessage message) {
        // The sender's type comes from the cached member entry; if the member or its type is
        // unknown, the message is sent with no extension.
        Map<String, Object> map = new HashMap<>();
        ChatRoomMember member = ChatRoomMemberCache.getInstance()
                .getChatRoomMember(roomId, AppLiveCache.getAccount());

        if (member != null && member.getMemberType() != null) {
            map.put("type", member.getMemberType().getValue());
            message.setRemoteExtension(map);
        }
    }

    /**
     * Public entry for plays of the heart animation outside the like button's own listener.
     */
    public void addHeart() {
        // 点赞动画
        if (periscopeLayout != null) {
            periscopeLayout.addHeart();
        }
    }

    /**
     * Unchecked cast: the view is cast to whatever type the assignment expects, so a mismatch
     * throws ClassCastException at the call site.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 初始化微信分享的ui
     */
    public void initShareView() {
        // Inflated without a parent and never attached; BitmapUtil later renders it off screen
        // into shareBitmap.
        shareView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_wx_applet,
                null, false);
        CircleImageView liveAnchorImg = (CircleImageView)shareView.findViewById(R.id.live_anchor_img); // 主播图像
        TextView tvAnchorLiveTitle = (TextView) shareView.findViewById(R.id.tv_anchor_live_title); //主播名称
        ImageView ivLiveRoomPic = (ImageView) shareView.findViewById(R.id.iv_live_room_pic);//直播房间图片
        TextView ivLiveRoomTitle = (TextView) shareView.findViewById(R.id.iv_live_room_title);//直播房间描述
        TextView tvLiveRoomPlayTime = (TextView) shareView.findViewById(R.id.tv_live_room_play_time);//直播开播时间
        TextView ivLiveRoomShareNike = (TextView) shareView.findViewById(R.id.iv_live_room_share_nike);//用户昵称
        ivAppletQrCode = (ImageView) shareView.findViewById(R.id.iv_applet_qr_code); //二维码

        // Both avatar and cover are loaded with a corner radius of 5.
        ImageUtils.setImageWithRound(getContext(), audienceLiveRoomInfo.getUserPic(), liveAnchorImg, 5);
        ImageUtils.setImageWithRound(getContext(), audienceLiveRoomInfo.getPic(), ivLiveRoomPic, 5);
        tvAnchorLiveTitle.setText(audienceLiveRoomInfo.getNickName()); //主播名称
        ivLiveRoomTitle.setText(RegexValidateUtils.unicodeToString(audienceLiveRoomInfo.getTitle())); //直播标题
        // Replaces the T separator with a space, so a value like yyyy-MM-ddTHH:mm shows as
        // yyyy-MM-dd HH:mm followed by the start suffix.
        tvLiveRoomPlayTime.setText(audienceLiveRoomInfo.getPt().replace("T"," ") + "开播"); //直播时间
        String liveNickName = SharePreferenceUtils.getString(mContext, "liveNickName", "");
        // Sharer's nickname from preferences, empty if none, followed by the share suffix.
        ivLiveRoomShareNike.setText(liveNickName+ "分享"); //分享者的昵称

    }

    /**
     * 分享获取二维码网络请求
     */
    private void getWxShare() {
        int audienceLiverCcId = audienceLiveRoomInfo.getLiverCcId();
        // The loading dialog is closed in onCompleted, in onError, and again at the end of onNext,
        // so every outcome removes it.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mContext);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/GetWxShare");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(mContext, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getWxShare(audienceLiverCcId + "", "1", AppUtil.getVersionCode() + "", "1", accessToken
                        , keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Success is the string "1" or "1.0"; any other code only closes the
                        // loading dialog and opens no share dialog.
                        if (code.equals("1") || code.equals("1.0")) {
                            String data = jsonObject.getString("data");
                            // The data field holds a Base64-encoded image, decoded into the QR
                            // code view of shareView before that view is rendered.
                            byte[] decodedString = Base64.decode(data, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            ivAppletQrCode.setImageBitmap(decodedByte); //二维码

                            //生成分享图片
                            shareBitmap = BitmapUtil.createBitmap3(shareView, ScreenUtil.getScreenWidth(mContext), (int) (ScreenUtil.getScreenHeight(mContext) / 1.2));
                            //打开分享弹窗
                            initShareDialog();
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

}
