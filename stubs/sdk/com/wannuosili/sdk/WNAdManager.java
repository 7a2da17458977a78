/* Stand-in for the wannuosili ad SDK (com.wannuosili.sdk), which is not served: no ad service is reached,
 * so a reward video is an empty ad. */
package com.wannuosili.sdk;

import android.os.Handler;
import android.os.Looper;

/** A reward video load hands over an empty ad on the main thread. */
public class WNAdManager {
    public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoad(new WNRewardVideoAd()));
    }
}
