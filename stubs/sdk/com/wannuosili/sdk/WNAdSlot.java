/* Stand-in for the wannuosili ad SDK (com.wannuosili.sdk), which is not served: no ad service is reached,
 * so a reward video is an empty ad. */
package com.wannuosili.sdk;

public class WNAdSlot {
    public static class Builder {
        public Builder setSlotId(String slotId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public WNAdSlot build() {
            return new WNAdSlot();
        }
    }
}
