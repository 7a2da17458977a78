/*
 * Carries one player notification as a single object: the event id, its Bundle of parameters and
 * the player that raised it. The fields are package-private, so classes in this package can also
 * use them directly.
 */
package com.ralnerio.www.dyd.live.javabean;

import android.os.Bundle;

import com.tencent.rtmp.TXVodPlayer;

//播放状态接收通知
public class TXVodPlayerStateBean {
    /**
     * 事件 ID
     */
    int event;

    /**
     * 参数
     */
    Bundle param;

    TXVodPlayer player;

    public TXVodPlayer getPlayer() {
        return player;
    }

    public void setPlayer(TXVodPlayer player) {
        this.player = player;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Bundle getParam() {
        return param;
    }

    public void setParam(Bundle param) {
        this.param = param;
    }
}
