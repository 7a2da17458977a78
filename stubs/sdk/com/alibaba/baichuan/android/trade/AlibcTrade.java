/* Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served: no Taobao app or
 * trade service is here, so opening a page answers the failure callback. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;

import java.util.Map;

public class AlibcTrade {
    /** The failure of every page: the Taobao app and the trade service are absent. */
    private static final int APP_ABSENT = 1;

    /** Answers onFailure on the main thread, as when the Taobao app is not installed. */
    public static void openByUrl(Activity activity, String identity, String url, Object webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, Object taokeParams, Map<String, String> exParams,
                                AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(APP_ABSENT, "the Taobao app is not installed: " + url));
    }
}
