/*
 * Lists the current user's live sessions in a RecyclerView and handles taps on each row.
 * updateData fills the list, onBindViewHolder sets each row's badge and start button from its
 * isPlay status, and MyHolder attaches the row, share and delete listeners. Tapping a row either
 * fetches room info and opens the anchor room screen or opens the anchor page. Tapping share
 * builds an offscreen card, requests a QR image, renders the card to a bitmap and then opens a
 * bottom share dialog. The fields dataBean, shareView, ivAppletQrCode and keyMap carry state
 * between these steps, so a second share tap replaces the first one's state.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.AnchorPersonaCentreActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAnchorActivity;
import com.ralnerio.www.dyd.live.activity.MineLiveListActivity;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.javabean.MineLiveListBean;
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
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineLiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The Activity passed to this adapter's constructor. Each adapter keeps its own.
     */
    public Activity mActivity;
    /**
     * Backing list. It is created lazily by updateData and stays null until then, which
     * getItemCount reports as zero rows.
     */
    private List<MineLiveListBean.DataBean> datas;
    /**
     * Loading dialog of the latest request. Each request replaces it, and the callbacks close
     * whatever this field holds when they run.
     */
    public Dialog showLoadingDialog;
    /**
     * Sends plain bitmaps and mini-program cards. It is fetched once in the constructor.
     */
    private WechatShareManeger mShareManager;
    /**
     * Image of shareView, rendered after the QR code arrives. The chat and moments buttons both
     * send it.
     */
    private Bitmap shareBitmap;
    /**
     * Built anew on each successful QR response.
     */
    private Dialog mShareDialog;
    /**
     * Row last passed to initShareView. The mini-program button reads its id, title, nick name,
     * cover and status when tapped.
     */
    private MineLiveListBean.DataBean dataBean;
    /**
     * QR ImageView inside shareView. It is filled from the decoded response.
     */
    private ImageView ivAppletQrCode;
    /**
     * Signature values for the latest request, read by the keys gmtStr, contentMD5 and hmacCode.
     */
    private Map<String, String> keyMap;
    /**
     * Share card inflated without a parent. It is only used as the source for shareBitmap.
     */
    private View shareView;

    public MineLiveListAdapter(Activity mActivity) {
        // Sets the Activity for this adapter only.
        this.mActivity = mActivity;
        // Uses the same Activity as the rest of the adapter.
        mShareManager = WechatShareManeger.getInstance(mActivity);
    }

    /**
     * Clears the list and adds the given items, so later adds or removes on beanList do not change
     * the adapter's own list.
     */
    public void updateData(List<MineLiveListBean.DataBean> beanList) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(beanList);
        // Redraws every row, because no per-item change is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_mine_live_list, viewGroup, false);
        return new MyHolder(view);
    }

    /**
     * The first two status branches set visibility explicitly because holders are recycled. For
     * example, a holder that last showed a replay row with the button GONE becomes VISIBLE again
     * when it is bound to a status 0 row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MineLiveListBean.DataBean dataBean = datas.get(position);
        // onCreateViewHolder only ever returns MyHolder, so this check passes for every row.
        if (viewHolder instanceof MyHolder) {
            //初始化数据
            ImageUtils.setImageWithRound(mActivity, dataBean.getPic(), ((MyHolder) viewHolder).ivItemLivePic, 5);
            int isPlay = dataBean.getIsPlay();//isPlay播放状态，0-未开始，1-播放中，2-播放结束
            if (isPlay == 0) {
                ((MyHolder) viewHolder).rlStartLive.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).tvStartLive.setText("开始直播");
                ((MyHolder) viewHolder).tvItemLiveState.setText("预告");
                ((MyHolder) viewHolder).tvItemLiveState.setBackgroundColor(Color.parseColor("#ED7A07"));
            } else if (isPlay == 1) {
                ((MyHolder) viewHolder).rlStartLive.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).tvStartLive.setText("回到直播");
                ((MyHolder) viewHolder).tvItemLiveState.setText("正在直播");
                ((MyHolder) viewHolder).tvItemLiveState.setBackgroundColor(Color.parseColor("#DB2819"));
            } else if (isPlay == 2) {
                ((MyHolder) viewHolder).rlStartLive.setVisibility(View.GONE);
                ((MyHolder) viewHolder).tvItemLiveState.setText("回放");
                ((MyHolder) viewHolder).tvItemLiveState.setBackgroundColor(Color.parseColor("#6C69D0"));
            }
            ((MyHolder) viewHolder).tvItemLiveTitle.setText(RegexValidateUtils.unicodeToString(dataBean.getTitle()));
            ((MyHolder) viewHolder).tvItemLiveTime.setText("直播时间" + dataBean.getCt());
        }
    }

    /**
     * Zero before the first updateData call.
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Finds the views once per inflated row and attaches the listeners in the constructor. The
     * listeners are created once per holder, not on each bind, so each one looks up its row in
     * datas when clicked.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemRootView;
        public ImageView ivItemLivePic;//预览图
        public TextView tvItemLiveState;//直播状态
        public TextView tvItemLiveTitle;//直播标题
        public ImageView tvItemLiveDelete;//删除直播
        public TextView tvItemLiveTime;//直播时间
        public LinearLayout llItemLiveShare;//直播分享
        public ImageView ivItemLiveShare;//分享图标
        public TextView tvStartLive;//开始直播
        public RelativeLayout rlStartLive;//是否隐藏
        public View rootView;
        public Button btnDelete;

        public MyHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            llItemRootView = rootView.findViewById(R.id.ll_item_root_view);
            ivItemLivePic = rootView.findViewById(R.id.iv_item_live_pic);
            tvItemLiveState = rootView.findViewById(R.id.tv_item_live_state);
            tvItemLiveTitle = rootView.findViewById(R.id.tv_item_live_title);
            tvItemLiveDelete = rootView.findViewById(R.id.tv_item_live_delete);
            tvItemLiveTime = rootView.findViewById(R.id.tv_item_live_time);
            llItemLiveShare = rootView.findViewById(R.id.ll_item_live_share);
            ivItemLiveShare = rootView.findViewById(R.id.iv_item_live_share);
            tvStartLive = rootView.findViewById(R.id.tv_start_live);
            rlStartLive = rootView.findViewById(R.id.rl_start_live);
            btnDelete = rootView.findViewById(R.id.btnDelete);
            llItemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so the item
                    // follows later updateData calls. It is -1 while the list is changing, so such
                    // a tap is skipped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MineLiveListBean.DataBean dataBean = datas.get(getAdapterPosition());
                    int isPlay = dataBean.getIsPlay(); //isPlay播放状态，0-未开始，1-播放中，2-播放结束
                    String id = dataBean.getId();
                    dataBean.getRoomId();
                    // Statuses 0 and 1 both open the room through getAnchorLiveRoomInfo. Status 0
                    // must first pass the permission check.
                    if (isPlay == 0) {//0-未开始，直接开播
                        // Reads the static flag bPermission on MineLiveListActivity. When it is
                        // false the user sees a toast and a dialog that leads to system settings,
                        // and no request is sent.
                        if (MineLiveListActivity.bPermission == false) {
                            ToastUtil.showToast("请先允许app所需要的权限");
                            AskForPermission();
                            return;
                        }
                        getAnchorLiveRoomInfo(id);
                    } else if (isPlay == 1) {//1-播放中,继续直播
                        getAnchorLiveRoomInfo(id);
                    } else if (isPlay == 2) {//2-回放,直播间主播空间
                        // The anchor id comes from stored preferences, not from the row, so every
                        // replay row opens the same anchor page.
                        String anchorID = SharePreferenceUtils.getString(mActivity, "AnchorID", "");//主播ID
                        Intent intent = new Intent(mActivity, AnchorPersonaCentreActivity.class);
                        intent.putExtra("anchorID", anchorID);
                        mActivity.startActivity(intent);
                    }
                }
            });
            // Builds the card first, so shareView and ivAppletQrCode exist before getWxShare's
            // response uses them.
            llItemLiveShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MineLiveListBean.DataBean dataBean = datas.get(getAdapterPosition());
                    initShareView(dataBean);
                    // Turned into a string by concatenation before it goes into the request.
                    String CcId = dataBean.getLiverCcId() + "";
                    getWxShare(CcId);
                }
            });
            // Passes the row id to the hosting activity, which performs the update.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the adapter to be created with a MineLiveListActivity. Any other
                    // Activity throws ClassCastException here, before the position check runs.
                    MineLiveListActivity activity = (MineLiveListActivity) mActivity;
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MineLiveListBean.DataBean dataBean = datas.get(getAdapterPosition());
                    String id = dataBean.getId();
                    activity.UpdatePlayerAnchor(id);
                }
            });
        }
    }

    /**
     * 初始化分享页面
     */
    public void initShareView(MineLiveListBean.DataBean dataBeans) {
        // Kept for the mini-program button, which reads it later when tapped.
        dataBean = dataBeans;
        // Inflated with a null parent and never attached to a window. It is only used as the
        // source for createBitmap3.
        shareView = LayoutInflater.from(mActivity).inflate(R.layout.layout_share_wx_applet, null, false);
        //头像、直播标题、封面图、直播间名称
        CircleImageView live_anchor_img;
        TextView tv_anchor_live_title;
        ImageView iv_live_room_pic;
        TextView iv_live_room_title;
        TextView iv_live_room_share_nike;
        live_anchor_img = shareView.findViewById(R.id.live_anchor_img);
        tv_anchor_live_title = shareView.findViewById(R.id.tv_anchor_live_title);
        iv_live_room_pic = shareView.findViewById(R.id.iv_live_room_pic);
        iv_live_room_title = shareView.findViewById(R.id.iv_live_room_title);
        iv_live_room_share_nike = shareView.findViewById(R.id.iv_live_room_share_nike);
        ivAppletQrCode = shareView.findViewById(R.id.iv_applet_qr_code);

        // Uses the same rounded corner radius of 5 as the list thumbnail.
        ImageUtils.setImageWithRound(mActivity, dataBeans.getUserPic(), live_anchor_img, 5);
        ImageUtils.setImageWithRound(mActivity, dataBeans.getPic(), iv_live_room_pic, 5);
        tv_anchor_live_title.setText(dataBeans.getNickName());
        iv_live_room_title.setText(RegexValidateUtils.unicodeToString(dataBeans.getTitle()));
        // The sharer's name comes from stored preferences. An empty value leaves just the 分享
        // suffix.
        String liveNickName = SharePreferenceUtils.getString(mActivity, "liveNickName", "");
        iv_live_room_share_nike.setText(liveNickName + "分享");

    }

    /**
     * 获取微信二维码
     */
    private void getWxShare(String liverCcId) {
        // This dialog is closed in onNext, onCompleted and onError.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        // Signs the request path. The headers go into keyMap, which the request below reads.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/GetWxShare");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to null when no token has been stored.
        String access_token = SharePreferenceUtils.getString(mActivity, "access_token", null);
        // Sends liverCcId, fixed "1" parameters, the app version code, the token and the three
        // signature values.
        Observable<JSONObject> showPlayerInfoObs = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getWxShare("" + liverCcId,
                        "1", "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        // subscribeOn runs the network call on the io scheduler. observeOn delivers the callbacks
        // on the main thread so they can change views.
        showPlayerInfoObs.observeOn(AndroidSchedulers.mainThread())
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
                        // Parses the response again from its string form into a fresh JSONObject.
                        JSONObject jsonObject = JSON.parseObject(object.toString());
                        String code = jsonObject.getString("code");
                        // Accepts both the integer and the decimal text form of 1. For any other
                        // code, only the loading dialog is closed.
                        if (code.equals("1") || code.equals("1.0")) {
                            String data = jsonObject.getString("data");//base64位
                            // The data field holds Base64 image bytes, which are decoded into a
                            // Bitmap.
                            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            // The QR code has to be set before the card is rendered, or the bitmap
                            // would not contain it. The card is rendered at full screen width and
                            // at screen height divided by 1.2, so a 1920 pixel tall screen gives
                            // 1600.
                            ivAppletQrCode.setImageBitmap(bitmap);
                            //将布局转成bitmap用于分享
                            shareBitmap = BitmapUtil.createBitmap3(shareView,
                                    ScreenUtil.getScreenWidth(mActivity), (int) ((double) ScreenUtil.getScreenHeight(mActivity) / 1.2));
                            //初始化分享弹框
                            initShareDialog();
                        }
                        // Closes the dialog as soon as the response is handled. onCompleted closes
                        // it again afterwards.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * desc:初始化分享
     */
    private void initShareDialog() {
        // A new dialog is made for each share. It uses the full-width bottom style.
        mShareDialog = new Dialog(mActivity, R.style.dialog_bottom_full);//全屏dialog
        mShareDialog.setCanceledOnTouchOutside(true);//空白位置是否可以取消dialog显示
        mShareDialog.setCancelable(true);//可以点击返回键取消dialog显示
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置dialog从底部弹出
        window.setWindowAnimations(R.style.share_animation);//设置其他效果的动画
        View inflate = View.inflate(mActivity, R.layout.layout_share, null);
        LinearLayout llAllSava = inflate.findViewById(R.id.ll_all_sava);
        // Hides both save rows, save and wb, so only the sharing choices remain.
        inflate.findViewById(R.id.ll_all_sava).setVisibility(View.GONE);
        inflate.findViewById(R.id.ll_single_sava).setVisibility(View.GONE);
        inflate.findViewById(R.id.save).setVisibility(View.GONE);
        inflate.findViewById(R.id.wb).setVisibility(View.GONE);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null) {
                    if (mShareDialog.isShowing()) {
                        mShareDialog.dismiss();
                    }
                }
            }
        });
        // Runs the dismiss and the scene 0 picture share 100 ms later on the main thread's
        // Handler. The moments button below does the same immediately with scene 1.
        inflate.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mShareDialog.dismiss();
                        mShareManager.sharePicture(0, shareBitmap);
                    }
                }, 100);
            }
        });
        inflate.findViewById(R.id.friend_cricle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                mShareManager.sharePicture(1, shareBitmap);
            }
        });
        // Only this adapter shows the mini-program choice. It is hidden by default in
        // layout_share.
        inflate.findViewById(R.id.wx_applet).setVisibility(View.VISIBLE);
        inflate.findViewById(R.id.wx_applet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                // These values are copied into locals when the button is tapped, and the delayed
                // callback uses them.
                String userCode = SharePreferenceUtils.getString(mActivity, "defaultCode", "");
                String id = dataBean.getId();
                String title = RegexValidateUtils.unicodeToString(dataBean.getTitle());
                String nickName = dataBean.getNickName();
                String pic = dataBean.getPic();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Loads the row's cover as a bitmap to use as the card thumbnail. The
                        // share happens only once onResourceReady delivers it.
                        Glide.with(mActivity).load(pic).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The status picks the mini-program page. For example, code ABC
                                // and id 42 with status 1 give
                                // /pages/user_live/index?code=ABC&id=42, and status 2 uses
                                // user_live_video instead. Status 0 shares nothing.
                                int isPlay = dataBean.getIsPlay(); //isPlay播放状态，0-未开始，1-播放中，2-播放结束
                                if (isPlay == 1) {//正在直播
                                    mShareManager.shareToMiniWX("/pages/user_live/index?code=" + userCode + "&id=" + id,
                                            title, nickName, resource);
                                } else if (isPlay == 2) {//回放
                                    mShareManager.shareToMiniWX("/pages/user_live_video/index?code=" + userCode + "&id=" + id,
                                            title, nickName, resource);
                                }
                            }
                        });
                    }
                }, 100);
            }
        });
        // The content is set on the window, and the width is then made MATCH_PARENT so the sheet
        // spans the screen.
        window.setContentView(inflate);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mShareDialog.show();
    }

    /**
     * desc:获取主播直播间信息
     */
    private void getAnchorLiveRoomInfo(String id) {
        // The loading dialog is closed by onCompleted or onError. onNext leaves it open.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        String anchorID = SharePreferenceUtils.getString(mActivity, "AnchorID", "");//主播ID
        try {
            // The signed path includes the same anchorID and id that are passed to PlayerInfo
            // below.
            keyMap = HeadAssmblyUtils.HeadAssembly
                    ("/api/LiveChat/PlayerInfo?playerId=" + anchorID + "&id=" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(mActivity, "access_token", null);
        Observable<JSONObject> showPlayerInfoObs = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .PlayerInfo(anchorID, id,
                        "1", "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        showPlayerInfoObs.observeOn(AndroidSchedulers.mainThread())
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
                        // Maps the response onto AnchorLiveRoomInfoBean. Any code other than 1
                        // leads to no screen change.
                        AnchorLiveRoomInfoBean infoBean = JSON.parseObject(object.toString(), AnchorLiveRoomInfoBean.class);
                        int code = infoBean.getCode();
                        if (code == 1) {
                            AnchorLiveRoomInfoBean.DataBean data = infoBean.getData();
                            Intent intent = new Intent();
                            // If LiveRoomAnchorActivity is already in the task, the activities
                            // above it are finished and that instance gets this intent through
                            // onNewIntent instead of a new instance starting.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(mActivity, LiveRoomAnchorActivity.class);
                            intent.putExtra("anchorLiveRoomInfo", data);
                            mActivity.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Offers to open this app's detail page in system settings. The negative button only closes
     * the dialog.
     */
    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("权限设置");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package: URI points the settings screen at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivity(intent);
            }
        });
        builder.create().show();
    }
}
