/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: no ad service is
 * reached, so banner, feed and interstitial loads answer with an error, and a reward video is an empty ad. */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Express loads answer onError, a reward video load hands over an empty ad; both on the main thread. */
public class TTAdNative {
    /** The error of every express load: the ad service is not available here. */
    private static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad: the ad service is not available";

    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardName)));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
