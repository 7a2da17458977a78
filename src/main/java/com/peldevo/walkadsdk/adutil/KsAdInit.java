/*
 * Loads one rewarded video ad from the Kwad SDK for a numeric slot id and shows it as soon as it
 * arrives, passing each load and playback event on to an OnAdLoadListenerMy. loadKsVideo builds
 * the scene and requests the ad. Its load callback stores the first returned ad in mRewardVideoAd
 * and calls showRewardVideoAd, which attaches the interaction listener and plays the ad in the
 * held Activity. Set the listener with setLisner before loading, because events that fire while it
 * is null are dropped.
 */
package com.peldevo.walkadsdk.adutil;

import android.app.Activity;

import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;
import com.peldevo.walkadsdk.util.LogUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class KsAdInit {
   /**
    * Activity the ad is shown in, kept for the whole life of this object.
    */
   public Activity context;
   public OnAdLoadListenerMy listenner;
    public KsRewardVideoAd mRewardVideoAd;

    public KsAdInit(Activity mContext){
        context=mContext;
    }

    public void setLisner(OnAdLoadListenerMy mListener){
        listenner=mListener;
    }

    /**
     * A null or empty codeId, a codeId that Long.parseLong rejects (for example "abc"), an SDK
     * error and an empty result all end in loadFail; a usable result fires loadSuccess and then
     * plays at once.
     */
    public void loadKsVideo(boolean ifPreload,String codeId) {
        try {
            if(codeId==null||"".equals(codeId)){
                if(listenner!=null) {
                    listenner.loadFail();
                }
                return;
            }
            // Cleared so that a previous ad is never replayed if this request fails.
            mRewardVideoAd=null;
            KsScene scene = new KsScene.Builder(Long.parseLong(codeId)) // 此id为快手后台创建的证书位ID
                    .build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e("快手广告失败code=="+code+"  msg=="+msg);
                    if(listenner!=null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    if (list!=null&&list.size()>0) {
                        if(listenner!=null){
                            listenner.loadSuccess();
                        }
                        // 展示
                        mRewardVideoAd = list.get(0);
                        showRewardVideoAd(null);
                    }else{
                        if(listenner!=null) {
                            listenner.loadFail();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(listenner!=null) {
                listenner.loadFail();
            }
        }
    }
    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        // This can fire loadFail after loadSuccess has already gone out, when the SDK returns an
        // ad that reports itself as not enabled.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            LogUtil.e("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            if(listenner!=null) {
                listenner.loadFail();
            }
            return;
        }
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.e( "激励视频广告点击");
                if(listenner!=null) {
                    listenner.onAdClick();
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtil.e( "激励视频广告关闭");
                if(listenner!=null) {
                    listenner.videoClose();
                }
            }

            // Playback errors are only logged and the listener hears nothing.
            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtil.e( "激励视频广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.e( "激励视频广告播放完成");
                if(listenner!=null) {
                    listenner.videoComplete();
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.e( "激励视频广告播放开始");
                if(listenner!=null) {
                    listenner.onAdShow();
                }
            }

            // The reward is granted on this SDK verification, separately from videoComplete on
            // play end.
            @Override
            public void onRewardVerify() {
                LogUtil.e( "激励视频广告获取激励");
                if(listenner!=null) {
                    listenner.videoReward();
                }
            }
        });
        mRewardVideoAd.showRewardVideoAd(context, null);
    }
}
