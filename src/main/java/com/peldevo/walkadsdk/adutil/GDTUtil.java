/*
 * Drives the com.qq.e ad SDK for reward video, banner, two kinds of native express ad, and
 * interstitial ads, and maps their callbacks onto one shared OnAdLoadListenerMy. Each loader
 * builds an SDK object with an anonymous listener and starts a load. Reward videos and
 * interstitials are shown as soon as they arrive. Banners and native ads are placed into a
 * ViewGroup the caller supplies. The fields bv, nativeExpressADView, iad and mNativeExpressADData2
 * keep the latest ad of each kind so the next load can tear it down. Most loaders catch
 * exceptions, print them and report loadFail.
 */
package com.peldevo.walkadsdk.adutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;
import com.peldevo.walkadsdk.util.LogUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTUtil {
    private static final String TAG = "GDTUtil";
    public int mCoin;
    /**
     * Latest banner. getBanner destroys it and empties the container before building a
     * replacement.
     */
    UnifiedBannerView bv;
    /**
     * Latest native express view from refreshNativeAd, destroyed when the next batch of views
     * arrives.
     */
    NativeExpressADView nativeExpressADView;
    /**
     * Used as the Context for reward video and both native formats. getIAD casts it to Activity,
     * so interstitials need an Activity here.
     */
    public Context context;
    /**
     * Shared by every ad format. Each callback checks it for null at the moment it fires, so
     * events from different formats all reach the same listener.
     */
    public OnAdLoadListenerMy listenner;
    public boolean rewardComplete = false;

    public GDTUtil(Context mContext) {
        this.context = mContext;
        rewardComplete = false;
    }

    public void setLisner(OnAdLoadListenerMy mListener) {
        this.listenner = mListener;
    }

    /**
     * Kept in a field so the onADLoad callback can check hasShown and call showAD on the same
     * object.
     */
    RewardVideoAD rewardVideoAD;

    /**
     * A null or empty codeId reports loadFail without calling the SDK. On success the listener can
     * get loadSuccess twice, once from onADLoad and again from onVideoCached.
     */
    public void loadVideoAd(String codeId, int coin, String PAdPosName) {
        try {
            if (codeId == null || "".equals(codeId)) {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            this.rewardVideoAD = new RewardVideoAD(context, codeId, new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    LogUtil.e("gdt_onADLoad");
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                    // show right after loading, unless it was already shown
                    if (!rewardVideoAD.hasShown()) {
                        rewardVideoAD.showAD();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                }

                @Override
                public void onADShow() {
                    LogUtil.e("gdt_onADShow");
                    if (listenner != null) {
                        listenner.onAdShow();
                    }
                }

                @Override
                public void onADExpose() {
                    LogUtil.e("gdt_onADShow");
                }

                @Override
                public void onReward() {
                    LogUtil.e("gdt_onReward");
                    if (listenner != null)
                        listenner.videoReward();
                }

                @Override
                public void onADClick() {
                    if (listenner != null)
                        listenner.onAdClick();
                }

                @Override
                public void onVideoComplete() {
                    LogUtil.e("gdt_onVideoComplete");
                    if (listenner != null)
                        listenner.videoComplete();
                }

                @Override
                public void onADClose() {
                    LogUtil.e("gdt_onADClose");
                    if (listenner != null)
                        listenner.videoClose();
                }

                @Override
                public void onError(com.qq.e.comm.util.AdError error) {
                    if (listenner != null)
                        listenner.loadFail();
                    LogUtil.e("gdt_oonError  " + error.getErrorCode() + "   " + error.getErrorMsg());
                }
            });
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
            return;
        }
    }


    /**
     * Exceptions here are only printed and no loadFail is sent. Failures reported by the SDK still
     * reach the listener through onNoAD.
     */
    public void loadBannerAd(String codeId, ViewGroup mBannerContainer, Activity activity, String PAdPosName) {
        try {
            getBanner(codeId, mBannerContainer, activity, PAdPosName).loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys any earlier banner and empties the container, then builds a new one. The new view
     * is added to the container before loadAD runs, so the ad fills it when it arrives. codeId is
     * passed to the SDK without a null or empty check.
     */
    private UnifiedBannerView getBanner(String codeId, ViewGroup mBannerContainer, Activity activity, String PAdPosName) {
        if (bv != null) {
            mBannerContainer.removeAllViews();
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity, codeId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                if (listenner != null) {
                    listenner.loadFail();
                }
            }

            @Override
            public void onADReceive() {
                if (listenner != null) {
                    listenner.loadSuccess();
                }

            }

            @Override
            public void onADExposure() {
                // Exposure also reports loadSuccess, so a banner that is received and then exposed
                // calls loadSuccess twice.
                if (listenner != null) {
                    listenner.loadSuccess();
                }
            }

            @Override
            public void onADClosed() {
                // Closing the banner is reported as clickCancel, not videoClose.
                if (listenner != null) {
                    listenner.clickCancel();
                }
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

        });
        mBannerContainer.addView(bv, getUnifiedBannerLayoutParams(activity));
        return bv;
    }

    /**
     * Width is the screen width minus 30 px. Height is the full screen width divided by 6.4 and
     * rounded. For a 1080 px wide screen this gives 1050 x round(168.75) = 169. The height is
     * based on the screen width, not the reduced width.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x - 30,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * Loads a native express ad at the given width with automatic height. A null or empty codeId
     * reports loadFail without calling the SDK.
     */
    public void refreshNativeAd(String codeId, final ViewGroup container, Activity activit, int width,
                                String PAdPosName) {
        try {
            if (codeId == null || "".equals(codeId)) {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }

            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), codeId,
                    new NativeExpressAD.NativeExpressADListener() {

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            LogUtil.e("refreshNativeAd onRenderSuccess");
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            LogUtil.e("refreshNativeAd onRenderFail");
                        }

                        @Override
                        public void onNoAD(com.qq.e.comm.util.AdError adError) {
                            LogUtil.e("refreshNativeAd onNoAD" + adError.getErrorMsg());
                            if (listenner != null) {
                                listenner.loadFail();
                            }
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> adViews) {
                            try {
                                if (listenner != null)
                                    listenner.loadSuccess();
                                LogUtil.e("refreshNativeAd onADLoaded");
                                if (nativeExpressADView != null) {
                                    // The previous view is destroyed before the new one replaces
                                    // it in the field.
                                    nativeExpressADView.destroy();
                                }
                                nativeExpressADView = adViews.get(0);
                                // 2 = video ad pattern
                                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                                    // mediaListener is attached only when the check above holds,
                                    // and all of its callbacks are empty.
                                    nativeExpressADView.setMediaListener(mediaListener);
                                }
                                // The view is rendered and then put into the container after any
                                // old children are removed, so the container ends up holding only
                                // this ad.
                                nativeExpressADView.render();
                                if (container.getChildCount() > 0) {
                                    container.removeAllViews();
                                }
                                if (nativeExpressADView != null) {
                                    container.addView(nativeExpressADView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {
                            // A click is reported as videoReward, which is the only click signal
                            // this native path sends.
                            if (listenner != null)
                                listenner.videoReward();
                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            LogUtil.e("refreshNativeAd onADCloseOverlay");
                        }
                    });
            // Video options must be set before loadAD. loadAD is called with 1, and onADLoaded
            // uses only the first view of whatever list arrives.
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build());
            nativeExpressAD.setVideoPlayPolicy(1);
            nativeExpressAD.loadAD(1);
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    /**
     * Every callback is empty, so attaching it to video views has no effect beyond the SDK's own
     * handling.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
        }

        @Override
        public void onVideoError(NativeExpressADView adView, com.qq.e.comm.util.AdError error) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
        }
    };

    /**
     * Builds a "state:…,duration:…,position:…" string from the player's getters. Returns an empty
     * string for a null player.
     */
    private String getVideoInfo(AdData.VideoPlayer player) {
        if (player != null) {
            return "state:" + player.getVideoState() +
                    ",duration:" + player.getDuration() +
                    ",position:" + player.getCurrentPosition();
        }
        return "";
    }

    /**
     * Kept so onADReceive can show the ad and so getIAD can close and destroy it before the next
     * load.
     */
    private UnifiedInterstitialAD iad;

    /**
     * Loads an interstitial ad, which is shown as soon as it is received. A null or empty posId
     * reports loadFail. Other exceptions are printed and also reported as loadFail.
     */
    public void loadGDTInterAd(String posId) {
        try {
            if (posId == null || "".equals(posId)) {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            // getIAD tears down any earlier interstitial before this one starts loading.
            iad = getIAD(posId);
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }

    }

    /**
     * Closes and destroys any current interstitial, then builds a new one. The cast to Activity
     * throws ClassCastException if context is not an Activity, and loadGDTInterAd catches that and
     * reports loadFail.
     */
    private UnifiedInterstitialAD getIAD(String posId) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        // iad is always null at this point after the block above, so every call builds a new
        // interstitial.
        if (iad == null) {
            iad = new UnifiedInterstitialAD((Activity) context, posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Receiving the ad reports loadSuccess and then shows it at once. The other
                    // callbacks below do nothing.
                    LogUtil.e("广点通插屏onADReceive:");
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                    if (iad != null)
                        iad.show();
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError error) {
                    LogUtil.e("广点通插屏onNoAD:" + error.getErrorCode() + "   " + error.getErrorMsg());
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                }
            });

        }
        return iad;
    }

    private NativeExpressAD2 mNativeExpressAD2;
    private NativeExpressADData2 mNativeExpressADData2;

    /**
     * Loads one native express ad through the newer API at the given width with automatic height.
     * Unlike refreshNativeAd, codeId is not checked before it reaches the SDK.
     */
    public void refreshNativeAd2New(String codeId, final ViewGroup container, Activity activit, int width,
                                    String PAdPosName) {
        try {
            mNativeExpressAD2 = new NativeExpressAD2(context, codeId, new NativeExpressAD2.AdLoadListener() {
                @Override
                public void onLoadSuccess(List<NativeExpressADData2> ads) {
                    if (listenner != null)
                        listenner.loadSuccess();
                    // loadSuccess is sent before rendering. renderAd can still return without a
                    // view if the list is empty.
                    renderAd(ads, container);
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError error) {
                    LogUtil.e("refreshNativeAd onNoAD" + error.getErrorMsg());
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

            });
            mNativeExpressAD2.setAdSize(width, ADSize.AUTO_HEIGHT);
            VideoOption2.Builder b = new VideoOption2.Builder();
            // Video autoplays on Wi-Fi and muted in the feed, with sound on the detail page.
            b.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(false)
                    .setMaxVideoDuration(0)
                    .setMinVideoDuration(0);
            mNativeExpressAD2.setVideoOption2(b.build());
            mNativeExpressAD2.loadAd(1);
            // Runs right after loadAd is issued. It destroys whatever ad data is held at this
            // moment, which is the object stored by an earlier renderAd unless onLoadSuccess has
            // already run.
            destroyNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    /**
     * Does nothing when no ad has been rendered. The field is not cleared, so it still refers to
     * the destroyed object afterwards.
     */
    public void destroyNativeAd() {
        try {
            if (mNativeExpressADData2 != null) {
                Log.d(TAG, "destroyAD");
                mNativeExpressADData2.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list returns without notifying the listener. Otherwise the first ad is
     * stored, listeners are attached and render is called. The view is added only later, in
     * onRenderSuccess.
     */
    private void renderAd(List<NativeExpressADData2> ads, ViewGroup mAdContainer) {
        try {
            if (ads == null || ads.size() <= 0) {
                return;
            }
            mAdContainer.removeAllViews();
            mNativeExpressADData2 = ads.get(0);
            mNativeExpressADData2.setAdEventListener(new AdEventListener() {
                @Override
                public void onClick() {
                    Log.i(TAG, "onClick: " + mNativeExpressADData2);
                }

                @Override
                public void onExposed() {
                    Log.i(TAG, "onExposed: " + mNativeExpressADData2);
                }

                @Override
                public void onRenderSuccess() {
                    Log.i(TAG, "onRenderSuccess: " + mNativeExpressADData2);
                    // Clearing again here keeps the container holding only this ad's view once
                    // rendering finishes.
                    mAdContainer.removeAllViews();
                    if (mNativeExpressADData2.getAdView() != null)
                        mAdContainer.addView(mNativeExpressADData2.getAdView());
                }

                @Override
                public void onRenderFail() {
                    Log.i(TAG, "onRenderFail: " + mNativeExpressADData2);
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "onAdClosed: " + mNativeExpressADData2);
                    // On close the view is removed and the ad data destroyed. The shared listener
                    // is not told about the close.
                    mAdContainer.removeAllViews();
                    mNativeExpressADData2.destroy();
                }
            });
            // The media callbacks only log. No video event reaches the shared listener on this
            // path.
            mNativeExpressADData2.setMediaListener(new MediaEventListener() {
                @Override
                public void onVideoCache() {
                    Log.i(TAG, "onVideoCache: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "onVideoStart: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoResume() {
                    Log.i(TAG, "onVideoResume: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoPause() {
                    Log.i(TAG, "onVideoPause: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG, "onVideoComplete: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoError() {
                    Log.i(TAG, "onVideoError: " + mNativeExpressADData2);
                }
            });
            // Rendering leads to onRenderSuccess or onRenderFail above. A failed render leaves the
            // container empty, since it was cleared before.
            mNativeExpressADData2.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
