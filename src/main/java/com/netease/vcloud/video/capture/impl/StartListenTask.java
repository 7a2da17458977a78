package com.netease.vcloud.video.capture.impl;

/**
 * Runnable that starts listening with the capturer's stored requested and actual dimensions, read
 * when it runs.
 */
class StartListenTask implements Runnable {
    final ScreenVideoCapturer capturer;

    StartListenTask(ScreenVideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void run() {
        // Values are read at run time, so later field changes apply.
        this.capturer.startListen(
                this.capturer.mRequestWidth,
                this.capturer.mRequestHeight,
                this.capturer.mWidth,
                this.capturer.mHeight);
    }
}
