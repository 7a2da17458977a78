/* Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp), served only with Arm Android native libraries:
 * players and pushers accept their calls and report through their listeners as a stream that carries no picture. */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Pushes a stream with no picture: startPusher reports "connected" then "push begun" on the main
 * thread. There is no camera, so no frame reaches the video process listener.
 */
public class TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public boolean switchCamera() {
        return true;
    }

    public boolean setMirror(boolean enable) {
        return true;
    }

    public int startPusher(String url) {
        pushing = true;
        main.post(() -> report(TXLiveConstants.PUSH_EVT_CONNECT_SUCC));
        main.post(() -> report(TXLiveConstants.PUSH_EVT_PUSH_BEGIN));
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    private void report(int event) {
        if (pushing && listener != null) {
            listener.onPushEvent(event, new Bundle());
        }
    }

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int texture, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }
}
