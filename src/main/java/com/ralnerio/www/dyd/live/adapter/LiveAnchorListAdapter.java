/*
 * Shows one card per live session, with cover image, live or playback badge, viewer count, anchor
 * avatar, nickname, title and support count. Tapping a card shows a loading dialog and sends a
 * signed PlayerInfoById request for that session's id on an io thread. The response is handled on
 * the main thread. If it reports a live session, the adapter asks for the overlay permission and
 * opens LiveRoomAudienceActivity with the room data. If it reports playback, it opens
 * AnchorPersonaCentreActivity for the player. The holders share the adapter's dialog, signing map
 * and Activity, so each tap overwrites the values left by the previous one.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.AnchorPersonaCentreActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.javabean.LiveAnchorListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveAnchorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: the constructor and updateData copy the caller's elements into it,
     * so later changes to the caller's list do not show up here.
     */
    private List<LiveAnchorListBean.DataBean> datas = new ArrayList<>();

    private int maxPicHeight = 0;
    /**
     * The Activity this adapter uses for dialogs, requests and starting screens.
     */
    public Activity mActivity;
    /**
     * Holds the dialog of the latest tap; every response callback closes this field's current
     * value.
     */
    public Dialog showLoadingDialog;
    /**
     * The signing values from HeadAssembly (gmtStr, contentMD5, hmacCode) sent as headers with the
     * room-info request; replaced on each tap.
     */
    private Map<String, String> keyMap;
    /**
     * Request code for the overlay settings screen; the result comes back to mActivity's
     * onActivityResult with this code.
     */
    private static final int REQUEST_OVERLAY_CODE = 1;

    public LiveAnchorListAdapter(Activity mActivity, List<LiveAnchorListBean.DataBean> dataAll) {
        this.mActivity = mActivity;
        this.datas.addAll(dataAll);
    }

    /**
     * Replaces the contents but does not notify the RecyclerView; the caller must call a notify
     * method for the new items to be drawn.
     */
    public void updateData(List<LiveAnchorListBean.DataBean> data) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.clear();
        this.datas.addAll(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_anchor_list, viewGroup, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveAnchorListBean.DataBean bean = datas.get(position);

        if (holder instanceof MyHolder) {

            ImageUtils.setImage(bean.getPic(), ((MyHolder) holder).ivLivePic);

            int isPlay = bean.getIsPlay();
            // Only 1 (live) and 2 (playback) set a badge; any other value clears the badge.
            if (isPlay == 1) {
                ((MyHolder) holder).ivPlayState.setBackgroundResource(R.drawable.ico_liveing);
            } else if (isPlay == 2) {
                ((MyHolder) holder).ivPlayState.setBackgroundResource(R.drawable.ico_palyback_2);
            } else {
                ((MyHolder) holder).ivPlayState.setBackgroundResource(0);
            }
            ((MyHolder) holder).tvWatchNumber.setText(bean.getPlayCount() + "观看");

            ImageUtils.setImage(bean.getUserPic(), ((MyHolder) holder).liveAnchorImg);
            ((MyHolder) holder).tvAnchorNick.setText(bean.getNickName());
            ((MyHolder) holder).tvAnchorLiveTitle.setText(RegexValidateUtils.unicodeToString(bean.getTitle()).trim());
            ((MyHolder) holder).tvAnchorPraiseNumber.setText(bean.getSupport());

            bean.getShopInfo();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero items when the list is null.
        return datas == null ? 0 : datas.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivLivePic;
        //在线缺省图
        public LinearLayout llLiveStateBg;
        //在线视频播放标志
        public ImageView ivPlayState;
        //观看人数
        public TextView tvWatchNumber;
        //主播头像
        public CircleImageView liveAnchorImg;
        //主播昵称
        public TextView tvAnchorNick;
        //点赞数量
        public TextView tvAnchorPraiseNumber;
        //主播直播标题
        public TextView tvAnchorLiveTitle;
        //直播商品图片和价格
        public ImageView ivLiveGoodsPic;
        public TextView tvLiveGoodsPrice;
        public RelativeLayout rlLiveGoods;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivLivePic = rootView.findViewById(R.id.iv_live_pic);
            llLiveStateBg = rootView.findViewById(R.id.ll_live_state_bg);
            ivPlayState = rootView.findViewById(R.id.iv_play_state);
            tvWatchNumber = rootView.findViewById(R.id.tv_watch_number);
            liveAnchorImg = rootView.findViewById(R.id.live_anchor_img);
            tvAnchorNick = rootView.findViewById(R.id.tv_anchor_nick);
            tvAnchorPraiseNumber = rootView.findViewById(R.id.tv_anchor_praise_number);
            tvAnchorLiveTitle = rootView.findViewById(R.id.tv_anchor_live_title);
            ivLiveGoodsPic = rootView.findViewById(R.id.iv_live_goods_pic);
            tvLiveGoodsPrice = rootView.findViewById(R.id.tv_live_goods_price);
            rlLiveGoods = rootView.findViewById(R.id.rl_live_goods);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while the list is being laid out has no adapter position and is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    LiveAnchorListBean.DataBean dataBean = datas.get(position);
                    // The session id of the tapped item selects which room the request fetches.
                    getAudienceLiveRoomInfo(dataBean.getId());
                }
            });

        }

        //请求观众房间信息
        private void getAudienceLiveRoomInfo(String liveID) {
            // The dialog is shown before signing and sending the request, and is closed from the
            // subscriber callbacks.
            showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
            try {
                // The signed string is the request path plus "?id=" and the session id, so the
                // headers are tied to this exact query.
                keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerInfoById" + "?id=" + liveID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The access token saved in shared preferences, or null when none is stored.
            String mAuthorization = SharePreferenceUtils.getString(mActivity, "access_token", null);
            RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                    .PlayerInfoById(liveID, "1", AppUtil.getVersionCode() + "", "1",
                            mAuthorization, keyMap.get("gmtStr"),
                            keyMap.get("contentMD5"), keyMap.get("hmacCode"))

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                            // The dialog is closed on both terminal paths, so it does not stay on
                            // screen after completion or an error.
                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }

                        @Override
                        public void onError(Throwable e) {

                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // The raw JSON is turned back into a string and mapped onto
                            // AudienceLiveRoomInfoBean by fastjson.
                            AudienceLiveRoomInfoBean audienceLiveRoomInfoBean = JSON.parseObject(jsonObject.toString(), AudienceLiveRoomInfoBean.class);

                            // Only a response code of 1 leads anywhere. isPlay 1 opens the
                            // audience room, 2 opens the anchor's page, and any other value only
                            // closes the dialog.
                            if (audienceLiveRoomInfoBean.getCode() == 1) {
                                AudienceLiveRoomInfoBean.DataBean data = audienceLiveRoomInfoBean.getData();

                                int isPlay = data.getIsPlay();
                                String playerId = data.getPlayerId();

                                if (isPlay == 1) {
                                    requestOverlayPermission();
                                    Intent intent = new Intent();
                                    // With CLEAR_TOP and SINGLE_TOP, an existing
                                    // LiveRoomAudienceActivity in the task has the activities
                                    // above it removed and receives this intent through
                                    // onNewIntent instead of a new instance being created.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.setClass(mActivity, LiveRoomAudienceActivity.class);
                                    // The whole room data object goes as an extra, so
                                    // AudienceLiveRoomInfoBean.DataBean must be Serializable or
                                    // Parcelable.
                                    intent.putExtra("audienceLiveRoomInfo", data);
                                    mActivity.startActivity(intent);
                                } else if (isPlay == 2) {
                                    Intent intent = new Intent(mActivity, AnchorPersonaCentreActivity.class);
                                    // The anchor page receives only the playerId from the
                                    // response, under the "anchorID" key.
                                    intent.putExtra("anchorID", playerId);
                                    mActivity.startActivity(intent);
                                }
                            }
                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }
                    });

        }
    }

    /**
     * On API 23 and later, when the app cannot draw overlays, opens the system overlay settings
     * screen for this package and returns true. Otherwise it returns false without opening
     * anything.
     */
    public boolean requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivityForResult(intent, REQUEST_OVERLAY_CODE);
                return true;
            }
        }
        return false;
    }
}
