/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: no ad service is reached, so every
 * banner, interstitial and native load answers "no ad", and a reward video is an empty ad. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
