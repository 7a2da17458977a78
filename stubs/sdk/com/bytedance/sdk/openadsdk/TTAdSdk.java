/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: no ad service is
 * reached, so banner, feed and interstitial loads answer with an error, and a reward video is an empty ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /** Nothing to set up: the ads that follow are answered locally. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
