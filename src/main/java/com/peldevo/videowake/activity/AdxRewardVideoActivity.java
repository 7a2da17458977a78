package com.peldevo.videowake.activity;

import android.app.Activity;
import android.os.Bundle;

import com.peldevo.videowake.ad.ManageUtil;
import com.peldevo.videowake.ad.VideoRewardListener;

/**
 * The screen an ADX video ad (extra "mBidEntity") plays in; it tells the listener that
 * ManageVideoAd.showAD left in ManageUtil that the ad shows and plays, and, when it closes, that it
 * played to the end and closed.
 */
public class AdxRewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoRewardListener listener = ManageUtil.getSingleton().getRequestDataListener();
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoPlayStart();
        }
    }

    @Override
    public void finish() {
        VideoRewardListener listener = ManageUtil.getSingleton().getRequestDataListener();
        if (listener != null) {
            listener.onVideoPlayComplete();
            listener.onAdClosed();
        }
        super.finish();
    }
}
