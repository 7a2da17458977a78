/*
 * Lists upcoming live plays by title and time, and turns a tap on a row's notify button into a
 * share flow. The tap fills a share layout for that play, fetches a base64 QR image from the
 * server, and renders the filled layout to shareBitmap. A bottom dialog then offers picture
 * sharing to two targets or a mini-program share of the play. Several fields are shared across
 * these steps: shareView and ivAppletQrCode from the latest initShareView call, playsBean from the
 * latest tap, and pic and name from the latest updateData call. NoticeRemind follows the same
 * signed-request pattern, toggling a play's notice flag on success.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nim.uikit.NimUIKit;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.AnchorPersonaCentreInfoBean;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveNotifyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the first updateData call; getItemCount treats that as an empty list.
     */
    private List<AnchorPersonaCentreInfoBean.DataBean.PlaysBean> items;
    private Activity mActivity;
    private WechatShareManeger mShareManager;
    private Dialog mShareDialog;

    /**
     * Rendered from the share layout once the QR image arrives, then read by the two picture-share
     * buttons in the dialog.
     */
    private Bitmap shareBitmap;
    private ImageView ivAppletQrCode;

    /**
     * Replaced on every initShareView call, including each row bind, so it always belongs to the
     * most recently bound or tapped play.
     */
    private View shareView;
    private Map<String, String> keyMap;
    private String pic;
    private String name;
    public Dialog showLoadingDialog;
    /**
     * The play from the most recent notify tap; the mini-program button and NoticeRemind read this
     * field, not a row position.
     */
    private AnchorPersonaCentreInfoBean.DataBean.PlaysBean playsBean;

    public LiveNotifyListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        mShareManager = WechatShareManeger.getInstance(mActivity);
    }

    /**
     * pic and name are the anchor's avatar and display name, applied to every share layout built
     * afterwards. The incoming list's elements are copied into an internal list, so later changes
     * to the caller's list do not affect the adapter; a null argument throws from addAll.
     */
    public void updateData(List<AnchorPersonaCentreInfoBean.DataBean.PlaysBean> playsBeanList, String pic, String name) {
        this.pic = pic;
        this.name = name;
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(playsBeanList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_notify, viewGroup, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // This local shadows the playsBean field, so binding never changes which play the share
        // dialog uses.
        AnchorPersonaCentreInfoBean.DataBean.PlaysBean playsBean = items.get(i);
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).tvLiveTitle.setText(RegexValidateUtils.unicodeToString(playsBean.getTitle()));
            ((MyHolder) viewHolder).tvLiveTime.setText(playsBean.getPt());
            // Inflates and fills a share layout for each bound row, overwriting shareView and
            // ivAppletQrCode; after a scroll they describe the last row bound, and the notify tap
            // rebuilds them for the tapped row.
            initShareView(playsBean);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 before updateData so the RecyclerView can attach before data arrives.
        return items == null ? 0 : items.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvLiveTitle;
        public TextView tvLiveTime;
        public TextView tvLiveNotify;

        public MyHolder(View v) {
            super(v);
            this.rootView = v;
            tvLiveTitle = (TextView) rootView.findViewById(R.id.tv_live_title);
            tvLiveTime = (TextView) rootView.findViewById(R.id.tv_live_time);
            tvLiveNotify = (TextView) rootView.findViewById(R.id.tv_live_notify);

            tvLiveNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Ignores taps on rows that are being removed or are not yet laid out, where
                    // indexing items with -1 would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    playsBean = items.get(position);
                    String liverCcId = items.get(position).getLiverCcId();
                    // Must run before getWxShare, because that method captures shareView and
                    // ivAppletQrCode at call time as this play's picture.
                    initShareView(playsBean);
                    getWxShare(liverCcId);
                }
            });

        }
    }


    //初始化分享小程序图片布局
    public void initShareView(AnchorPersonaCentreInfoBean.DataBean.PlaysBean playsBean) {
        // The layout is inflated with no parent and never attached to a window, so it is only used
        // as a source for BitmapUtil.createBitmap3.
        shareView = LayoutInflater.from(mActivity).inflate(R.layout.layout_share_wx_applet, null, false);
        CircleImageView liveAnchorImg = (CircleImageView) shareView.findViewById(R.id.live_anchor_img);
        TextView tvAnchorLiveTitle = (TextView) shareView.findViewById(R.id.tv_anchor_live_title);
        ImageView ivLiveRoomPic = (ImageView) shareView.findViewById(R.id.iv_live_room_pic);
        TextView ivLiveRoomTitle = (TextView) shareView.findViewById(R.id.iv_live_room_title);
        TextView ivLiveRoomShareNike = (TextView) shareView.findViewById(R.id.iv_live_room_share_nike);
        ivAppletQrCode = (ImageView) shareView.findViewById(R.id.iv_applet_qr_code);

        ImageUtils.setImageWithRound(mActivity, pic,liveAnchorImg,5);
        ImageUtils.setImageWithRound(mActivity, playsBean.getPic(), ivLiveRoomPic,5);


        tvAnchorLiveTitle.setText(name);
        ivLiveRoomTitle.setText(RegexValidateUtils.unicodeToString(playsBean.getTitle()));
        // Uses an empty string when no nickname is stored, so the label then shows only the share
        // suffix.
        String liveNickName = SharePreferenceUtils.getString(mActivity, "liveNickName", "");
        ivLiveRoomShareNike.setText(liveNickName + "分享");

    }


    private void getWxShare(String liverCcId) {
        // The dialog reference is kept per request, so each request closes its own dialog.
        final Dialog loadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        // The share view and QR image are taken now, so later rebinds do not change this
        // request's picture.
        final View requestShareView = shareView;
        final ImageView requestQrCode = ivAppletQrCode;

        try {
            // Returns the gmtStr, contentMD5 and hmacCode values that are sent with the request
            // below; the path passed in must match the endpoint being called.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/GetWxShare");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
        // The request runs on the io scheduler and callbacks arrive on the main thread, so onNext
        // can touch views and show dialogs directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getWxShare("" + liverCcId, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(loadingDialog);

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(loadingDialog);

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Accepts "1" and also "1.0", which covers a success code that was
                        // serialised as a floating-point number.
                        if (code.equals("1") || code.equals("1.0")) {
                            String base64 = jsonObject.getString("data");
                            //base64转bitmap
                            byte[] bitmapArray;
                            // The data field is a base64-encoded image decoded into the QR
                            // ImageView of the captured share layout; malformed base64 makes
                            // Base64.decode throw IllegalArgumentException.
                            bitmapArray = Base64.decode(base64, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                            requestQrCode.setImageBitmap(bitmap);
                            // The layout is rendered at full screen width and screen height
                            // divided by 1.2; for example, a 1080×1920 screen gives 1080×1600.
                            // Truncation to int drops any fraction.
                            shareBitmap = BitmapUtil.createBitmap3(requestShareView, ScreenUtil.getScreenWidth(mActivity), (int) (ScreenUtil.getScreenHeight(mActivity) / 1.2));
                            // Opened only after shareBitmap is set, so the picture buttons never
                            // share an earlier, unrendered bitmap for this request.
                            initShareDialog();

                        }
                        // The loading dialog is closed here on both success and failure codes, so
                        // a non-success response still dismisses it.
                        ProgressDialogUtils.closeLoadingProgress(loadingDialog);
                    }
                });
    }

    private void initShareDialog() {
        // A new dialog is built on each successful share request and replaces the previous
        // mShareDialog reference.
        mShareDialog = new Dialog(mActivity, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        View view = View.inflate(mActivity, R.layout.layout_share, null);
        final LinearLayout llAllSava = (LinearLayout) view.findViewById(R.id.ll_all_sava);
        // Hides the ll_all_sava, ll_single_sava, save and wb options, leaving cancel, wx,
        // friend_cricle and wx_applet as the visible choices.
        View viewById = view.findViewById(R.id.ll_all_sava);
        viewById.setVisibility(View.GONE);
        View saveViewById = view.findViewById(R.id.ll_single_sava);
        saveViewById.setVisibility(View.GONE);
        View save = view.findViewById(R.id.save);
        save.setVisibility(View.GONE);
        View wb = view.findViewById(R.id.wb);
        wb.setVisibility(View.GONE);

        View cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });

        View wx = view.findViewById(R.id.wx);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits 100 ms before dismissing and sharing. The shared bitmap is read when the
                // Runnable runs, not when the tap happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShareDialog.dismiss();
                        mShareManager.sharePicture(0, shareBitmap);
                    }
                }, 100);
            }
        });

        View circle = view.findViewById(R.id.friend_cricle);
        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the wx button this shares immediately, passing 1 instead of 0 as the
                // first argument of sharePicture.
                mShareDialog.dismiss();
                mShareManager.sharePicture(1, shareBitmap);
            }
        });

        View wx_applet = view.findViewById(R.id.wx_applet);
        wx_applet.setVisibility(View.VISIBLE);
        wx_applet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                // Values are read when the button is tapped, from the playsBean field set by the
                // notify tap that opened this dialog.
                String userCode = SharePreferenceUtils.getString(mActivity, "defaultCode", "");
                String id = playsBean.getId();
                String title = RegexValidateUtils.unicodeToString(playsBean.getTitle());
                String nickName = name;
                String pic = playsBean.getPic();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Glide loads the play picture asynchronously, and the mini-program share
                        // is sent only once the bitmap is ready. If loading fails, onResourceReady
                        // is not called and nothing is shared.
                        Glide.with(mActivity)
                                .load(pic)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        mShareManager.shareToMiniWX("/pages/user_live/index?code=" + userCode + "&id=" + id, title, nickName, resource);
                                    }
                                });
                    }
                }, 100);

            }
        });

        window.setContentView(view);

        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the dialog spans the full width and is
        // as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, -2);

        mShareDialog.show();
    }

    /**
     * Sends the remind request for a play id with remindType as its type. On success it sets the
     * isNotice of the playsBean field to the opposite of noticeType, so true becomes false, and
     * rebinds all rows.
     */
    private void NoticeRemind(String liverCcId, boolean noticeType, int remindType) {
        // Stored in a public field rather than a local, so a second call before the first
        // completes replaces the reference that both callbacks close.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // Like getWxShare, this fetches the gmtStr, contentMD5 and hmacCode values for this
            // endpoint's path.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/NoticeRemind");
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonParams.put("id", liverCcId);
        jsonParams.put("type", remindType);


        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .NoticeRemind(jsonParams, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        if (code.equals("1") || code.equals("1.0")) {

                            if (noticeType) {
                                playsBean.setIsNotice(false);
                            } else {
                                playsBean.setIsNotice(true);
                            }
                            notifyDataSetChanged();
                        }
                        // The server's msg is shown whether or not the code means success.
                        ToastUtil.showToast(jsonObject.getString("msg"));
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }
}
