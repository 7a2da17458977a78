/*
 * Runnable that releases the data source and then ends the calling thread's message loop.
 */
package com.netease.vcloud.video.capture.impl;

import android.os.Looper;

class DataSourceReleaseTask implements Runnable {
    final ScreenVideoCapturer capturer;

    DataSourceReleaseTask(ScreenVideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void run() {
        this.capturer.dataSource.release();
        // quitSafely lets messages that are already due finish before the looper stops.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quitSafely();
        }

    }
}
