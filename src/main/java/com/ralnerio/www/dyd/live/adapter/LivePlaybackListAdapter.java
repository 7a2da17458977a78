/*
 * Shows a list of recorded live videos and, on a tap, fetches that video's room details before
 * opening the playback screen. updateData fills the list and onBindViewHolder fills each row from
 * its bean. Each row's click handler passes the video id to getAudienceLiveRoomInfo, which sends a
 * signed request and starts LiveRoomPlaybackActivity when the server answers with code 1. A
 * loading dialog covers the request and is closed on success, on error and on completion.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveRoomPlaybackActivity;
import com.ralnerio.www.dyd.live.javabean.AnchorPersonaCentreInfoBean;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LivePlaybackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until the first updateData call, and getItemCount reports 0 until then.
     */
    private List<AnchorPersonaCentreInfoBean.DataBean.VideosBean> items;

    private Activity mActivity;
    /**
     * Holds the signature header values for the latest request; it is rebuilt on every tap and
     * read when that request is sent.
     */
    private Map<String, String> keyMap;
    /**
     * Holds the dialog for the request in flight. Each tap replaces it, so the callbacks close
     * whichever dialog the field holds at that moment.
     */
    public Dialog showLoadingDialog;

    public LivePlaybackListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Replaces the whole list rather than appending to it, then redraws every row. data must not
     * be null, because addAll throws on null.
     */
    public void updateData(List<AnchorPersonaCentreInfoBean.DataBean.VideosBean> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_playback_list, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Each count is shown as the number followed by a fixed label, so a play count of 12
        // becomes "12 观看". The title goes through unicodeToString before it is displayed.
        AnchorPersonaCentreInfoBean.DataBean.VideosBean videosBean = items.get(position);
        if (viewHolder instanceof MyHolder) {

            ((MyHolder) viewHolder).tvPlaybackTitle.setText(RegexValidateUtils.unicodeToString(videosBean.getTitle()));
            ((MyHolder) viewHolder).tvPlaybackTime.setText(videosBean.getPt());
            ((MyHolder) viewHolder).tvPlaybackWatch.setText(videosBean.getPlayCount()+" 观看");
            ((MyHolder) viewHolder).tvPlaybackGoods.setText(videosBean.getShopCount()+" 商品");
            ((MyHolder) viewHolder).tvPlaybackPraise.setText(videosBean.getSupport()+" 点赞");
            // The avatar and the cover load through the same helper, and only the last argument
            // differs: 0 here and 5 for the cover.
            ImageUtils.setImageWithRound(mActivity, videosBean.getUserPic(), ((MyHolder) viewHolder).liveAnchorImg,0);
            ((MyHolder) viewHolder).tvAnchorLiveNick.setText(videosBean.getName());
            ImageUtils.setImageWithRound(mActivity, videosBean.getPic(), ((MyHolder) viewHolder).ivPlaybackPic,5);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvPlaybackTitle;
        public TextView tvPlaybackTime;
        public TextView tvPlaybackWatch;
        public TextView tvPlaybackGoods;
        public TextView tvPlaybackPraise;
        public CircleImageView liveAnchorImg;
        public TextView tvAnchorLiveNick;
        public ImageView ivPlaybackPic;

        public MyHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            tvPlaybackTitle = rootView.findViewById(R.id.tv_playback_title);
            tvPlaybackTime = rootView.findViewById(R.id.tv_playback_time);
            tvPlaybackWatch = rootView.findViewById(R.id.tv_playback_watch);
            tvPlaybackGoods = rootView.findViewById(R.id.tv_playback_goods);
            tvPlaybackPraise = rootView.findViewById(R.id.tv_playback_praise);
            liveAnchorImg = rootView.findViewById(R.id.live_anchor_img);
            tvAnchorLiveNick = rootView.findViewById(R.id.tv_anchor_live_nick);
            ivPlaybackPic = rootView.findViewById(R.id.iv_playback_pic);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list sits behind a header at position 0, so row n holds video n-1;
                    // getAdapterPosition returns -1 while the list is changing, so such a tap is skipped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // For example, a tap on adapter row 3 reads items.get(2). Only the id and
                    // videoUrl are taken from the bean.
                    AnchorPersonaCentreInfoBean.DataBean.VideosBean videosBean = items.get(getAdapterPosition()-1);
                    String id = videosBean.getId();
                    String videoUrl = videosBean.getVideoUrl();
                    getAudienceLiveRoomInfo(id,videoUrl);
                }
            });
        }
    }

    private void getAudienceLiveRoomInfo(String id, String videoUrl) {
        // The dialog is shown before the request is built, and the subscriber callbacks below
        // close it.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);

        try {
            // Signs the same path and query that is sent below, and the map supplies gmtStr,
            // contentMD5 and hmacCode. If signing throws, the exception is only printed and keyMap
            // keeps its previous value, which is null on the first tap.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerInfoById?id=" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the stored token, which is null when none is stored.
        String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);

        // The network work runs on the io scheduler and the callbacks run on the main thread, so
        // the callbacks can touch views and start activities.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .PlayerInfoById(id,"1",AppUtil.getVersionCode()+"",
                        "1",accessToken,keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject jsonObject) {
                        // Parses the raw reply into the bean. A code of 1 means success, and any
                        // other code shows the server's msg as a toast.
                        AudienceLiveRoomInfoBean audienceLiveRoomInfoBean = JSON.parseObject(jsonObject.toString(),AudienceLiveRoomInfoBean.class);
                        if(audienceLiveRoomInfoBean.getCode() == 1){
                            AudienceLiveRoomInfoBean.DataBean data = audienceLiveRoomInfoBean.getData();
                            //回放
                            Intent intent = new Intent();
                            intent.setClass(mActivity, LiveRoomPlaybackActivity.class);
                            // The room data bean travels as an extra, and PLAY_TAG "playback"
                            // marks this launch as playback.
                            intent.putExtra("audienceLiveRoomInfo",data);
                            intent.putExtra("PLAY_TAG","playback");
                            mActivity.startActivity(intent);
                        }else {
                            ToastUtil.showToast(audienceLiveRoomInfoBean.getMsg());
                        }
                        // The dialog is closed here after either branch, as well as in onCompleted
                        // and onError.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);


                    }
                });

    }
}
