/*
 * Chooses an ad network by platform id and loads a video ad from it, with a loading dialog shown
 * while the load runs. Each show method builds that network's loader and attaches a listener. The
 * listener hides the dialog when a load succeeds, fails or is cancelled, and passes the other
 * events to the optional VideoAdListener. A flag of 1 lets a failed load try a second network once
 * with flag 2, and a flag of 2 reports the failure to the listener instead. All show methods share
 * the single dialog field, so only the most recent dialog is tracked.
 */
package com.peldevo.scenemodule.adutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.StoreStrgeryUtil;
import com.peldevo.scenemodule.weight.CustomProgress;
import com.peldevo.walkadsdk.adutil.AppWakeInit;
import com.peldevo.walkadsdk.adutil.GDTUtil;
import com.peldevo.walkadsdk.adutil.KsAdInit;
import com.peldevo.walkadsdk.adutil.TTAdUtil;
import com.peldevo.walkadsdk.adutil.YLBAdInit;
import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;

public class ShowVideoUtil {
    /**
     * Activity that every public entry point passes down to the show methods; it is also the
     * context the stored platform id is read with.
     */
    private Activity context;
    /**
     * Holds the one loading dialog currently tracked; showDialog replaces it and hindDialog clears
     * it, so a retry reuses this slot rather than keeping a second reference.
     */
    private CustomProgress fragmentLoadingDialog;
    /**
     * May stay null; every forwarding callback checks it when the event arrives, so a listener set
     * after a show call still receives later events.
     */
    private VideoAdListener videoAdListener;

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public ShowVideoUtil(Activity context) {
        this.context = context;
    }

    /**
     * 展示视频广告
     */
    public void showVideoAd() {
        // Any exception thrown while reading the platform id, calling storeTimes or starting a
        // load lands in the catch, which starts TT with flag 1 and so keeps its one retry.
        try {
            int plartId = StoreStrgeryUtil.getCurentPlatformId(context);
            LogUtil.e("plartId==" + plartId);
            // storeTimes runs only under strategy type 1, and before the platform is chosen;
            // showSuperDialogVideoAd never calls it.
            if (AdConfigUtil.strategy_type == 1) {
                StoreStrgeryUtil.storeTimes(context);
            }
            // The platform ids pick TT, GDT, KS, YLB and AppWake. Any other id uses TT.
            if (plartId == AdConfigUtil.CSJ_plarform_id) {
                showTTVideo(context, 1);
            } else if (plartId == AdConfigUtil.GDT_plarform_id) {
                showGDTVideo(context, 1);
            } else if (plartId == AdConfigUtil.KS_plarform_id) {
                showKSVideo(context, 1);
            } else if (plartId == AdConfigUtil.YLB_plarform_id) {
                showYLBVideo(context, 1);
            } else if (plartId == AdConfigUtil.WAKE_plarform_id) {
                showAppWakeVideo(context, 1);
            } else {
                showTTVideo(context, 1);

            }

        } catch (Exception e) {
            e.printStackTrace();
            showTTVideo(context, 1);

        }

    }

    /**
     * 展示弹窗直接调用广告
     *
     * @param plartId
     */
    public void showSuperDialogVideoAd(int plartId) {

        // The caller supplies the platform id, so nothing is read from StoreStrgeryUtil here.
        // There is no AppWake branch, and ids matching none of the four constants load TT with
        // flag 1, as does any exception.
        Log.e("fei", "plartId====" + plartId);
        try {

            if (plartId == AdConfigUtil.CSJ_plarform_id) {
                showTTVideo(context, 1);
            } else if (plartId == AdConfigUtil.GDT_plarform_id) {
                showGDTVideo(context, 1);
            } else if (plartId == AdConfigUtil.KS_plarform_id) {
                showKSVideo(context, 1);
            } else if (plartId == AdConfigUtil.YLB_plarform_id) {
                showYLBVideo(context, 1);
            } else {
                showTTVideo(context, 1);

            }

        } catch (Exception e) {
            e.printStackTrace();
            showTTVideo(context, 1);
        }
    }


    /**
     * 加载cj视频
     * flag 为 1 时加载失败会改用其他平台再试一次
     **/
    private void showTTVideo(Context context, int flag) {

        // The dialog is shown before the loader is built, so it covers the whole load; success,
        // failure and cancel below all hide it.
        showDialog(context);
        TTAdUtil ttAdUtil = new TTAdUtil(context);
        ttAdUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                // The dialog is closed before the caller's loadSuccess runs, so the caller never
                // sees it still on screen.
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                // Flag 1 marks a first attempt, so a TT failure moves to GDT with flag 2. If GDT
                // also fails, its flag-2 branch reports loadFail to the listener. A flag-2 call
                // never retries, which ends the chain after two networks.
                if (flag == 1) {
                    showGDTVideo(context, 2);
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }

            }

            // Show, click, reward, complete and close are passed straight through and leave the
            // dialog alone.
            @Override
            public void onAdShow() {
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void clickCancel() {
                // Cancel only closes the dialog; it is not forwarded to VideoAdListener, so the
                // caller gets no event for it.
                hindDialog();
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void videoClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        // The listener is attached before this call, so the callbacks of this load go through it.
        ttAdUtil.loadVideoAd(ConfigUtil.CSJ_VIDEO_ID, 0, "");
    }

    /**
     * 加载广点通视频
     */
    private void showGDTVideo(Context context, int flag) {

        showDialog(context);
        GDTUtil gdtUtil = new GDTUtil(context);
        gdtUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                // GDT's only retry target is TT. TT with flag 2 reports failure instead of
                // returning to GDT, so the two never loop.
                if (flag == 1) {
                    showTTVideo(context, 2);
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }

            }

            @Override
            public void onAdShow() {
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void clickCancel() {
                hindDialog();
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void videoClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        gdtUtil.loadVideoAd(ConfigUtil.GDT_VIDEO_ID, 0, "");

    }


    private void showKSVideo(Activity context, int flag) {
        showDialog(context);
        KsAdInit ksAdInit = new KsAdInit(context);
        ksAdInit.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                // KS falls back to TT, and that flag-2 TT attempt is the last one before loadFail
                // reaches the listener.
                if (flag == 1) {
                    showTTVideo(context, 2);
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }

            }

            @Override
            public void onAdShow() {
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void clickCancel() {
                hindDialog();
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void videoClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        ksAdInit.loadKsVideo(false, ConfigUtil.KS_VIDEO_ID);
    }


    /**
     *  加载YLB视频
     * */
    private void showYLBVideo(Activity context,int flag) {

        showDialog(context);
        YLBAdInit ylbAdInit = new YLBAdInit(context);
        ylbAdInit.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                // Same fallback as KS: one TT attempt with flag 2, then loadFail is passed on.
                if (flag == 1) {
                    showTTVideo(context, 2);
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }

            }

            @Override
            public void onAdShow() {
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void clickCancel() {
                hindDialog();
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void videoClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });
        ylbAdInit.loadYLBVideo(false, ConfigUtil.YLB_VIDEO_ID);
    }

    /**
     *  加载AppWake视频
     * */
    public  void showAppWakeVideo(Activity context, int flag) {

        showDialog(context);
        // Unlike the other loaders, AppWake takes the channel id and oaid from ConfigUtil when it
        // is built, and its load call gets no ad unit id.
        AppWakeInit appWakeInit = new AppWakeInit(context, ConfigUtil.wakeChannelId, ConfigUtil.oaid);
        appWakeInit.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
                if (videoAdListener != null) {
                    videoAdListener.loadSuccess();
                }
            }

            @Override
            public void loadFail() {
                hindDialog();
                // Here the retry passes flag 1, so the chain can cover three networks. AppWake
                // fails, GDT with flag 1 fails and starts TT with flag 2, and only TT's failure
                // reaches the listener's loadFail.
                if (flag == 1) {
                    showGDTVideo(context, 1);
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.loadFail();
                    }
                }

            }

            @Override
            public void onAdShow() {
                if (videoAdListener != null) {
                    videoAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (videoAdListener != null) {
                    videoAdListener.onAdClick();
                }
            }

            @Override
            public void clickCancel() {
                hindDialog();
            }

            @Override
            public void videoReward() {
                if (videoAdListener != null) {
                    videoAdListener.videoReward();
                }
            }

            @Override
            public void videoComplete() {
                if (videoAdListener != null) {
                    videoAdListener.videoComplete();
                }
            }

            @Override
            public void videoClose() {
                if (videoAdListener != null) {
                    videoAdListener.videoClose();
                }
            }
        });

            appWakeInit.loadWakeVideo(false);


    }



    /**
     * A dialog still showing is dismissed before a new one is created, because the field can hold
     * only one reference. Without this step, a dialog left from an earlier call would lose its
     * last handle here and stay on screen.
     */
    private void showDialog(Context context) {
        // Failures while showing the dialog are printed and swallowed, so the ad load that follows
        // still starts.
        try {
            if (null != fragmentLoadingDialog && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
            }
            fragmentLoadingDialog = CustomProgress.show(context, "请稍后...", true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the field only when the dialog is showing; a dialog that is no longer showing keeps
     * its reference until the next showDialog replaces it. With no dialog, nothing happens.
     */
    private void hindDialog() {
        try {
            if (null != fragmentLoadingDialog && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
                fragmentLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
