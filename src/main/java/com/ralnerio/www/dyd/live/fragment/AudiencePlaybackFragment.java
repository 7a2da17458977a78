/*
 * Plays a recorded replay. onCreateView reads the URL from the hosting activity's intent under
 * EXTRA_URL and gives it to the PlaybackJzvdStd player, and the exit view triggers the activity's
 * back handling. onPause pauses playback and sets isPlayResume, so the next onResume continues
 * playback only after this fragment paused it. All videos are released when the fragment is
 * destroyed.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.widget.PlaybackJzvdStd;

public class AudiencePlaybackFragment extends BaseLiveFragment {

    public static final String EXTRA_URL = "extra_url";

    private boolean isPlayResume;               // 暂停后返回时是否继续播放
    private String mUrl = "";                   // 回放地址
    private View mParentView;
    /**
     * Static, so it holds the start layout of the most recently created fragment's player and is
     * shared by every instance.
     */
    public static LinearLayout startLayout;     // 播放器开始按钮布局
    private PlaybackJzvdStd myJzvdStd;          // 回放播放器
    //返回
    View mBackView;                             // mBackView返回键

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_playback, container, false);
        initView();
        return mParentView;
    }

    // 底部动态布局
    public void attachBottomBarToFragment(AudienceLiveBottomBar liveBottomBar) {
        liveBottomBar.setMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        liveBottomBar.setCaptureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The URL comes from the activity's intent, not from fragment arguments, and replaces the
        // empty default.
        mUrl = getActivity().getIntent().getStringExtra(EXTRA_URL);
        mBackView =mParentView.findViewById(R.id.player_exit);

        myJzvdStd = (PlaybackJzvdStd) mParentView.findViewById(R.id.jz_video);
        // A static setting, so it applies to every PlaybackJzvdStd player, not just this one.
        PlaybackJzvdStd.setVideoImageDisplayType(PlaybackJzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);

        startLayout=myJzvdStd.getStartLayout();
        myJzvdStd.setPlayTag("playback");
        myJzvdStd.setUp(mUrl, "");

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only in onPause, so the first onResume after creation does not call
        // goOnPlayOnResume.
        if(isPlayResume){
            PlaybackJzvdStd.goOnPlayOnResume();
            isPlayResume =false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaybackJzvdStd.goOnPlayOnPause();
        isPlayResume =true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlaybackJzvdStd.releaseAllVideos();
    }
}
