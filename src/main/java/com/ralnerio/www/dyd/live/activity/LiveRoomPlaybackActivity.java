/*
 * Plays back a recorded broadcast inside a vertical pager built from the single room passed in the
 * intent. When a page settles at offset 0, the shared room container (video view plus chat
 * fragment slot) is moved into that page, the player starts that page's URL, and the chat fragment
 * gets that room's data. The player calls back into this activity: the prepared event seeks once
 * to a passed-in time, progress events drive the room fragment's bottom bar, and network status
 * picks the render rotation. Pausing mutes the player and can hand it to a floating window over
 * EventBus; resuming unmutes it and posts a state event.
 */
package com.ralnerio.www.dyd.live.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LiveRoomAudiencePagerAdapter;
import com.ralnerio.www.dyd.live.fragment.TXAudienceFragment;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.javabean.FragmentStateInfoBean;
import com.ralnerio.www.dyd.live.nim.widget.NimController;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import yellow5a5.clearscreenhelper.ClearScreenHelper;
import yellow5a5.clearscreenhelper.IClearEvent;
import yellow5a5.clearscreenhelper.View.RelativeRootView;

public class LiveRoomPlaybackActivity extends BaseFragmentActivity implements ITXVodPlayListener {
    private LiveRoomPlaybackActivity mActivity = this;

    private VerticalViewPager mViewPager;
    private LiveRoomAudiencePagerAdapter liveRoomAudiencePagerAdapter;

    //观看直播列表页数据集合
    private ArrayList<AudienceLiveRoomInfoBean.DataBean> audienceLiveRoomInfoList = new ArrayList<>();

    // 聊天室容器
    private RelativeLayout mRoomContainer;
    // 直播结束布局
    public LinearLayout llLiveFinish;
    // 视频容器
    private TXCloudVideoView mVideoView;
    private FrameLayout mFragmentContainer;
    // 聊天室功能框架
    private FragmentManager mFragmentManager;
    // 观众端聊天室Fragment
    private TXAudienceFragment mRoomFragment = TXAudienceFragment.newInstance();

    // 腾讯云播放SDK
    public TXVodPlayer mTXVodPlayer;
    // 腾讯云播放SDK配置
    private TXVodPlayConfig mTXConfig = new TXVodPlayConfig();

    /**
     * -1 means nothing is loaded yet, so the first settle on page 0 passes the mCurrentItem !=
     * mRoomId check (0 != -1).
     */
    private int mRoomId = -1;
    private boolean mInit = false;
    /**
     * True only after the user pauses with the play button; onResume resumes playback only while
     * this is false.
     */
    private boolean mVideoPause;
    /**
     * Set by startPlay and cleared on play end or stop; the play button uses it to choose between
     * toggling pause and starting again.
     */
    private boolean mPlaying;
    private String videoUrl;

    private ImageView mBackView;
    private long mStartPlayPts;
    /**
     * Time of the last accepted progress update or seek release; progress events within 500 ms of
     * it are dropped.
     */
    private long mTrackingTouchTS;
    /**
     * True while the user is dragging the seek bar, so progress events do not move the thumb under
     * the finger.
     */
    private boolean mStartSeek;

    /**
     * Written on every scroll callback and read by the page transformer to tell which page is
     * current.
     */
    private int mCurrentItem;

    //可清屏的根布局
    public RelativeRootView sampleClearRootLayout;
    //裁剪用到的帮助类
    public ClearScreenHelper mClearScreenHelper;
    //取消裁剪的布局
    public View tvOpenScreen;

    /**
     * Room last passed to the chat fragment; stays null until a page loads, which onPause checks
     * before opening the floating window.
     */
    private AudienceLiveRoomInfoBean.DataBean dataBean;
    public boolean isOpenMiniVideoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保持屏幕处于高亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Besides setting window flags, this call records the playback start time that onDestroy
        // uses.
        initTitleBar();
        setContentView(R.layout.activity_playback);

        initView();
    }

    private void initTitleBar() {
        mStartPlayPts = System.currentTimeMillis();

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Lets content draw under the now transparent status bar while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void initView() {
        // The extra must be present: loading page 0 calls getVideoUrl and getRoomId on this entry.
        AudienceLiveRoomInfoBean.DataBean audienceLiveRoomInfo = (AudienceLiveRoomInfoBean.DataBean) getIntent().getSerializableExtra("audienceLiveRoomInfo");
        audienceLiveRoomInfoList.add(audienceLiveRoomInfo);
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (VerticalViewPager) findViewById(R.id.vp);
        tvOpenScreen = findViewById(R.id.tv_open_screen);
        mBackView = (ImageView) findViewById(R.id.player_exit);
        // Inflated with no parent so the same container can be removed from one page and added to
        // another.
        mRoomContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.live_room_audience_container, null);
        mFragmentContainer = (FrameLayout) mRoomContainer.findViewById(R.id.fragment_container);
        mVideoView = (TXCloudVideoView) mRoomContainer.findViewById(R.id.anchor_video_view);
        // 直播结束布局
        llLiveFinish = (LinearLayout) mRoomContainer.findViewById(R.id.ll_live_finish);

        // 外部存储存在时用于视频缓存
        File sdcardDir = getExternalFilesDir(null);
        // Without external storage no cache folder is set and only the item limit below applies.
        if (sdcardDir != null) {
            mTXConfig.setCacheFolderPath(sdcardDir.getAbsolutePath() + "/thb_cache");
        }
        // 设置播放器缓存个数
        mTXConfig.setMaxCacheItems(10);
        // Created once and reused for every page; startPlay only switches the URL and the render
        // view.
        mTXVodPlayer = new TXVodPlayer(this);
        // 视频渲染方向：RENDER_ROTATION_PORTRAIT 手机正方向、RENDER_ROTATION_LANDSCAPE 手机左旋转
        mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        // 视频填充模式：RENDER_MODE_FULL_FILL_SCREEN 铺满屏幕
        mTXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // 监听视频播放进度回调
        mTXVodPlayer.setVodListener(this);
        // 配置视频播放SDK
        mTXVodPlayer.setConfig(mTXConfig);
        // 设置自动播放
        mTXVodPlayer.setAutoPlay(true);

        // 绑定ViewPager列表
        liveRoomAudiencePagerAdapter = new LiveRoomAudiencePagerAdapter(audienceLiveRoomInfoList);
        // 监听页面滚动并绑定adapter
        setViewPagerListener();
        //滑动取消裁剪
        scrollClearScreen();

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //滑动取消裁剪
    public void scrollClearScreen() {
        // Each call builds a new helper on the clearable root and binds the chat container, so
        // swiping hides or restores the chat UI over the video.
        sampleClearRootLayout = (RelativeRootView) mRoomContainer.findViewById(R.id.layout_rl_clear);
        mClearScreenHelper = new ClearScreenHelper(this, sampleClearRootLayout);
        mClearScreenHelper.bind(mFragmentContainer);
        mClearScreenHelper.setIClearEvent(new IClearEvent() {
            @Override
            public void onClearEnd() {

            }

            @Override
            public void onRecovery() {

            }
        });
    }

    //点击取消裁剪
    public void clickClearScreen() {
        // Toggles between showing the chat UI and showing the open-screen view; clicking that view
        // rebinds the swipe helper and toggles back.
        if (tvOpenScreen.isShown()) {
            tvOpenScreen.setVisibility(View.GONE);
            mFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            tvOpenScreen.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.GONE);
        }
        tvOpenScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollClearScreen();
                clickClearScreen();
            }
        });
    }

    private void setViewPagerListener() {
        // 滚动添加删除聊天室逻辑
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a scroll this is the index of the page at the top; once settled it equals
                // the shown page.
                mCurrentItem = position;
            }
        });

        // 向上滚动替换视频与聊天室ui
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Page view ids are compared with page indexes below, so the transformer treats
                // each page's id as its position.
                ViewGroup viewGroup = (ViewGroup) page;
                // 下滑，移除已经滚动过的页面中的聊天室
                if (position < 0) {
                    if (viewGroup.getId() != mCurrentItem) {
                        // 下滑删除之前page的聊天室
                        View room = viewGroup.findViewById(R.id.room_container);
                        if (room != null && room.getParent() != null && room.getParent() instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup) room.getParent();
                            parent.removeView(room);
                        }
                    }
                }
                // Loads only when the current page is fully settled and differs from the loaded
                // one. Example: first layout gives id 0, mCurrentItem 0, position 0 and mRoomId
                // -1, so page 0 loads; the same callback later sees mRoomId 0 and does nothing.
                if (viewGroup.getId() == mCurrentItem && position == 0 && mCurrentItem != mRoomId) {
                    // 滑到某页时切换room
                    if (mRoomContainer.getParent() != null && mRoomContainer.getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) mRoomContainer.getParent();
                        parent.removeView(mRoomContainer);
                    }

                    loadVideoAndChatRoom(viewGroup, mCurrentItem);
                }
            }
        });
        // 绑定pagerAdapter
        mViewPager.setAdapter(liveRoomAudiencePagerAdapter);
    }

    // 切换播放页时切换播放器与聊天室
    private void loadVideoAndChatRoom(ViewGroup viewGroup, int position) {
        // The fragment goes into the slot inside mRoomContainer, so it moves with the container
        // from page to page.
        if (!mInit) {
            mFragmentManager.beginTransaction().add(mFragmentContainer.getId(), mRoomFragment).commitAllowingStateLoss();
            mInit = true;
        }

        // 设置当前加载播放页
        loadVideo(position);
        loadLiveRoom(position);

        viewGroup.addView(mRoomContainer);

        // 存储当前播放页码
        mRoomId = position;
    }

    // 根据页码加载视频地址并播放
    private void loadVideo(int position) {
        videoUrl = audienceLiveRoomInfoList.get(position).getVideoUrl();

        // 开始播放
        startPlay();
    }

    //传递AudienceList数据数据到RoomFragment
    private void loadLiveRoom(int position) {
        dataBean = audienceLiveRoomInfoList.get(position);
        Bundle args = new Bundle();
        // Written to a static field, so the room id is shared with any code reading
        // NimController.EXTRA_ROOM_ID.
        NimController.EXTRA_ROOM_ID = dataBean.getRoomId();
        args.putSerializable("audienceLiveRoomInfo", dataBean);
        mRoomFragment.setArguments(args);
    }

    /*
     * onNetStatus()
     * 根据视频宽高调整渲染方向
     */
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        // Missing keys read as 0, which falls to the portrait branch.
        int videoWidth = bundle.getInt("VIDEO_WIDTH");
        int videoHeight = bundle.getInt("VIDEO_HEIGHT");

        // Example: 1280 by 720 gives landscape; 720 by 1280 or a square video stays portrait.
        if (videoWidth > videoHeight) {
            // 视频渲染方向：RENDER_ROTATION_LANDSCAPE 手机左旋转
            mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
        } else {
            mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        }
    }

    /*
     * onPlayEvent()
     * 监听音视频播放事件
     * listen video player event
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {

            // 视频准备好后跳转到传入的播放时间(仅一次)

            if (AppConfig.isSeekTo && !TextUtils.isEmpty(getIntent().getStringExtra("currentPlaybackTime"))) {
                Float currentPlaybackTime = Float.parseFloat(getIntent().getStringExtra("currentPlaybackTime"));
                if (currentPlaybackTime > 0) {
                    mTXVodPlayer.seek(currentPlaybackTime);
                    AppConfig.isSeekTo = false;
                }
            }
        }
        // The bottom bar exists only once the room fragment has built its view; an event before
        // that has no bar to update.
        if (mRoomFragment.audienceLiveBottomBar == null) {
            return;
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek) {
                return;
            }
            // Both values are whole seconds, as the time format below treats them.
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            long curTS = System.currentTimeMillis();

            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;
            if (mRoomFragment.audienceLiveBottomBar.seekProgress != null) {
                mRoomFragment.audienceLiveBottomBar.seekProgress.setProgress(progress);
            }
            //格式化目前播放总时长
            if (mRoomFragment.audienceLiveBottomBar.currentPlayTime != null) {
                // Example: progress 3725 and duration 7200 give 01:02:05/02:00:00.
                mRoomFragment.audienceLiveBottomBar.currentPlayTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d/%02d:%02d:%02d",
                        progress / 3600, (progress % 3600) / 60, progress % 60,
                        duration / 3600, (duration % 3600) / 60, duration % 60));
            }
            if (mRoomFragment.audienceLiveBottomBar.seekProgress != null) {
                mRoomFragment.audienceLiveBottomBar.seekProgress.setMax(duration);
            }

        }
        //播放结束
        else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Cleared so the next play-button tap calls startPlay instead of toggling pause.
            mPlaying = false;
            //格式化目前播放总时长
            if (mRoomFragment.audienceLiveBottomBar.currentPlayTime != null) {
                mRoomFragment.audienceLiveBottomBar.currentPlayTime.setText(String.format(Locale.CHINA, "%s", "00:00:00/00:00:00"));
            }
            if (mRoomFragment.audienceLiveBottomBar.startPlay != null) {
                mRoomFragment.audienceLiveBottomBar.startPlay.setBackgroundResource(R.drawable.jz_click_play_selector);
            }
        }

        //获取拖动进度条的值
        mRoomFragment.audienceLiveBottomBar.seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                //格式化拖动中进度条时间
                if (mRoomFragment.audienceLiveBottomBar.totalPlayTime != null)
                    mRoomFragment.audienceLiveBottomBar.totalPlayTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d/%02d:%02d:%02d",
                            progress / 3600, (progress % 3600) / 60, (progress % 3600) % 60,
                            seekBar.getMax() / 3600, (seekBar.getMax() % 3600) / 60, (seekBar.getMax() % 3600) % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the thumb's value in seconds; stamping the time makes progress events
                // in the next 500 ms drop so the thumb does not jump back.
                mTXVodPlayer.seek(seekBar.getProgress());
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        mRoomFragment.audienceLiveBottomBar.startPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While playing, the tap toggles pause and resume; after play end it starts the
                // same URL again from the beginning.
                if (mPlaying) {
                    //mVideoPause为true时恢复播放，否则暂停
                    if (mVideoPause) {
                        mTXVodPlayer.resume();
                        if (mRoomFragment.audienceLiveBottomBar.startPlay != null) {
                            mRoomFragment.audienceLiveBottomBar.startPlay.setBackgroundResource(R.drawable.jz_click_pause_selector);
                        }
                    } else {
                        mTXVodPlayer.pause();
                        if (mRoomFragment.audienceLiveBottomBar.startPlay != null) {
                            mRoomFragment.audienceLiveBottomBar.startPlay.setBackgroundResource(R.drawable.jz_click_play_selector);
                        }
                    }
                    // Flipped after acting, so the flag describes the state the tap just produced.
                    mVideoPause = !mVideoPause;
                } else {
                    if (mRoomFragment.audienceLiveBottomBar.startPlay != null) {
                        mRoomFragment.audienceLiveBottomBar.startPlay.setBackgroundResource(R.drawable.jz_click_pause_selector);
                    }
                    // 开始播放
                    startPlay();
                }
            }
        });
    }

    private void startPlay() {
        // Binds the shared video view on every start, since the container moves between pages.
        mTXVodPlayer.setPlayerView(mVideoView);
        mTXVodPlayer.startPlay(videoUrl);
        mPlaying = true;
    }

    private void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            // Cleared first so no playback events reach this activity after the stop.
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(clearLastFrame);
            mPlaying = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(false);
            // A user pause survives leaving and returning to the screen.
            if (!mVideoPause) {
                mTXVodPlayer.resume();
            }
        }

        // Every resume turns the floating window back on for the next pause.
        isOpenMiniVideoPlay = true;

        FragmentStateInfoBean fragmentStateInfoBean = new FragmentStateInfoBean();
        fragmentStateInfoBean.setFragmentState("onResume");
        EventBus.getDefault().post(fragmentStateInfoBean);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is only muted, not paused, so playback can go on in the floating window.
        mTXVodPlayer.setMute(true);

        // Set to true again in every onResume, so the floating window is used unless something
        // clears the flag before pausing; it needs a loaded recording.
        if (isOpenMiniVideoPlay && dataBean != null) {
            miniWindowVideoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // true also clears the last rendered frame; the player reference is dropped afterwards.
        stopPlay(true);
        mTXVodPlayer = null;
        long endPushPts = System.currentTimeMillis();
        // Whole seconds between the start stamp and teardown; integer division drops the
        // remainder.
        long watchSec = (endPushPts - mStartPlayPts) / 1000;
    }

    @Override
    public void onBackPressed() {
        // Removing the fragment before finishing closes its chat room early instead of waiting
        // for activity teardown.
        if (mRoomFragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(mRoomFragment).commitAllowingStateLoss();
        }
        finish();
    }

    /**
     * 离开视频后悬浮播放界面
     */
    public void miniWindowVideoPlay() {
        FragmentStateInfoBean fragmentStateInfoBean = new FragmentStateInfoBean();
        fragmentStateInfoBean.setFragmentState("onPause");
        fragmentStateInfoBean.setContext(this);
        // Read before posting, so it is the position at the moment the activity pauses.
        fragmentStateInfoBean.setCurrentPlaybackTime(mTXVodPlayer.getCurrentPlaybackTime()); //当前回放播放的时间
        fragmentStateInfoBean.setUrl(dataBean.getVideoUrl());
        fragmentStateInfoBean.setPlayTag("playTag");
        fragmentStateInfoBean.setId(dataBean.getId());
        fragmentStateInfoBean.setmTXVodPlayer(mTXVodPlayer);
        fragmentStateInfoBean.setmVideoView(mVideoView);
        EventBus.getDefault().post(fragmentStateInfoBean);
    }
}
