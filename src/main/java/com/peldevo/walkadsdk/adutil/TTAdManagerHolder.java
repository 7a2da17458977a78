/*
 * Keeps a lazily created TTAdManager in a static field and initialises the openadsdk with a fixed
 * configuration for a given app id.
 */
package com.peldevo.walkadsdk.adutil;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 游戏中可全局单例使用，或参考此类做出修改
 */
public class TTAdManagerHolder {

    private static TTAdManager ttAdManager = null;

    /**
     * Fetches the manager on the first call and caches it; if the fetch throws, null is returned
     * and the next call tries again.
     */
    public static TTAdManager get() {
        try {
            if (ttAdManager == null) {
                ttAdManager = TTAdSdk.getAdManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttAdManager;
    }

    public static void initTTAdSdk(Context context, String ttAppId) {
        try {
            // Any exception from init is printed and swallowed, so callers get no sign of failure;
            // the app name is always "APP" and debug logging is off.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(ttAppId)
                    .useTextureView(false)  //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName("APP")
                    .titleBarTheme(1)
                    .allowShowNotify(true)    //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(false)      //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4)  //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
