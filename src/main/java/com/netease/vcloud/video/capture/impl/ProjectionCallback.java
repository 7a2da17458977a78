/*
 * Relays the end of a screen projection to the capturer's own projection callback.
 */
package com.netease.vcloud.video.capture.impl;

import android.media.projection.MediaProjection;

class ProjectionCallback extends MediaProjection.Callback {
    final ScreenVideoCapturer capturer;

    ProjectionCallback(ScreenVideoCapturer capturer) {
        super();
        this.capturer = capturer;
    }

    @Override
    public void onStop() {
        // The field is read at stop time, so it may be set or cleared after registration.
        if (capturer.mMediaProjectionCallback != null) {
            capturer.mMediaProjectionCallback.onStop();
        }
    }
}
