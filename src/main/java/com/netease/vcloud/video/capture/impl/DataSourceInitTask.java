/*
 * Runnable that initialises the capturer's data source with the given context on whichever thread
 * runs it.
 */
package com.netease.vcloud.video.capture.impl;

import android.content.Context;

class DataSourceInitTask implements Runnable {
    final ScreenVideoCapturer capturer;
    final Context context;

    DataSourceInitTask(ScreenVideoCapturer capturer, Context context) {
        this.capturer = capturer;
        this.context = context;
    }

    @Override
    public void run() {
        this.capturer.dataSource.init(this.context);
    }
}
