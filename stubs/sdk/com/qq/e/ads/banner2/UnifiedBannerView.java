/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served: no ad service is reached, so every
 * banner, interstitial and native load answers "no ad", and a reward video is an empty ad. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/** An empty banner view: a load answers onNoAD on the main thread. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.NO_AD));
    }

    public void destroy() {
        removeAllViews();
    }
}
