/*
 * Loads one rewarded-video ad and launches the screen that plays it. loadAD starts a background
 * thread that builds a request URL from channel, OAID and IMEI, fetches and parses the response,
 * picks one candidate, and then reports success or failure to the listener on the UI thread.
 * Results are stored through publish, which discards any result from a load that a newer loadAD
 * call has replaced. showAD later hands the stored entity to AdxRewardVideoActivity and registers
 * the listener in ManageUtil, and it permits one show per successful load.
 */
package com.peldevo.videowake.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peldevo.base.LogUtilBase;
import com.peldevo.taskappinstall.util.StringUtilMy;
import com.peldevo.videowake.activity.AdxRewardVideoActivity;
import com.peldevo.videowake.model.VideoAdEntity;
import com.peldevo.videowake.util.Contant;
import com.peldevo.videowake.util.MyGet_1;
import com.peldevo.videowake.util.ParseData;
import com.peldevo.videowake.util.PhoneUtils;

import java.util.List;

public class ManageVideoAd implements View.OnClickListener {
    private Activity activity;
    private int APP_CHANNEL;
    private String oaid;
    private VideoRewardListener requestDataListener;
    private volatile boolean isReadyOK = false;
    private volatile boolean hasShownOK = false;
    private volatile VideoAdEntity mBidEntity = null;
    /**
     * Incremented by every loadAD call; background threads hold the value from their own start and
     * publish compares it, so only the newest request can change state.
     */
    private int loadGeneration = 0;


    public ManageVideoAd(Activity activity, int app_channel, String oaid) {
        this.activity = activity;
        this.APP_CHANNEL = app_channel;
        this.oaid = oaid;
        isReadyOK = false;
        hasShownOK = false;

        // Copied into process-wide statics so UploadUtil can build report URLs without a reference
        // to this manager.
        Contant.APP_CHANNEL = app_channel;
        Contant.oaidStr = oaid;
    }


    /**
     * 设置广告事件回调监听
     *
     * @param videoAdListener
     */
    public void setVideoRewardListener(VideoRewardListener videoAdListener) {
        requestDataListener = videoAdListener;
    }

    /**
     * With no activity, the failure is reported synchronously on the caller's thread and no thread
     * is started.
     */
    public void loadAD() {
        if (activity == null) {
            if (requestDataListener != null) {
                requestDataListener.onLoadFail("上下文参数为空");
            }
            return;
        }
        final int generation;
        // The counter increment and the state reset happen under the same lock publish uses, so a
        // finishing older thread can't slip a result in between.
        synchronized (this) {
            generation = ++loadGeneration;
            mBidEntity = null;
            isReadyOK = false;
            hasShownOK = false;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String imei = PhoneUtils.getImei(activity);
                    // IMEI is empty on Android 10 and above or without phone-state permission; the
                    // parameter is still sent, with an empty value.
                    String url = Contant.url + "channel_id=" + APP_CHANNEL + "&oaid=" + oaid + "&imei=" + imei;
                    LogUtilBase.e("url=" + url);
                    String response = MyGet_1.getWebInfo(url);
                    LogUtilBase.e("response=" + response);
                    if (StringUtilMy.stringAvalable(response)) {
                        List<VideoAdEntity> list = ParseData.getList(activity, response);
                        if (list != null && list.size() > 0) {
                            LogUtilBase.e("list.size=" + list.size());
                            VideoAdEntity picked = null;
                            try {
                                // A single candidate is used as is; otherwise a random index is
                                // drawn, and an index outside 0 to size-1 or any exception falls
                                // back to the first entry.
                                if (list.size() == 1) {
                                    picked = list.get(0);
                                } else {
                                    int index = StringUtilMy.random_my(0, list.size() - 1);
                                    if (index >= 0 && index <= (list.size() - 1)) {
                                        picked = list.get(index);
                                    } else {
                                        picked = list.get(0);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                picked = list.get(0);
                            }
                            // A false result means a newer loadAD has started, so this thread
                            // exits without calling the listener and callers only hear about the
                            // latest request.
                            if (!publish(generation, picked, true)) {
                                return;
                            }
                            if (requestDataListener != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestDataListener.onLoadSuccess();
                                    }
                                });
                            }
                        } else {
                            // Parsing produced no usable entity, for example every entry was
                            // filtered out or the JSON failed, so the state is cleared and the
                            // load fails.
                            if (!publish(generation, null, false)) {
                                return;
                            }
                            if (requestDataListener != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestDataListener.onLoadFail("未获取到可用广告");
                                    }
                                });

                            }
                        }
                    } else {
                        if (!publish(generation, null, false)) {
                            return;
                        }
                        if (requestDataListener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestDataListener.onLoadFail("请求失败");
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown during the request or parsing is reported as a failed
                    // request, but only if this is still the current load.
                    if (!publish(generation, null, false)) {
                        return;
                    }
                    if (requestDataListener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestDataListener.onLoadFail("请求失败");
                            }
                        });

                    }
                }
            }
        }.start();
    }


    /**
     * Synchronized with the reset in loadAD; for example, if load 1 finishes after load 2 started,
     * generation 1 differs from loadGeneration 2 and nothing is written.
     */
    private synchronized boolean publish(int generation, VideoAdEntity entity, boolean ready) {
        if (generation != loadGeneration) {
            return false;
        }
        mBidEntity = entity;
        isReadyOK = ready;
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 广告是否加载成功
     */
    public boolean isAdReady() {
        return isReadyOK;
    }

    /**
     * 广告是否已经展示过
     */
    public boolean hasShown() {
        return hasShownOK;
    }


    /**
     * Failures here are reported synchronously on the caller's thread, unlike the load results.
     */
    public void showAD() {
        // A second show needs a fresh loadAD, which is the only place hasShownOK is cleared.
        if (hasShownOK) {
            if (requestDataListener != null) {
                requestDataListener.onLoadFail("广告已经展示过，请重新加载广告");
            }
            return;
        }
        // Both must be set; publish sets them together only on a successful load, and the flag is
        // cleared below so a repeated call falls to the not-ready branch.
        if (mBidEntity != null && isReadyOK) {
            try {
                // The video screen receives the listener only through this shared holder, so it
                // must be set before the activity starts.
                ManageUtil.getSingleton().setVideoRewardListener(requestDataListener);
                isReadyOK = false;
                hasShownOK = true;
                Intent mIntent = new Intent(activity, AdxRewardVideoActivity.class);
                // The entity travels as an Intent extra, so VideoAdEntity has to be a type Intent
                // can carry; if it isn't, the exception is only logged, after the flags were
                // already changed.
                mIntent.putExtra("mBidEntity", mBidEntity);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtilBase.e("异常");
            }
        } else {
            if (requestDataListener != null) {
                requestDataListener.onLoadFail("广告未准备好，请稍后");
            }
        }
    }
}
