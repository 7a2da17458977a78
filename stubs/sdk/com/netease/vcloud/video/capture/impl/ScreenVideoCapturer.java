/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The screen capturer: the sizes
 * asked for are kept, no screen is projected or read. */
package com.netease.vcloud.video.capture.impl;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

public class ScreenVideoCapturer {
    final DataSource dataSource = new DataSource();
    final Handler mHandler = new Handler(Looper.getMainLooper());
    MediaProjection.Callback mMediaProjectionCallback;
    int mRequestWidth;
    int mRequestHeight;
    int mWidth;
    int mHeight;

    void startListen(int requestWidth, int requestHeight, int width, int height) {
        mRequestWidth = requestWidth;
        mRequestHeight = requestHeight;
        mWidth = width;
        mHeight = height;
    }

    void stopListen() {
    }

    void destroyProjection() {
    }

    /** Where captured frames would come from. */
    static class DataSource {
        void init(Context context) {
        }

        void release() {
        }
    }
}
