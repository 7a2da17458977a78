/* Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp), served only with Arm Android native libraries:
 * players and pushers accept their calls and report through their listeners as a stream that carries no picture. */
package com.tencent.rtmp;

/** Encoder settings; with nothing encoded they are accepted and not used. */
public class TXLivePushConfig {
    public void setVideoResolution(int resolution) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setAutoAdjustBitrate(boolean enable) {
    }

    public void setVideoFPS(int fps) {
    }

    public void setEnableZoom(boolean enable) {
    }

    public void setHomeOrientation(int orientation) {
    }
}
