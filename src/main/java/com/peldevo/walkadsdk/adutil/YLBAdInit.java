/*
 * Requests a rewarded video from the WNAdSdk ad manager and passes each ad event to one
 * OnAdLoadListenerMy. The caller builds it with an Activity, sets the listener with setLisner,
 * then calls loadYLBVideo. The SDK answers through an anonymous RewardVideoAdListener, which keeps
 * the loaded ad in videoAd and attaches an interaction listener to it, plus a download listener
 * when the ad type is 5. The stored ad is shown straight away on the UI thread when ifPreload is
 * false. Otherwise it is shown later by showYLBVideo, which clears videoAd once the show call
 * returns.
 */
package com.peldevo.walkadsdk.adutil;

import android.app.Activity;

import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;
import com.peldevo.walkadsdk.util.LogUtil;
import com.wannuosili.sdk.WNAdDownloadListener;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

public class YLBAdInit {
    /**
     * Used twice: to post the immediate show onto the UI thread, and as the Activity passed to
     * showRewardVideoAd.
     */
    public Activity context;
    /**
     * May stay null; every callback checks it at the moment it fires, so events that happen before
     * setLisner is called are silently dropped.
     */
    public OnAdLoadListenerMy listenner;
    /**
     * Holds the last ad from onLoad until showYLBVideo consumes it; a later successful load
     * overwrites an ad that was never shown.
     */
    WNRewardVideoAd videoAd;
    public YLBAdInit(Activity mContext){
        this.context=mContext;
    }
    //广告监听器
    public void setLisner(OnAdLoadListenerMy mListener){
        this.listenner=mListener;
    }
    //激励视频广告
    public void loadYLBVideo(boolean ifPreload,String codeId) {
        try {
            // A null or empty ID reports loadFail and returns before any slot is built or any SDK
            // call is made.
            if (codeId == null || "".equals(codeId)) {  //广告ID没配置的情况
                if(this.listenner!=null){
                    this.listenner.loadFail();
                }
                return;
            }
            //创建广告位WNAdSlot
            WNAdSlot slot = new WNAdSlot.Builder()
                    .setSlotId(codeId)
                    .setOrientation(1)
                    .setUserId("user123")
                    .setMediaExtra("media_extra")
                    .build();
            //创建激励视频广告监听
            WNRewardVideoAd.RewardVideoAdListener listener = new WNRewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Every SDK error collapses into loadFail; the code and message reach only the
                    // log, not the listener.
                    LogUtil.e("错误码 " + code + " : " + message);
                    if(listenner!=null){
                        listenner.loadFail();
                    }
                }

                @Override
                public void onLoad(WNRewardVideoAd ad) {
                    if (ad != null) {
                        // Stored before the listeners are attached and before any show, so
                        // showYLBVideo can find it whether the show is immediate or deferred.
                        videoAd = ad;
                        LogUtil.e("激励视频广告请求成功，在合适的地方调用showRewardVideoAd方法");
                        //设置显示监听
                        videoAd.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
                            @Override
                            public void onAdShow() {
                                LogUtil.e("激励视频广告展示");
                                if (listenner != null) {
                                    listenner.onAdShow();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                LogUtil.e("激励视频广告点击");
                                if (listenner != null) {
                                    listenner.onAdClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                LogUtil.e("激励视频广告关闭");
                                if (listenner != null) {
                                    listenner.videoClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                LogUtil.e("激励视频广告完播");
                                if (listenner != null) {
                                    listenner.videoComplete();
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                // The reward is forwarded only when the SDK verifies it;
                                // rewardAmount and rewardName are not passed on.
                                if (rewardVerify) {
                                    if (listenner != null) {
                                        listenner.videoReward();
                                    }
                                }
                            }
                        });
                        //广告类型为5时设置下载监听
                        if (videoAd.getType() == 5) {
                            // The download callbacks only log and tell the listener nothing.
                            videoAd.setDownloadListener(new WNAdDownloadListener() {
                                @Override
                                public void onDownloadStarted(long totalBytes, String fileName, String appName) {
                                    LogUtil.e("下载开始 " + appName);
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    LogUtil.e("下载结束 " + appName);
                                }

                                @Override
                                public void onDownloadFailed(String fileName, String appName) {
                                    LogUtil.e("下载报错: " + appName);
                                }
                            });
                        }
                        // Fires before the optional immediate show is posted, so the listener
                        // always sees loadSuccess ahead of onAdShow for this ad.
                        if(listenner!=null){
                            listenner.loadSuccess();
                        }
                        // With ifPreload false the show is posted through runOnUiThread; with true
                        // the ad waits in videoAd for an explicit showYLBVideo call.
                        if(!ifPreload){
                            //立即显示
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showYLBVideo();
                                }
                            });
                        }
                    } else {  //请求成功，广告为空
                        // A null ad is still reported as loadSuccess, and videoAd keeps its old
                        // value, so a later showYLBVideo shows an earlier unshown ad or does
                        // nothing.
                        if(listenner!=null){
                            listenner.loadSuccess();
                        }
                    }
                }
            };
            //调用loadRewardVideoAd请求激励视频广告
            WNAdSdk.getAdManager().loadRewardVideoAd(slot, listener);
        }catch (Exception e){
           // Covers exceptions raised while building the slot or issuing the request: the trace is
           // printed and they are reported as loadFail.
           e.printStackTrace();
           if(listenner!=null){
               listenner.loadFail();
           }
        }
    }

    //展示激励视频
    public void showYLBVideo() {
        try {
            // Does nothing when no ad is stored, for example before a load or after the ad has
            // already been shown.
            if (videoAd != null) {
                videoAd.showRewardVideoAd(context);
                // Reached only if showRewardVideoAd returns normally; if it throws, videoAd keeps
                // the ad and a retry will try the same object again.
                videoAd=null;
            }
        }catch (Exception e){
            // A failed show is only printed; the listener gets no callback for it.
            e.printStackTrace();
        }
    }
}
