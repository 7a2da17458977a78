/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: no ad service is
 * reached, so banner, feed and interstitial loads answer with an error, and a reward video is an empty ad. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** An express ad. No load hands one out, since no ad ever arrives. */
public interface TTNativeExpressAd {
    void render();

    int getInteractionType();

    void showInteractionExpressAd(Activity activity);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setDownloadListener(TTAppDownloadListener listener);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
