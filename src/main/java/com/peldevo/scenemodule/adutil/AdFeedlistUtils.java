/*
 * Loads native express feed ads from the GDT SDK and reports the outcome to one listener supplied
 * by the caller. loadAd stores that listener and starts a GDT request. The shared
 * nativeExpressADListener field receives the SDK callbacks and forwards them as success, failure
 * or close events. The ad size depends on isSkinList, so setSkinList must be called before loadAd
 * to take effect. The listener is read when each callback fires, so a later loadAd call also
 * redirects the callbacks of earlier requests.
 */
package com.peldevo.scenemodule.adutil;

import android.content.Context;
import android.util.Log;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.taskcenter.model.TaskCenterBean;
import com.peldevo.walkadsdk.util.LogUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class AdFeedlistUtils {
    public Context context;
    public String PAdPosName = "";//投放地址
    /**
     * Overwritten by every loadAd call; each callback below checks it for null, so a load started
     * without a listener simply drops its results.
     */
    public OnAdLoadListener onAdLoadListener;
    /**
     * False by default; when true, loadGdtListAd asks for an ad half the screen wide with a fixed
     * height, instead of a full-width ad with automatic height.
     */
    public boolean isSkinList=false;

    public AdFeedlistUtils(Context mContext) {
        this.context = mContext;
        isSkinList=false;
    }

    public void setSkinList(boolean skinList){
        this.isSkinList=skinList;
    }


    /**
     * Only the GDT request is made here, and counts is passed through to the SDK as the number of
     * ads to request.
     */
    public void loadAd(String from, int counts, OnAdLoadListener mOnAdLoadListener) {
        onAdLoadListener = mOnAdLoadListener;
        String csjFeedId = ConfigUtil.CSJ_Express_ID;
        String gdtFeedId = ConfigUtil.GDT_Express_ID;
        loadGdtListAd(gdtFeedId, counts);
    }

    /**
     * 加载GDT信息流广告
     */
    public void loadGdtListAd(String postId, int counts) {
        // -1：全宽，-2：自适应高度
        int widthPx = -1;
        int heightPx = -2;
        int realWidth;


        NativeExpressAD mAdManager;

        LogUtil.e("width="+widthPx+"  height="+heightPx);
        // In the skin list realWidth is half the screen width in dp, paired with
        // a fixed height of 152.
        if (isSkinList){
            // Example: a 1080 px wide screen at density 3.0 gives 1080 / 3.0 / 2 = 180, so the ad
            // is sized 180 by 152; the int cast truncates the float quotient.
            realWidth=(int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density / 2);
            mAdManager = new NativeExpressAD(context, new ADSize(realWidth, 152), ConfigUtil.GDT_App_ID, postId, nativeExpressADListener);
        }else {
            mAdManager = new NativeExpressAD(context, new ADSize(widthPx, heightPx), ConfigUtil.GDT_App_ID, postId, nativeExpressADListener);
        }
        // The request is asynchronous; results arrive later in nativeExpressADListener, not as a
        // return value.
        mAdManager.loadAD(counts);
    }

    /**
     * Routes SDK events to onAdLoadListener: no ad and a render failure both become onAdLoadFail,
     * a non-empty load becomes onAdLoadSucceed, and a close hands the closed view to onAdGDTClose.
     */
    NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
            Log.d("AdUtils", "adError"+adError.getErrorMsg());
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdLoadFail();
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            Log.d("AdUtils", "onADLoaded");
            List<TaskCenterBean.TaskDataBean.GamesBean> articleInfos = new ArrayList<>();
            // An empty list counts as a failure, the same as onNoAD; a non-empty one is reported
            // as success, tagged with the position string "4".
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                }

                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdLoadSucceed(articleInfos, "4");
                }
            } else {
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdLoadFail();
                }
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Log.d("AdUtils", "GDT onRenderFail");
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdLoadFail();
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Log.d("AdUtils", "GDT onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // A null view is neither logged nor forwarded, so onAdGDTClose only ever receives a
            // non-null view.
            if (nativeExpressADView != null) {
                Log.d("AdUtils", "GDT onADClosed: " + nativeExpressADView.toString());
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdGDTClose(nativeExpressADView);
                }
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            Log.d("AdUtils", "GDT onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            Log.d("AdUtils", "GDT onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            Log.d("AdUtils", "GDT onADCloseOverlay");
        }
    };

    public interface OnAdLoadListener {
        public void onAdLoadSucceed(List<TaskCenterBean.TaskDataBean.GamesBean> articleInfos, String adPosition);

        public void onAdLoadFail();

        public void onAdGDTClose(NativeExpressADView adView);

    }

    public interface OnDrawAdLoadListener {
        public void onAdLoadSucceed(TaskCenterBean.TaskDataBean.GamesBean articleBean, String adPosition);

        public void onAdLoadFail();

    }
}
