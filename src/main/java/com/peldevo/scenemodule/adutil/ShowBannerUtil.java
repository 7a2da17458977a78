/*
 * Shows a banner-style feed ad in a container view, choosing between the TT and GDT networks and
 * falling back once to the other network if the first fails. loadBannerPar picks the first network
 * from AdRateUtil.getAdIndex. showTT and showGDT each register a listener: success makes the
 * container visible, and failure either starts the other network or hides the container. The flag
 * argument carries the attempt number, 1 for the first try and 2 for the fallback, which ends the
 * chain.
 */
package com.peldevo.scenemodule.adutil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.util.AdRateUtil;
import com.peldevo.walkadsdk.adutil.GDTUtil;
import com.peldevo.walkadsdk.adutil.TTAdUtil;
import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;

public class ShowBannerUtil {
    private Activity activity;
    private ViewGroup mBannerContainer=null;
    private int viewWidth;
    private int viewHeight;
    /**
     * Optional outer view. When it is set through the setter before loading, it is made visible on
     * success alongside mBannerContainer, but it is not hidden on failure.
     */
    private ViewGroup main_banner_contparent = null;

    public ShowBannerUtil(Activity activity, ViewGroup mBannerContainer, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.mBannerContainer = mBannerContainer;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setMain_banner_contparent(ViewGroup main_banner_contparent) {
        this.main_banner_contparent = main_banner_contparent;
    }

    /**
     * Index 0 shows no ad and leaves the container as it is. Index 2 starts with GDT, while 1 and
     * every other value start with TT.
     */
    public void loadBannerPar() {
        int type= AdRateUtil.getAdIndex("");
        if (type==0){
            return;
        }else if (type==1){
            showTT(1);
        }else if (type==2){
            showGDT(1);
        }else {
            showTT(1);
        }
    }


    /**
     * Example for index 2: showGDT(1) fails, so showTT(2) runs; if that also fails, its flag is 2,
     * so the container is set to GONE instead of trying again.
     */
    public void showGDT(int flag) {
        try {
            GDTUtil gdtUtil = new GDTUtil(activity);
            gdtUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (main_banner_contparent != null) {
                        main_banner_contparent.setVisibility(View.VISIBLE);
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void loadFail() {
                    try {
                            // Posting to the UI thread keeps the fallback request and the
                            // visibility change on the main thread, where Android view changes
                            // must happen.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (flag == 1) {
                                            showTT(2);
                                        }else{
                                            mBannerContainer.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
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
            // The GDT request is 30 wider than viewWidth, while the TT request uses viewWidth and
            // viewHeight as given; the config switch selects which GDTUtil loading method fills
            // the container.
            if (ConfigUtil.GDT_ExpressVer2) {
                gdtUtil.refreshNativeAd2New(ConfigUtil.GDT_Express_ID, mBannerContainer, activity, viewWidth + 30, "");
            } else {
                gdtUtil.refreshNativeAd(ConfigUtil.GDT_Express_ID, mBannerContainer, activity, viewWidth + 30, "");
            }
        } catch (Exception e) {
            // An exception thrown while setting up the request is only printed, so in that case
            // neither the fallback nor the hiding happens.
            e.printStackTrace();
        }
    }

    public void showTT(int flag) {
        try {

            TTAdUtil ttAdUtil = new TTAdUtil(activity);
            ttAdUtil.setLisner(new OnAdLoadListenerMy() {
                @Override
                public void loadSuccess() {
                    if (main_banner_contparent != null) {
                        main_banner_contparent.setVisibility(View.VISIBLE);
                    }
                    mBannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void loadFail() {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (flag == 1) {
                                            showGDT(2);
                                    }else{
                                        mBannerContainer.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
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
            // The TT request fills mBannerContainer directly; its result arrives later through the
            // listener registered above.
            ttAdUtil.loadTTfeedAd(ConfigUtil.CSJ_Express_ID, mBannerContainer, activity, viewWidth, viewHeight, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
