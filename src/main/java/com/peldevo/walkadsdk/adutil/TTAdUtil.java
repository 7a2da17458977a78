/*
 * Wraps the openadsdk ad SDK for reward video, two kinds of banner, feed and interstitial ads, and
 * passes its callbacks on to one OnAdLoadListenerMy. Each load method checks or clears its inputs
 * and builds an AdSlot. It then gets a TTAdNative from TTAdManagerHolder and sends the request.
 * When the load callback fires, it binds interaction, dislike and download listeners to the first
 * returned ad, then renders or shows that ad. Every request shares the context given to the
 * constructor, and the reward video, feed and interstitial paths cast it to Activity. Each
 * callback reads the listener field when it fires and skips reporting while it is null, so
 * setLisner should run before results arrive.
 */
package com.peldevo.walkadsdk.adutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.peldevo.walkadsdk.listener.OnAdLoadListenerMy;
import com.peldevo.walkadsdk.util.LogUtil;

import java.util.List;

/**
 * One instance serves one context and one listener, and several loads may overlap on it.
 * mttRewardVideoAd and mTTAdInter each keep only the most recent ad of their kind, and the
 * download flags below are shared by every ad this instance loads.
 */
public class TTAdUtil {
    private static final String TAG = "TTAdUtil";
    /**
     * Set only by the interstitial download listener: the first onDownloadActive sets isDownload,
     * and any later call also sets isload; neither is ever cleared.
     */
    private boolean isDownload;
    private boolean isload;
    /**
     * Used to create every TTAdNative and, through a cast, to show reward video and interstitial
     * ads and to bind the feed ad's dislike dialog. For those paths it must be an Activity, or the
     * cast throws ClassCastException inside an SDK callback.
     */
    public Context context;
    /**
     * May stay null, because every report to it is guarded by a null check. It is read when each
     * callback fires, so replacing it also redirects reports from requests already in flight.
     */
    public OnAdLoadListenerMy listenner;
    //加载视频广告对象
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Limits the download hint log to the first onDownloadActive. The reward video's onIdle clears
     * it, but the banner and feed listeners only set it. After one of them fires, their hint stays
     * silent for this instance until a reward video goes idle.
     */
    boolean mHasShowDownloadActive = false;
    private int mCoin = 0;

    /**
     * The context is stored as given, and each load method makes a new TTAdNative from it rather
     * than making one here.
     */
    public TTAdUtil(Context mContext) {
        context = mContext;
    }

    public void setLisner(OnAdLoadListenerMy mListener) {
        // Takes effect for all later callbacks, including those of requests sent before this call.
        listenner = mListener;
    }

    //激励视频广告
    public void loadVideoAd(String codeId, int coin, String PAdPosName) {
        // Requests a reward video and shows it as soon as its material loads. Interaction and
        // download listeners are bound first, and the ad is shown at once on the context cast to
        // Activity. After that, the caller receives loadSuccess and then the show, click, close,
        // complete and reward events through the listener.
        try {
            // A null or empty code id fails fast: loadFail is reported and the SDK is never asked
            // to load.
            if (codeId == null || "".equals(codeId)) {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            // Deep-link support, reward name, user id, media extra and orientation are the same on
            // every request; only the code id varies between calls.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币")
                    .setUserID("user123")
                    .setMediaExtra("media_extra")
                    .setOrientation(1)
                    .build();
            //step5:请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A request error reaches the caller as loadFail with no code; the message
                    // goes only to the log.
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                    LogUtil.e(message);
                }

                //视频广告缓冲成功
                @Override
                public void onRewardVideoCached() {
                    LogUtil.e("rewardVideoAd video cached");
                    // Cached also reports loadSuccess, so one request can deliver it both here and
                    // from onRewardVideoAdLoad.
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                }

                //视频广告素材加载成功播放回调
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                    LogUtil.e("rewardVideoAd loaded 广告类型：" + ad.getRewardVideoAdType());
                    // Storing the ad in the field lets the listeners be attached to the same
                    // instance that is then shown; a later load replaces it.
                    mttRewardVideoAd = ad;
                    //回调接口
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        //广告展示回调
                        @Override
                        public void onAdShow() {
                            LogUtil.e("rewardVideoAd show");
                            if (listenner != null) {
                                listenner.onAdShow();
                            }
                        }

                        //广告点击回调
                        @Override
                        public void onAdVideoBarClick() {
                            LogUtil.e("rewardVideoAd bar click");
                            if (listenner != null) {
                                listenner.onAdClick();
                            }
                        }

                        //广告关闭回调
                        @Override
                        public void onAdClose() {
                            LogUtil.e("rewardVideoAd close");
                            if (listenner != null) {
                                // Close is reported separately from completion and reward, which
                                // arrive through their own callbacks.
                                listenner.videoClose();
                            }
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            LogUtil.e("rewardVideoAd complete");
                            if (listenner != null) {
                                listenner.videoComplete();
                            }
                        }

                        @Override
                        public void onVideoError() {
                            LogUtil.e("rewardVideoAd error");
                            if (listenner != null) {
                                // A playback error sends the same loadFail signal as a failed
                                // request, so the caller cannot tell the two apart.
                                listenner.loadFail();
                            }
                        }

                        // videoReward fires only when rewardVerify is true, and the amount and
                        // error fields are ignored.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            if (rewardVerify && listenner != null) {
                                listenner.videoReward();
                            }
                        }

                        // Skipping is not reported to the listener.
                        @Override
                        public void onSkippedVideo() {

                        }

                    });
                    //视频展示，context需为Activity
                    mttRewardVideoAd.showRewardVideoAd((Activity) context);
                    //设置视频广告的下载监听
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        // This download listener is attached after show is called. Resetting the
                        // flag here lets the next onDownloadActive log its hint again.
                        @Override
                        public void onIdle() {
                            mHasShowDownloadActive = false;
                        }


                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Logs raw byte counts under the DML tag, e.g.
                            // totalBytes=2048000,currBytes=512000 when a quarter is done. The hint
                            // below is logged only once per active run.
                            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                                LogUtil.e("下载中，点击下载区域暂停");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            LogUtil.e("下载暂停，点击下载区域继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            LogUtil.e("下载失败，点击下载区域重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                            LogUtil.e("下载完成，点击下载区域重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                            LogUtil.e("安装完成，点击下载区域打开");
                        }
                    });

                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building and sending the request, and reports them
            // through the same loadFail path as SDK errors.
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    //穿山甲Banner广告
    public void loadExpressAd(String codeId, final ViewGroup mExpressContainer, final Activity activity, int expressViewWidth, int expressViewHeight, String PAdPosName) {
        // Requests one banner express ad, sized expressViewWidth by expressViewHeight, for
        // mExpressContainer. loadSuccess is reported as soon as the ad data arrives, before
        // rendering. The view is added only when rendering succeeds, and activity hosts the
        // dislike dialog.
        try {
            // Clearing first hides the old banner while the new one loads. It also leaves the
            // container empty, not stale, if the load fails.
            mExpressContainer.removeAllViews();
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            //step4:创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setImageAcceptedSize(640, 320)
                    //期望模板广告view的size
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
            //step5:请求广告，加载广告数据，返回结果
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.e("load error : " + code + ", " + message);
                    // Clearing again on error keeps the container empty after any failed request.
                    mExpressContainer.removeAllViews();
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is treated like an error: loadFail is reported and
                    // nothing is rendered.
                    if (ads == null || ads.size() == 0) {
                        if (listenner != null) {
                            listenner.loadFail();
                        }
                        return;
                    }
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                    // Only the first ad is used, matching setAdCount(1). Listeners are bound
                    // before render() so that they are in place when rendering reports back.
                    TTNativeExpressAd mTTAd = ads.get(0);
                    bindAdListener(mTTAd, mExpressContainer, activity);
                    mTTAd.render();
                }
            });
        } catch (Exception e) {
            // Because removeAllViews runs inside the try, a null container throws here and is
            // reported as loadFail.
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    //渲染广告controller
    private void bindAdListener(TTNativeExpressAd ad, final ViewGroup mExpressContainer, final Activity activity) {
        // Used by both the banner and feed paths. It attaches the display callbacks, then the
        // dislike handler, and adds a download listener only for interaction type 4.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.e("广告被点击");
                if (listenner != null) {
                    listenner.videoReward();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.e("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged. loadSuccess has already been sent, so the
                // caller gets no further event and the container stays empty from the earlier
                // clear.
                LogUtil.e("render fail:");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.e("render suc:");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                // The container is cleared before adding, so only the newest rendered view stays
                // even when two renders complete. A null view leaves the container empty.
                if (view != null) {
                    mExpressContainer.addView(view);
                }
            }
        });
        //dislike设置
        bindDislikeListener(ad, mExpressContainer, activity);
        //可选，下载监听设置（仅下载类广告）
        if (ad.getInteractionType() != 4) {
            // For any interaction type other than 4 the method stops here, and no download
            // listener is attached.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.e("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtil.e("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.e("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.e("点击安装");
            }
        });
    }

    private void bindDislikeListener(TTNativeExpressAd ad, final ViewGroup mExpressContainer, Activity activity) {
        // All three dislike outcomes report clickCancel, but only choosing a reason removes the
        // banner; cancelling or refusing leaves it showing.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                if (listenner != null) {
                    listenner.clickCancel();
                }
            }

            @Override
            public void onCancel() {
                LogUtil.e("点击取消 ");
                if (listenner != null) {
                    listenner.clickCancel();
                }
            }

            @Override
            public void onRefuse() {
                if (listenner != null) {
                    listenner.clickCancel();
                }
            }
        });
    }

    //首页大图Banner广告
    public void loadExpressAdHomeBig(String codeId, final ViewGroup mExpressContainer, final Activity activity, int expressViewWidth, int expressViewHeight, String PAdPosName) {
        // Sends the same request as loadExpressAd without an image size, but reports success
        // later. loadSuccess comes only when rendering produces a non-null view, and a render
        // failure reports loadFail. The caller therefore hears success only once the banner is
        // actually in the container.
        try {
            mExpressContainer.removeAllViews();
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.e("load error : " + code + ", " + message);
                    mExpressContainer.removeAllViews();
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        if (listenner != null) {
                            listenner.loadFail();
                        }
                        return;
                    }
                    // Unlike loadExpressAd, no loadSuccess is sent here; the render callback
                    // decides success or failure.
                    TTNativeExpressAd mTTAd = ads.get(0);
                    bindAdListenerHomeBig(mTTAd, mExpressContainer, activity, codeId, PAdPosName);
                    mTTAd.render();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    //首页大图广告渲染controller
    private void bindAdListenerHomeBig(TTNativeExpressAd ad, final ViewGroup mExpressContainer, final Activity activity, final String codeId, final String PAdPosName) {
        // Differs from bindAdListener only in when success and failure are reported and in its
        // dislike binder; the download listener is the same.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.e("广告被点击");
                if (listenner != null) {
                    listenner.videoReward();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.e("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.e("render fail:");
                //广告加载错误
                if (listenner != null) {
                    // This loadFail is the first report the caller gets for this ad, since this
                    // path holds back loadSuccess until rendering works.
                    listenner.loadFail();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.e("render suc:");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                if (view != null) {
                    mExpressContainer.addView(view);
                    // A null view leaves the container empty and reports neither success nor
                    // failure.
                    if (listenner != null) {
                        listenner.loadSuccess();
                    }
                }
            }
        });
        //dislike设置
        bindDislikeListenerHomeBig(ad, mExpressContainer, activity);
        //可选，下载监听设置（仅下载类广告）
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.e("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtil.e("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.e("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.e("点击安装");
            }
        });
    }

    private void bindDislikeListenerHomeBig(TTNativeExpressAd ad, final ViewGroup mExpressContainer, Activity activity) {
        // Same as bindDislikeListener, except that onRefuse reports nothing to the listener.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                if (listenner != null) {
                    listenner.clickCancel();
                }
            }

            @Override
            public void onCancel() {
                LogUtil.e("点击取消 ");
                if (listenner != null) {
                    listenner.clickCancel();
                }
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    //信息流广告
    public void loadTTfeedAd(String codeId, final ViewGroup mExpressContainer, final Activity activity, int expressViewWidth, int expressViewHeight, String PAdPosName) {
        // Requests one native express feed ad for mExpressContainer. An empty code id fails fast,
        // as in loadVideoAd. The dislike dialog is bound to the context field cast to Activity.
        try {
            if (codeId == null || "".equals(codeId)) {
                if (listenner != null) {
                    listenner.loadFail();
                }
                return;
            }
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            //step4:创建广告请求参数AdSlot
            float expressViewWidthAim = expressViewWidth;
            // The width is widened to float first (e.g. 350 becomes 350.0f); the height is widened
            // the same way by this call.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setExpressViewAcceptedSize(expressViewWidthAim, expressViewHeight)
                    .build();
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.e("load error : " + code + ", " + message);
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // This inner try keeps exceptions from the cast, binding or render inside the
                    // SDK callback, where they are only printed. loadSuccess has already gone out
                    // by then, so the caller gets no loadFail for them.
                    try {
                        // Logs the list size, with 0 for a null list, before choosing the success
                        // or failure branch.
                        LogUtil.e("onNativeExpressAdLoad" + (list == null ? 0 : list.size()));
                        if (list != null && list.size() > 0) {
                            if (listenner != null) {
                                listenner.loadSuccess();
                            }
                            TTNativeExpressAd ttFeedAd = list.get(0);
                            // The container is cleared only after an ad has arrived, so a failed
                            // request leaves any earlier feed ad in place.
                            mExpressContainer.removeAllViews();
                            bindAdListener(ttFeedAd, mExpressContainer, (Activity) context);
                            ttFeedAd.render();
                        } else {
                            if (listenner != null) {
                                listenner.loadFail();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // As in the other loaders, an exception here is reported as loadFail.
            e.printStackTrace();
            if (listenner != null) {
                listenner.loadFail();
            }
        }
    }

    //插屏广告
    TTNativeExpressAd mTTAdInter;

    /**
     * Loads one interstitial at a fixed 300 by 300 express size and shows it as soon as rendering
     * succeeds, so the context must be an Activity. Unlike the other loaders it has no try block,
     * so an exception while building or sending the request reaches the caller.
     */
    public void loadTTInterAd(String CSJ_Interaction_ID) {
        if (CSJ_Interaction_ID == null || "".equals(CSJ_Interaction_ID)) {
            if (listenner != null) {
                listenner.loadFail();
            }
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_Interaction_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(300, 300)
                .setImageAcceptedSize(640, 320)

                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e("穿山甲插屏onError:" + code + "   " + message);
                if (listenner != null) {
                    listenner.loadFail();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result is reported as loadFail.
                if (list == null || list.size() == 0) {
                    if (listenner != null) {
                        listenner.loadFail();
                    }
                    return;
                }
                LogUtil.e("穿山甲插屏成功:");
                // loadSuccess here only means the ad data arrived; the interstitial is not shown
                // until rendering succeeds.
                if (listenner != null) {
                    listenner.loadSuccess();
                }

                // Kept in a field as the latest interstitial. onRenderSuccess shows the instance
                // it was bound to, even if a second load overwrites the field.
                mTTAdInter = list.get(0);
                bindInterAdListener(mTTAdInter);
                mTTAdInter.render();
            }
        });
    }

    //渲染插屏广告controller
    private void bindInterAdListener(TTNativeExpressAd ad) {
        // Only render success has an effect; clicks, shows and render failures are not reported.
        // If rendering fails, the caller is left with loadSuccess and nothing on screen.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //渲染完成后展示插屏
                ad.showInteractionExpressAd((Activity) context);
            }
        });
        //可选，下载监听设置（仅下载类广告）
        if (ad.getInteractionType() != 4) {
            // As in the banner binders, only interaction type 4 gets a download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Trace: the first active callback finds isDownload false, so it only sets
                // isDownload; the second finds it set and also sets isload. Both flags then stay
                // set for later interstitials on this instance.
                if (isDownload && !isload) {
                    isload = true;
                }
                isDownload = true;
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
}
