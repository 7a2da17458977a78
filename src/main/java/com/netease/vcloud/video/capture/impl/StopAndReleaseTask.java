/*
 * Runnable that stops listening and then tears down the projection, in that order.
 */
package com.netease.vcloud.video.capture.impl;

class StopAndReleaseTask implements Runnable {
    final ScreenVideoCapturer capturer;

    StopAndReleaseTask(ScreenVideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void run() {
        this.capturer.stopListen();
        this.capturer.destroyProjection();
        this.capturer.mHandler.removeCallbacks(null);
    }
}
