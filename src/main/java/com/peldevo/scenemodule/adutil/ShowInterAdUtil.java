/*
 * Shows an interstitial ad from either the TT or GDT network, trying the other network once if the
 * first request fails. loadInterAd picks the starting network from AdRateUtil.getAdIndex. showTT
 * and showGDT register listeners whose only active path is loadFail, which on a first attempt
 * posts the other network's request to the UI thread. The flag is 1 on the first attempt and 2 on
 * the fallback, so a failed fallback ends without further action.
 */
package com.peldevo.scenemodule.adutil;

import android.app.Activity;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.util.AdRateUtil;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.walkadsdk.adutil.GDTUtil;
import com.peldevo.walkadsdk.adutil.TTAdUtil;
import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;

public class ShowInterAdUtil {
    private Activity activity;
    private int viewWidth;
    private int viewHeight;

    public ShowInterAdUtil(Activity activity, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Unlike ShowBannerUtil, index 0 is not skipped here: it falls into the default branch and
     * starts with TT, as does every value other than 2.
     */
    public void loadInterAd() {
        int type= AdRateUtil.getAdIndex("");
        if (type==1){
            showTT(1);
        }else if (type==2){
            showGDT(1);
        }else {
            showTT(1);
        }
    }


    private void showGDT(int flag) {
        try {
            GDTUtil gdtUtil = new GDTUtil(activity);
            gdtUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {
                    try {
                        // Only a first attempt falls back; the flag is checked before posting, and
                        // runOnUiThread moves the TT request onto the main thread.
                        if (flag == 1) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showTT(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void clickCancel() {

                }

                @Override
                public void videoReward() {

                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoClose() {

                }
            });
            // Logs the interaction position id just before it is requested, which makes it visible
            // when tracing which network was tried.
            LogUtil.e("广点通插屏posid="+ConfigUtil.GDT_Interaction_ID);
            gdtUtil.loadGDTInterAd(ConfigUtil.GDT_Interaction_ID);
        } catch (Exception e) {
            // A setup exception is only printed, so it neither triggers the fallback nor reaches
            // the caller.
            e.printStackTrace();
        }
    }

    private void showTT(int flag) {
        try {
            TTAdUtil ttAdUtil = new TTAdUtil(activity);
            ttAdUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {
                    try {
                        // Example for index 2: showGDT(1) fails and posts showTT(2); if TT then
                        // fails too, the flag here is 2, so no further request is made.
                        if (flag == 1) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showGDT(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void clickCancel() {

                }

                @Override
                public void videoReward() {

                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoClose() {

                }
            });
            LogUtil.e("穿山甲插屏posid="+ConfigUtil.CSJ_Interaction_ID);
            ttAdUtil.loadTTInterAd(ConfigUtil.CSJ_Interaction_ID);
        } catch (Exception e) {
            // As in showGDT, an exception here skips the fallback entirely.
            e.printStackTrace();
        }
    }
}
