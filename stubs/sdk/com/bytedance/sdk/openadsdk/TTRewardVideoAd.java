/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: no ad service is
 * reached, so banner, feed and interstitial loads answer with an error, and a reward video is an empty ad. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * An empty reward video: showing it runs show, complete, reward (verified, under the slot's reward
 * name) and close on the main thread, so the caller's reward path runs.
 */
public class TTRewardVideoAd {
    /** Not a download ad. */
    private static final int TYPE_VIDEO = 0;

    private final String rewardName;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardVideoAdType() {
        return TYPE_VIDEO;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, rewardName, 0, "");
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
