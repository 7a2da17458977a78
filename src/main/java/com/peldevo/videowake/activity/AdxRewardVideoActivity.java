/*
 * Builds its whole screen in code: a black frame with a centred VideoView, a tappable title strip
 * along the bottom and a hidden close label at the top end. The listener is taken from the
 * ManageUtil singleton once in onCreate and cleared in finish after onAdClosed, so the closed
 * event is sent at most once however finish is reached.
 */
package com.peldevo.videowake.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldevo.taskappinstall.util.AppUtil;
import com.peldevo.videowake.ad.ManageUtil;
import com.peldevo.videowake.ad.VideoRewardListener;
import com.peldevo.videowake.model.VideoAdEntity;
import com.peldevo.videowake.util.UploadUtil;

/**
 * Plays an ADX video ad (extra "mBidEntity") full screen and tells the listener that
 * ManageVideoAd.showAD left in ManageUtil, and the ADX server (UploadUtil: 1 shown, 2 clicked,
 * 3 played to the end), what happens: shown and started at once; a tap on the video or its title
 * opens the app it advertises; once the video ends (or can't play) a close button appears.
 */
public class AdxRewardVideoActivity extends Activity {

    private VideoRewardListener listener;
    private VideoAdEntity.Info info;
    private TextView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = ManageUtil.getSingleton().getRequestDataListener();
        // The extra must hold a VideoAdEntity with an Info; a missing extra or a null info makes
        // this line or the title line below throw.
        info = ((VideoAdEntity) getIntent().getSerializableExtra("mBidEntity")).getInfo();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView title = new TextView(this);
        title.setText(info.getTitle());
        title.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp, so it shrinks visually on denser screens.
        title.setPadding(40, 30, 40, 30);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(40, 30, 40, 30);
        // Stays hidden until playback completes or fails, so this button cannot close the ad
        // before then.
        close.setVisibility(View.GONE);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        View.OnClickListener openApp = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, so each tap sends its own click report, listener call and
                // launch.
                UploadUtil.uploadStatics(AdxRewardVideoActivity.this, 2);
                if (listener != null) {
                    listener.onAdClick();
                }
                AppUtil.launchApp(AdxRewardVideoActivity.this, info.getApp_package(), "");
            }
        };
        video.setOnClickListener(openApp);
        title.setOnClickListener(openApp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden finish, so the listener gets onAdClosed.
                finish();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion is reported to the server and the listener before the close button
                // appears.
                UploadUtil.uploadStatics(AdxRewardVideoActivity.this, 3);
                if (listener != null) {
                    listener.onVideoPlayComplete();
                }
                close.setVisibility(View.VISIBLE);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                close.setVisibility(View.VISIBLE);
                // Returning true marks the error handled, so VideoView shows no error dialog and
                // does not call the completion listener; a failed video therefore never sends the
                // play-complete report.
                return true;
            }
        });
        video.setVideoURI(Uri.parse(info.getVideo_url()));
        // May be called before the surface exists; VideoView begins playback once it is ready.
        video.start();
        // The show report and both start callbacks fire right after start is requested, not when
        // frames appear.
        UploadUtil.uploadStatics(this, 1);
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoPlayStart();
        }
    }

    @Override
    public void finish() {
        // Nulling the listener after onAdClosed makes any later finish call skip the report.
        if (listener != null) {
            listener.onAdClosed();
            listener = null;
        }
        super.finish();
    }
}
