/*
 * Runnable that restarts listening with the capturer's current stored sizes.
 */
package com.netease.vcloud.video.capture.impl;

class RestartListenTask implements Runnable {
    final ScreenVideoCapturer capturer;

    RestartListenTask(ScreenVideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void run() {
        // Stop comes first so a new listen never overlaps the old one.
        this.capturer.stopListen();
        this.capturer.startListen(
                this.capturer.mRequestWidth,
                this.capturer.mRequestHeight,
                this.capturer.mWidth,
                this.capturer.mHeight);
    }
}
