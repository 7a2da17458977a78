/* Stand-in for the wannuosili ad SDK (com.wannuosili.sdk), which is not served: no ad service is reached,
 * so a reward video is an empty ad. */
package com.wannuosili.sdk;

import android.content.Context;

public class WNAdConfig {
    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public WNAdConfig build() {
            return new WNAdConfig();
        }
    }
}
