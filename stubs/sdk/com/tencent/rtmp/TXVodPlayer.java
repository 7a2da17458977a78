/* Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp), served only with Arm Android native libraries:
 * players and pushers accept their calls and report through their listeners as a stream that carries no picture. */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays a recording with no picture and no length: startPlay reports "prepared", and when it plays
 * at once (auto play) "begun", progress 0 of 0 and "ended", all on the main thread.
 */
public class TXVodPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startPlay(String url) {
        playing = true;
        report(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
        if (autoPlay) {
            report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            Bundle progress = new Bundle();
            progress.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, 0);
            progress.putInt(TXLiveConstants.EVT_PLAY_DURATION, 0);
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
            report(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        }
        return 0;
    }

    private void report(int event, Bundle param) {
        main.post(() -> {
            if (playing && listener != null) {
                listener.onPlayEvent(this, event, param);
            }
        });
    }

    /** The recording has no length: every seek lands at 0. */
    public void seek(float seconds) {
    }

    public float getCurrentPlaybackTime() {
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean mute) {
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }
}
