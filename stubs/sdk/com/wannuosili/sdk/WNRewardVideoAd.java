/* Stand-in for the wannuosili ad SDK (com.wannuosili.sdk), which is not served: no ad service is reached,
 * so a reward video is an empty ad. */
package com.wannuosili.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * An empty reward video: showing it runs show, complete, reward (verified) and close on the main
 * thread, so the caller's reward path runs.
 */
public class WNRewardVideoAd {
    /** Not a download ad. */
    private static final int TYPE_VIDEO = 0;

    private InteractionListener listener;

    WNRewardVideoAd() {
    }

    public int getType() {
        return TYPE_VIDEO;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(WNAdDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "");
            listener.onAdClose();
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);
    }
}
