/*
 * Builds the bottom control bar of the anchor's live room. It inflates the bar, wires its buttons,
 * and keeps a grid of gifts received in the current chat room, restored from and saved to
 * GiftCache by roomId. The share and assistant buttons run a signed-header Retrofit/RxJava chain.
 * It fetches a QR image, renders an off-screen share card into a bitmap and opens a share dialog.
 * The value of shareType, set before each chain starts, decides which buttons and mini-program
 * path that dialog uses. The guide-attention dialog sends a custom chat-room message through the
 * NIM SDK, limited to one send per minute.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.activity.LiveRoomAnchorActivity;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.nim.adapter.GiftAdapter;
import com.ralnerio.www.dyd.live.nim.chatroom.helper.ChatRoomMemberCache;
import com.ralnerio.www.dyd.live.nim.content.GiftConstant;
import com.ralnerio.www.dyd.live.nim.content.GiftType;
import com.ralnerio.www.dyd.live.nim.helper.GiftAnimation;
import com.ralnerio.www.dyd.live.nim.helper.GiftCache;
import com.ralnerio.www.dyd.live.nim.model.Gift;
import com.ralnerio.www.dyd.live.nim.session.extension.GuideAttentionAttachment;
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
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnchorLiveBottomBar extends RelativeLayout {

    private ViewGroup giftLayout;
    public View btn_msg;
    private View btn_capture;
    private View btn_gift;
    private View btn_music;

    private View btn_filter;
    private LinearLayout llLiveRoomAnchorShare;
    private LinearLayout llLiveRoomSelectGoods;
    private LinearLayout llLiveRoomAnchorFace;
    private LinearLayout llLiveRoomAnchorMore;
    /**
     * Static, so each new bar replaces the view other code reaches through this field with its
     * own.
     */
    public static TextView tvLiveRoomAnchorLikeTotal;
    private PeriscopeLayout periscopeLayout;
    /**
     * Static like the like-total view. bindView pads it by 10 px on each side.
     */
    public static TextView tvEnterRoomWarn;

    /**
     * Static room id, overwritten by every constructor call. It keys the gift cache, the member
     * lookup and the target room of guide-attention messages.
     */
    public static String roomId;
    public static String id;

    private RelativeLayout giftAnimationViewUp, giftAnimationViewDown;
    private GiftAnimation giftAnimation;
    private TextView noGiftText;

    private List<Gift> giftList = new ArrayList<>();
    private GiftAdapter adapter;
    private GridView giftView;
    private long lastClickTime = 0;
    private Context mContext;
    private Dialog mShareDialog;
    private WechatShareManeger mShareManager;
    private View shareView;
    private ImageView ivAppletQrCode;
    /**
     * Share card rendered by getWxShare; the picture-share buttons in initShareDialog send this
     * bitmap.
     */
    private Bitmap shareBitmap;
    private AnchorLiveRoomInfoBean.DataBean anchorLiveRoomInfo;
    /**
     * Signed request headers (gmtStr, contentMD5, hmacCode) for the last request path, rebuilt
     * before each request.
     */
    private Map<String, String> keyMap;
    public Dialog showLoadingDialog;
    /**
     * Value from the assistant-code response, appended as the share parameter of the assistant
     * mini-program path.
     */
    private String shareCode;
    Dialog attentionAnchorDialog;

    /**
     * Fields must be set before inflating and calling initView, because initShareView reads
     * anchorLiveRoomInfo and loadGift reads roomId.
     */
    public AnchorLiveBottomBar(Context context, String roomId, AnchorLiveRoomInfoBean.DataBean anchorLiveRoomInfo) {
        super(context);
        mContext = context;
        AnchorLiveBottomBar.roomId = roomId;
        this.anchorLiveRoomInfo = anchorLiveRoomInfo;
        this.id = anchorLiveRoomInfo.getId();
        LayoutInflater.from(context).inflate(R.layout.layout_live_anchor_bottom_bar, this, true);
        initView();
    }

    /**
     * initGiftLayout builds the adapter over giftList before loadGift adds the cached gifts to
     * that list, and clickView runs last, after every button it wires has been found.
     */
    private void initView() {
        bindView();
        initGiftLayout();
        loadGift();
        clickView();
    }

    private void bindView() {
        btn_msg = findView(R.id.ll_live_room_anchor_message);
        llLiveRoomAnchorShare = findView(R.id.ll_live_room_anchor_share);
        llLiveRoomSelectGoods = findView(R.id.ll_live_room_select_goods);
        llLiveRoomAnchorFace = findView(R.id.ll_live_room_anchor_face);
        llLiveRoomAnchorMore = findView(R.id.ll_live_room_anchor_more);
        tvLiveRoomAnchorLikeTotal = findView(R.id.tv_live_room_anchor_like_total);
        periscopeLayout = findView(R.id.periscope);
        btn_gift = findView(R.id.live_gift);
        btn_filter = findView(R.id.live_filter);
        btn_music = findView(R.id.live_music_btn);
        btn_capture = findView(R.id.live_screen_btn);

        mShareManager = WechatShareManeger.getInstance(mContext);
        initShareView();
        // Looked up with findViewById directly and cast by hand, so the layout must contain a
        // TextView with this id.
        tvEnterRoomWarn= (TextView) findViewById(R.id.tv_enter_room_warn);
        tvEnterRoomWarn.setPadding(10,10,10,10);
    }

    protected void initGiftLayout() {
        giftLayout = findView(R.id.gift_layout);
        giftView = findView(R.id.gift_grid_view);
        giftAnimationViewDown = findView(R.id.gift_animation_view);
        giftAnimationViewUp = findView(R.id.gift_animation_view_up);
        giftAnimation = new GiftAnimation(giftAnimationViewDown, giftAnimationViewUp);
        // Tapping the gift panel's own area hides it and clears the selected item index.
        giftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                giftLayout.setVisibility(View.GONE);
                giftPosition = -1;
            }
        });

        adapter = new GiftAdapter(giftList, getContext());
        giftView.setAdapter(adapter);
        noGiftText = findView(R.id.no_gift_tip);
    }

    // 礼物发送的条目下标
    private int giftPosition = -1;
    /**
     * Time of the last accepted guide-attention send. It starts at 0, so the first send always
     * passes the one-minute check.
     */
    long clickTime;

    private void clickView() {
        // 开启礼物面板
        btn_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftLayout();
            }
        });
        //直播间分享
        llLiveRoomAnchorShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the bar's context to be a LiveRoomAnchorActivity.
                TbAuthorizationUtils tbAuthorizationUtils = new TbAuthorizationUtils((LiveRoomAnchorActivity) mContext);
                tbAuthorizationUtils.setOnThreadFinishListener(new TbAuthorizationUtils.OnThreadFinishListener() {
                    @Override
                    public void onThreadFinish(boolean isTBAuthorization) {
                        if (isTBAuthorization) {
                            // Resetting to "" makes the share dialog show the chat and moments
                            // buttons, and makes the mini-program button use the live-room path
                            // instead of the assistant path.
                            shareType = "";
                            getWxShare();
                        } else {
                            tbAuthorizationUtils.showTbAuthorizationPop();
                        }
                    }
                });
            }
        });
        //更多
        llLiveRoomAnchorMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_anchor_more, null);
                // The popup is focusable and gets a background drawable so that a touch outside it
                // dismisses it.
                final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                //测量View的宽高
                popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int itemWidth = popupView.getMeasuredWidth();
                int itemHeight = popupView.getMeasuredHeight();
                int[] location = new int[2];

                v.getLocationOnScreen(location);
                //居中显示在按钮上方
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - itemWidth / 2, location[1] - itemHeight);
                //小助手
                popupView.findViewById(R.id.tv_live_assistant).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the request chain starts, because initShareDialog and its
                        // mini-program callback read it much later.
                        shareType = "assistant";
                        getAssistantCode();
                        popupWindow.dismiss();
                    }
                });
                popupView.findViewById(R.id.tv_guide_attention).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attentionAnchorPop();
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The dialog cannot be cancelled by touch or back; only the close icon or a successful send
     * dismisses it.
     */
    private void attentionAnchorPop() {
        attentionAnchorDialog = new Dialog(mContext, R.style.dialog_bottom_full);
        attentionAnchorDialog.setCanceledOnTouchOutside(false);
        attentionAnchorDialog.setCancelable(false);
        Window window = attentionAnchorDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_attention_anchor, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.pop_layout3).setVisibility(View.VISIBLE);

        view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionAnchorDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // One send per 60 s. Example: accepted at t=0, a tap at t=30 s is rejected and
                // clickTime stays 0, while a tap at t=61 s passes. clickTime is updated before
                // sending, so a failed send still starts the 60-second window.
                long currTime = System.currentTimeMillis();
                if (currTime - clickTime < 60 * 1000) {
                    ToastUtil.showToast("不要频繁引导关注");
                    return;
                }
                clickTime = currTime;
                GuideAttentionAttachment guideAttentionAttachment = new GuideAttentionAttachment();
                // Builds a custom message carrying a GuideAttentionAttachment for the room in the
                // static roomId.
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, guideAttentionAttachment);
                NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // The dialog stays open on failure. A failure or an exception only shows a
                        // toast.
                        attentionAnchorDialog.dismiss();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(AppLiveCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(AppLiveCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        attentionAnchorDialog.show();
    }

    /**
     * 分享布局
     */
    public void initShareView() {
        shareView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_wx_applet, null, false);
        CircleImageView liveAnchorImg = shareView.findViewById(R.id.live_anchor_img);
        TextView tvAnchorLiveTitle = shareView.findViewById(R.id.tv_anchor_live_title);
        ImageView ivLiveRoomPic = shareView.findViewById(R.id.iv_live_room_pic);

        TextView ivLiveRoomTitle = shareView.findViewById(R.id.iv_live_room_title);
        TextView ivLiveRoomShareNike = shareView.findViewById(R.id.iv_live_room_share_nike);
        ivAppletQrCode = shareView.findViewById(R.id.iv_applet_qr_code);

        ImageUtils.setImageWithRound(getContext(), anchorLiveRoomInfo.getUserPic(), liveAnchorImg, 5);
        ImageUtils.setImage((LiveRoomAnchorActivity) getContext(), anchorLiveRoomInfo.getPic(), ivLiveRoomPic,5);

        tvAnchorLiveTitle.setText(anchorLiveRoomInfo.getNickName());
        // The title is passed through unicodeToString before display, and the mini-program share
        // does the same.
        ivLiveRoomTitle.setText(RegexValidateUtils.unicodeToString(anchorLiveRoomInfo.getTitle()));
        String liveNickName = SharePreferenceUtils.getString(mContext, "liveNickName", "");
        // Uses the sharer's nickname from preferences; when none is stored, only the "分享" suffix
        // shows.
        ivLiveRoomShareNike.setText(liveNickName + "分享");

    }

    /**
     * "" for a live-room share, "assistant" for an assistant share.
     */
    private String shareType = "";

    /**
     * 获取小程序二维码
     */
    private void getWxShare() {
        int liverCcId = anchorLiveRoomInfo.getLiverCcId();
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mContext);
        try {
            // If header assembly throws, keyMap keeps its previous value from an earlier request.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/GetWxShare");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(mContext, "access_token", null);
        RequestApi mRequestApi = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);


        // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) delivers
        // the callbacks on the main thread, where they touch views.
        mRequestApi.getWxShare("" + liverCcId, "1", "" + AppUtil.getVersionCode(), "1", token, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject object) {
                        JSONObject obj = JSON.parseObject(object.toString());
                        String code = obj.getString("code");
                        // Accepts the success code written either as "1" or as "1.0".
                        if (code.equals("1") || code.equals("1.0")) {
                            byte[] decode = Base64.decode(obj.getString("data"), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            ivAppletQrCode.setImageBitmap(bitmap);
                            // The card is drawn at full screen width and screen height divided by
                            // 1.2; for example, a 1080x1920 screen gives a 1080x1600 bitmap.
                            shareBitmap = BitmapUtil.createBitmap3(shareView, ScreenUtil.getScreenWidth(mContext), (int) (ScreenUtil.getScreenHeight(mContext) / 1.2));
                            initShareDialog();
                        }
                        // Also runs for non-success codes, which only close the loading dialog and
                        // show nothing else.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }


    /**
     * 获取小助手二维码
     */
    private void getAssistantCode() {
        String id = anchorLiveRoomInfo.getId();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/AssistantCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(mContext, "access_token", null);
        RequestApi mRequestApi = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);


        mRequestApi.getAssistantCode("" + id, "1", "" + AppUtil.getVersionCode(), "1", token, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("获取小助手二维码失败");
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        JSONObject obj = JSON.parseObject(object.toString());
                        String code = obj.getString("code");
                        // Any other code shows the server's msg text and stops, so no dialog
                        // opens.
                        if (!code.equals("1") && !code.equals("1.0")) {
                            ToastUtil.showToast(obj.getString("msg"));
                            return;
                        }
                        shareCode = obj.getString("data");
                        getWxShare();
                    }
                });
    }


    /**
     * 分享弹框布局
     */
    private void initShareDialog() {
        mShareDialog = new Dialog(mContext, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mContext, R.layout.layout_share, null);
        LinearLayout ll_all_sava = (LinearLayout) view.findViewById(R.id.ll_all_sava);
        view.findViewById(R.id.ll_all_sava).setVisibility(View.GONE);
        view.findViewById(R.id.ll_single_sava).setVisibility(View.GONE);
        view.findViewById(R.id.save).setVisibility(View.GONE);
        view.findViewById(R.id.wb).setVisibility(View.GONE);
        if (shareType.equals("assistant")) {
            view.findViewById(R.id.wx).setVisibility(View.GONE);
            view.findViewById(R.id.friend_cricle).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.wx).setVisibility(View.VISIBLE);
            view.findViewById(R.id.friend_cricle).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    {
                        mShareDialog.dismiss();
                    }
                }
            }
        });
        view.findViewById(R.id.wx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    // A Handler built here is bound to the main looper that runs click handlers.
                    // The dismissal and picture share happen 100 ms after the tap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                mShareDialog.dismiss();
                                // The chat and moments buttons both share shareBitmap and differ
                                // only in the first argument, 0 here and 1 below.
                                mShareManager.sharePicture(0, shareBitmap);
                            }
                        }
                    }, 100);
                }
            }
        });
        view.findViewById(R.id.friend_cricle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    mShareDialog.dismiss();
                    mShareManager.sharePicture(1, shareBitmap);
                }
            }
        });
        // Shown for both share types. It loads the room cover with Glide as a bitmap and shares a
        // mini-program card using that image.
        view.findViewById(R.id.wx_applet).setVisibility(View.VISIBLE);
        view.findViewById(R.id.wx_applet).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                {
                    // These values are captured at tap time, but shareType and shareCode are read
                    // later, when the image is ready.
                    String userCode = SharePreferenceUtils.getString(getContext(), "defaultCode", "");
                    String id = anchorLiveRoomInfo.getId();
                    String title = RegexValidateUtils.unicodeToString(anchorLiveRoomInfo.getTitle());
                    String nickName = anchorLiveRoomInfo.getNickName();
                    String pic = anchorLiveRoomInfo.getPic();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                Glide.with(mContext).load(pic).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (shareType.equals("assistant")) {
                                            // Example: userCode "a1", id "7" and shareCode "x"
                                            // give "/pages/assistant/index?code=a1&id=7&share=x",
                                            // with the title plus "的小助手" as the card title.
                                            mShareManager.shareToMiniWX("/pages/assistant/index?code=" + userCode + "&id=" + id + "&share=" + shareCode
                                                    , title + "的小助手", nickName, resource);
                                        } else {
                                            mShareManager.shareToMiniWX("/pages/user_live/index?code=" + userCode + "&id=" + id
                                                    , title, nickName, resource);
                                        }
                                    }
                                });
                            }
                        }
                    }, 100);

                }


            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    // 更新礼物数目
    private boolean updateGiftCount(GiftType type) {
        for (Gift gift : giftList) {
            if (type == gift.getGiftType()) {
                gift.setCount(gift.getCount() + 1);
                return true;
            }
        }

        return false;
    }

    // 为list添加一个礼物或者更新list
    public void updateGiftList(GiftType type) {
        if (!updateGiftCount(type)) {
            Gift gift = new Gift(type, GiftConstant.titles[type.getValue()], 1, GiftConstant.images[type.getValue()]);
            giftList.add(gift);
        }
        adapter.notifyDataSetChanged();
        GiftCache.getInstance().saveGift(roomId, type.getValue());
    }

    /**
     * Rebuilds the list from the cache, mapping type value to count; a null map means nothing is
     * cached for this room. The adapter is not notified here.
     */
    private void loadGift() {
        Map<Integer, Integer> giftMap = GiftCache.getInstance().getGift(roomId);
        if (giftMap == null) {
            return;
        }

        for (Map.Entry<Integer, Integer> entry : giftMap.entrySet()) {
            int type = entry.getKey();
            int count = entry.getValue();
            // Each cached key is used as an index into the GiftConstant arrays, so it must be
            // within their bounds.
            Gift gift = new Gift(GiftType.typeOfValue(type), GiftConstant.titles[type], count, GiftConstant.images[type]);
            giftList.add(gift);
        }
    }

    private void showGiftLayout() {
        giftLayout.setVisibility(View.VISIBLE);
    }

    public void showGiftAnimation(ChatRoomMessage msg) {
        giftAnimation.showGiftAnimation(msg);
    }

    public void setMsgClickListener(OnClickListener onClickListener) {
        btn_msg.setOnClickListener(onClickListener);
    }

    public void setCaptureClickListener(OnClickListener onClickListener) {
        btn_capture.setOnClickListener(onClickListener);
    }

    public void setMusicClickListener(OnClickListener onClickListener) {
        btn_music.setOnClickListener(onClickListener);
    }

    /**
     * Adds a "type" remote extension holding the sender's member type, only when the member and
     * its type are known in ChatRoomMemberCache. Otherwise the message is left unchanged.
     */
    private void setMemberType(ChatRoomMessage message) {
        Map<String, Object> ext = new HashMap<>();
        ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, AppLiveCache.getAccount());
        if (member != null && member.getMemberType() != null) {
            ext.put("type", member.getMemberType().getValue());
            message.setRemoteExtension(ext);
        }
    }

    /**
     * Guards against a layout without the periscope view.
     */
    public void addHeart() {
        if (periscopeLayout != null) {
            periscopeLayout.addHeart();
        }
    }

    public View getFilterView() {
        return btn_filter;
    }

    public View getBeautyFilterBtn() {
        return llLiveRoomAnchorFace;
    }

    public View getCaptureView() {
        return btn_capture;
    }

    public LinearLayout getLlLiveRoomSelectGoods() {
        return llLiveRoomSelectGoods;
    }

    /**
     * The cast is unchecked, so a wrong T only fails with ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
