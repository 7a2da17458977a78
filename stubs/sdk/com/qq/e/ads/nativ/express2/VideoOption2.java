/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: no ad service is reached, so every
 * banner, interstitial and native load answers "no ad", and a reward video is an empty ad. */
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy {
        WIFI
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            return this;
        }

        public Builder setMinVideoDuration(int seconds) {
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2();
        }
    }
}
