/*
 * Receives virtual display state changes for screen capture and only logs them under the
 * "ScreenVideoCapturer" tag. The capturer reference is kept but never read here, so pausing,
 * resuming or stopping the display changes no capture state; any reaction has to be added to these
 * callbacks.
 */
package com.netease.vcloud.video.capture.impl;

import android.hardware.display.VirtualDisplay;

import com.netease.vcloud.video.AbstractLog;

class DisplayCallback extends VirtualDisplay.Callback {
    final ScreenVideoCapturer capturer;

    DisplayCallback(ScreenVideoCapturer capturer) {
        super();
        this.capturer = capturer;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        AbstractLog.d("ScreenVideoCapturer", "VirtualDisplay.Callback->onPaused");
    }

    @Override
    public void onResumed() {
        super.onResumed();
        AbstractLog.d("ScreenVideoCapturer", "VirtualDisplay.Callback->onResumed");
    }

    @Override
    public void onStopped() {
        super.onStopped();
        AbstractLog.d("ScreenVideoCapturer", "VirtualDisplay.Callback->onStopped");
    }
}
