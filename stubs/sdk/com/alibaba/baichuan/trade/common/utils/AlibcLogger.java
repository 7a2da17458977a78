/* Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which is not served: no Taobao app or
 * trade service is here, so opening a page answers the failure callback. */
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

public class AlibcLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
