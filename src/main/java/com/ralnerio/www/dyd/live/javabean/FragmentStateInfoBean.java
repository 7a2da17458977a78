/*
 * Mutable holder that passes a video page's playback state around: its state string, Android
 * context, url, id, play tag and current playback time, together with the player object and the
 * view it renders into. Every accessor only reads or writes its field, with no checks and no
 * defaults, so unset fields stay null or 0. Stored objects are kept by reference, so the caller
 * and this bean share the same player and view.
 */
package com.ralnerio.www.dyd.live.javabean;

import android.content.Context;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FragmentStateInfoBean {
    private String fragmentState;

    /**
     * Kept as a strong reference, so whatever context is stored here stays reachable for as long
     * as this bean does.
     */
    private Context context;

    private String url;

    private String id;

    private String playTag;

    /**
     * 当前的播放时间
     */
    private float currentPlaybackTime;

    private TXVodPlayer mTXVodPlayer;
    private TXCloudVideoView mVideoView;

    public String getFragmentState() {
        return fragmentState;
    }

    public void setFragmentState(String fragmentState) {
        this.fragmentState = fragmentState;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public float getCurrentPlaybackTime() {
        return currentPlaybackTime;
    }

    public void setCurrentPlaybackTime(float currentPlaybackTime) {
        this.currentPlaybackTime = currentPlaybackTime;
    }

    public TXVodPlayer getmTXVodPlayer() {
        return mTXVodPlayer;
    }

    public void setmTXVodPlayer(TXVodPlayer mTXVodPlayer) {
        this.mTXVodPlayer = mTXVodPlayer;
    }

    public TXCloudVideoView getmVideoView() {
        return mVideoView;
    }

    public void setmVideoView(TXCloudVideoView mVideoView) {
        this.mVideoView = mVideoView;
    }
}
