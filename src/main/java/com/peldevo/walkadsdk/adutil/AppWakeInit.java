/*
 * Loads a reward video through ManageVideoAd for one wake channel and passes its events on to a
 * single OnAdLoadListenerMy. loadWakeVideo builds a new ManageVideoAd, attaches a listener that
 * forwards load, show, click, close and completion events, and starts the load. If ifPreload is
 * false, a successful load posts showWakeVideo to the activity's UI thread. If it is true, the
 * caller calls showWakeVideo later. showWakeVideo clears the held ad after showing it, so each
 * load supports one show.
 */
package com.peldevo.walkadsdk.adutil;

import android.app.Activity;

import com.peldevo.base.LogUtilBase;
import com.peldevo.videowake.ad.ManageVideoAd;
import com.peldevo.videowake.ad.VideoRewardListener;
import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;

public class AppWakeInit {
    public Activity context;
    public OnAdLoadListenerMy listenner;
    /**
     * Starts at -1. loadWakeVideo treats any value of 0 or below as having no channel and reports
     * loadFail without creating an ad.
     */
    public int wakeChannel = -1;
    public String oaidStr;

    public AppWakeInit(Activity mContext, int mWakeChannel, String oaid) {
        this.context = mContext;
        this.wakeChannel = mWakeChannel;
        this.oaidStr = oaid;
    }

    /**
     * The callbacks read this field when they fire, not when the load starts. A listener set after
     * loadWakeVideo still gets later events, and null silences them.
     */
    public void setLisner(OnAdLoadListenerMy mListener) {
        this.listenner = mListener;
    }

    public void loadWakeVideo(final boolean ifPreload) {
        if (this.wakeChannel <= 0) {
            if (this.listenner != null) {
                this.listenner.loadFail();
                return;
            }
            return;
        }
        // Each call replaces any ad held from an earlier load, even if that ad was never shown.
        this.manageVideoAd = new ManageVideoAd(this.context, this.wakeChannel, this.oaidStr);
        this.manageVideoAd.setVideoRewardListener(new VideoRewardListener() {
            public void onLoadSuccess() {
                LogUtilBase.e("onLoadSuccess==");
                if (AppWakeInit.this.listenner != null) {
                    AppWakeInit.this.listenner.loadSuccess();
                }
                // In load-and-show mode the show is posted through runOnUiThread, so showAD runs
                // on the activity's UI thread whatever thread delivered onLoadSuccess.
                if (!ifPreload) {
                    AppWakeInit.this.context.runOnUiThread(new Runnable() {
                        public void run() {
                            AppWakeInit.this.showWakeVideo();
                        }
                    });
                }
            }

            public void onLoadFail(String msg) {
                LogUtilBase.e("onLoadFail==" + msg);
                if (AppWakeInit.this.listenner != null) {
                    AppWakeInit.this.listenner.loadFail();
                }
            }

            public void onAdShow() {
                LogUtilBase.e("onAdShow==");
                if (AppWakeInit.this.listenner != null) {
                    AppWakeInit.this.listenner.onAdShow();
                }
            }

            public void onAdClick() {
                LogUtilBase.e("onAdClick==");
                if (AppWakeInit.this.listenner != null) {
                    AppWakeInit.this.listenner.onAdClick();
                }
            }

            public void onAdClosed() {
                LogUtilBase.e("onAdClosed==");
                if (AppWakeInit.this.listenner != null) {
                    AppWakeInit.this.listenner.videoClose();
                }
            }

            // A skip forwards nothing, so the listener gets neither videoComplete nor videoReward
            // for a skipped video.
            public void onVideoPlaySkip() {
            }

            public void onVideoPlayStart() {
                LogUtilBase.e("onVideoPlayStart==");
            }

            public void onVideoPlayComplete() {
                LogUtilBase.e("onVideoPlayComplete==");
                if (AppWakeInit.this.listenner != null) {
                    AppWakeInit.this.listenner.videoComplete();
                    // Completion reports videoComplete and then videoReward. The reward is tied to
                    // finishing playback, not to a separate reward event.
                    AppWakeInit.this.listenner.videoReward();
                }
            }
        });
        this.manageVideoAd.loadAD();
    }

    ManageVideoAd manageVideoAd;

    /**
     * If nothing is held, because no load ran, the channel was 0 or below, or the ad was already
     * shown, this reports loadFail instead of showing.
     */
    public void showWakeVideo() {
        if (this.manageVideoAd != null) {
            this.manageVideoAd.showAD();
            // Clearing the field after showAD makes a second call without a new load fall through
            // to loadFail.
            this.manageVideoAd = null;
            return;
        }
        if (this.listenner != null) {
            this.listenner.loadFail();
        }
    }
}
