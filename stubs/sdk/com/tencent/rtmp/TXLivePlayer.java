/* Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp), served only with Arm Android native libraries:
 * players and pushers accept their calls and report through their listeners as a stream that carries no picture. */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Plays a live stream with no picture: startPlay reports "play begun" on the main thread. */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = TXLiveConstants.PLAY_TYPE_LIVE_RTMP;

    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setRenderMode(int mode) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url, int type) {
        playing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playing && listener != null) {
                listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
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
