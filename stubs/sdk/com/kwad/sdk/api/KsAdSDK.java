/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: no ad service is reached, so a
 * reward video is an empty ad. */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Nothing to set up: the ads that follow are answered locally. */
    public static void init(Context context, SdkConfig config) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
