/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: no ad service is reached, so every
 * banner, interstitial and native load answers "no ad", and a reward video is an empty ad. */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
