/* Stand-in for the wannuosili ad SDK (com.wannuosili.sdk), which is not served: no ad service is reached,
 * so a reward video is an empty ad. */
package com.wannuosili.sdk;

public class WNAdSdk {
    private static final WNAdManager MANAGER = new WNAdManager();

    /** Nothing to set up: the ads that follow are answered locally. */
    public static void initialize(WNAdConfig config) {
    }

    public static WNAdManager getAdManager() {
        return MANAGER;
    }
}
