/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The SDK's log goes to android.util.Log. */
package com.netease.transcoding.util;

import android.util.Log;

public class LogUtil {
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil instance() {
        return INSTANCE;
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
