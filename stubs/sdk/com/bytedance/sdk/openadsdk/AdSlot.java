/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: no ad service is
 * reached, so banner, feed and interstitial loads answer with an error, and a reward video is an empty ad. */
package com.bytedance.sdk.openadsdk;

/** The request of an ad; only the reward name is read back (by the reward video). */
public class AdSlot {
    final String rewardName;

    AdSlot(String rewardName) {
        this.rewardName = rewardName;
    }

    public static class Builder {
        private String rewardName;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(rewardName);
        }
    }
}
