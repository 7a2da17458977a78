/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The SDK's log goes to android.util.Log. */
package com.netease.vcloud.video;

import android.util.Log;

public class AbstractLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
