/*
 * Shows a live stream to a viewer inside a vertical pager. One room container holding the video
 * view, a room fragment and a finish banner is moved onto whichever page settles. initView reads
 * the room from the intent and sets up the player and pager. The page transformer then calls
 * loadVideoAndChatRoom, which starts RTMP playback and passes the room data to the fragment.
 * Lifecycle callbacks pause, mute and resume the single player and post FragmentStateInfoBean
 * events on the EventBus so a mini window can react when the screen pauses.
 */
package com.ralnerio.www.dyd.live.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.adapter.LiveRoomAudiencePagerAdapter;
import com.ralnerio.www.dyd.live.fragment.TXAudienceFragment;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.javabean.FragmentStateInfoBean;
import com.ralnerio.www.dyd.live.nim.widget.NimController;
import com.ralnerio.www.dyd.live.widget.MiniWindowVideoPlay;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import yellow5a5.clearscreenhelper.ClearScreenHelper;
import yellow5a5.clearscreenhelper.IClearEvent;
import yellow5a5.clearscreenhelper.View.RelativeRootView;

/**
 * 观众直播间
 */

public class LiveRoomAudienceActivity extends AppCompatActivity {
    private LiveRoomAudienceActivity mActivity = this;

    /**
     * Index of the page being scrolled, as last reported by onPageScrolled; the page transformer
     * compares it with each page's view id.
     */
    private int mCurrentItem;
    private VerticalViewPager mViewPager;
    private ImageView mBackView;
    public LinearLayout llLiveFinish;//直播结束提示

    private FragmentManager mFragmentManager;
    private RelativeLayout mRoomContainer;
    private FrameLayout mFragmentContainer;
    private TXCloudVideoView mVideoView;
    private LiveRoomAudiencePagerAdapter liveRoomAudiencePagerAdapter;
    public TXLivePlayer mLivePlayer;
    /**
     * Rooms shown by the pager; initView fills it with exactly one entry from the intent, so only
     * position 0 is ever loaded.
     */
    private ArrayList<AudienceLiveRoomInfoBean.DataBean> audienceLiveRoomInfoList = new ArrayList<>();
    /**
     * Room currently loaded; set by loadLiveRoom and read by miniWindowVideoPlay, so it stays null
     * until the first page has loaded.
     */
    private AudienceLiveRoomInfoBean.DataBean dataBean;
    /**
     * A single fragment instance reused for every room; only its arguments change between rooms.
     */
    private TXAudienceFragment mRoomFragment = TXAudienceFragment.newInstance();

    public String playTag = "";
    /**
     * Set elsewhere; while true, onPause leaves the player running and unmuted.
     */
    public boolean isOpenInputActivity = false;
    /**
     * Position of the room currently attached, or -1 before any load. It stops the transformer
     * from reloading a page that is already showing.
     */
    private int mRoomId = -1;
    /**
     * Guards the one-time add of mRoomFragment into mFragmentContainer.
     */
    private boolean mInit = false;

    protected TXLivePlayConfig mTXLivePlayConfig;
    /**
     * Reset to true on every onResume; while true, onPause posts the mini-window event.
     */
    public boolean isOpenMiniVideoPlay = true;

    public ClearScreenHelper mClearScreenHelper;
    public RelativeRootView sampleClearRootLayout;
    public View tvOpenScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs before setContentView so the window and status-bar flags are in place when the
        // layout is first drawn.
        initTitleBar();
        setContentView(R.layout.live_room_audience_activity);
        initView();
    }

    private void initTitleBar() {
        Window window = getWindow();
        //取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //状态栏背景设为透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Lets content draw under the status bar, which is transparent on Lollipop and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    public void initView() {
        // The returned instance is not stored here.
        MiniWindowVideoPlay.getInstance();
        playTag = getIntent().getStringExtra("PLAY_TAG");

        AudienceLiveRoomInfoBean.DataBean audienceLiveRoomInfo = (AudienceLiveRoomInfoBean.DataBean) getIntent().getSerializableExtra("audienceLiveRoomInfo");
        // If the extra is missing, a null entry is added and loadLiveVideo would fail on
        // getPlayUrl.
        audienceLiveRoomInfoList.add(audienceLiveRoomInfo);

        mFragmentManager = getSupportFragmentManager();
        mViewPager = (VerticalViewPager) findViewById(R.id.vp);
        tvOpenScreen = findViewById(R.id.tv_open_screen);
        mBackView = (ImageView) findViewById(R.id.player_exit);
        // Inflated with no parent so it can be attached to and detached from pager pages as the
        // current room changes.
        mRoomContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.live_room_audience_container, null);
        mFragmentContainer = (FrameLayout) mRoomContainer.findViewById(R.id.fragment_container);
        mVideoView = (TXCloudVideoView) mRoomContainer.findViewById(R.id.anchor_video_view);
        llLiveFinish = (LinearLayout) mRoomContainer.findViewById(R.id.ll_live_finish);

        mLivePlayer = new TXLivePlayer(mActivity);
        mTXLivePlayConfig = new TXLivePlayConfig();
        //自动调整缓冲时间，传入缓冲最小&&最大值，单位s
        mTXLivePlayConfig.setAutoAdjustCacheTime(true);
        mTXLivePlayConfig.setMaxAutoAdjustCacheTime(2.0f);
        // With minimum and maximum both 2.0, the automatic adjustment keeps the cache at 2 s.
        mTXLivePlayConfig.setMinAutoAdjustCacheTime(2.0f);
        mLivePlayer.setConfig(mTXLivePlayConfig);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        liveRoomAudiencePagerAdapter = new LiveRoomAudiencePagerAdapter(audienceLiveRoomInfoList);

        // Installs the listeners before setting the adapter, which happens at the end of
        // setViewPagerListener, so the first page layout already runs through the transformer.
        setViewPagerListener();

        this.scrollClearScreen();
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 将滑动清屏手势绑定到房间内容容器上。
     */
    public void scrollClearScreen() {
        sampleClearRootLayout = (RelativeRootView) mRoomContainer.findViewById(R.id.layout_rl_clear);
        mClearScreenHelper = new ClearScreenHelper(this, sampleClearRootLayout);
        // The swipe gesture hides or restores mFragmentContainer; the video view in the same
        // container is not bound.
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

    public void clickClearScreen() {
        // Toggles between the room UI and the tvOpenScreen button; isShown also depends on the
        // visibility of its parents.
        if (tvOpenScreen.isShown()) {
            tvOpenScreen.setVisibility(View.GONE);
            mFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            tvOpenScreen.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.GONE);
        }


        // The button rebinds the swipe helper and toggles again, so tapping it brings the room UI
        // back.
        tvOpenScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollClearScreen();
                clickClearScreen();
            }
        });
    }

    private void setViewPagerListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the index of the top visible page while a swipe is in progress.
                mCurrentItem = position;
            }
        });

        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewGroup view = (ViewGroup) page;
                // A page that has moved off above (negative position) and is not the current one
                // loses any room_container child, so the shared views are not left on a page that
                // has gone away.
                if (position < 0 && view.getId() != mCurrentItem) {
                    View roomContainer = view.findViewById(R.id.room_container);
                    if (roomContainer != null) {
                        if (roomContainer.getParent() != null && roomContainer.getParent() instanceof ViewGroup) {
                            ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                        }
                    }
                }

                // The load runs only when the current page is fully settled at position 0.
                if (view.getId() == mCurrentItem && position == 0) {
                    if (mCurrentItem != mRoomId) {
                        // A view can have only one parent, so the container is detached from its
                        // previous page before addView in loadVideoAndChatRoom.
                        if (mRoomContainer.getParent() != null && mRoomContainer.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mRoomContainer.getParent()).removeView(mRoomContainer);
                        }
                        loadVideoAndChatRoom(view, mCurrentItem);
                    }
                }
            }
        });
        mViewPager.setAdapter(liveRoomAudiencePagerAdapter);


    }


    private void loadVideoAndChatRoom(ViewGroup viewGroup, int position) {

        if (!mInit) {
            // Allowing state loss lets the commit go through even if it runs after the activity
            // state has been saved.
            mFragmentManager.beginTransaction().add(mFragmentContainer.getId(), mRoomFragment).commitAllowingStateLoss();
            mInit = true;
        }

        loadLiveVideo(position);
        loadLiveRoom(position);

        // Attached after playback and arguments are set up. The caller has already removed the
        // container from any earlier parent.
        viewGroup.addView(mRoomContainer);

        // Recording the position makes later transform calls for the same settled page skip
        // loading it again.
        mRoomId = position;

    }

    private void loadLiveVideo(int position) {

        String playUrl = audienceLiveRoomInfoList.get(position).getPlayUrl();

        mLivePlayer.setPlayerView(mVideoView);
        // Reuses the one player for every room, pointing it at the shared video view.
        mLivePlayer.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Event -2301 shows the finish banner and event 2009 hides it again; all other
                // events leave it unchanged.
                if (event == -2301) {
                    llLiveFinish.setVisibility(View.VISIBLE);
                } else if (event == 2009) {
                    llLiveFinish.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });

    }

    private void loadLiveRoom(int position) {
        dataBean = audienceLiveRoomInfoList.get(position);
        Bundle args = new Bundle();

        // Publishes the room id through a static field, so any code reading NimController sees the
        // most recently loaded room.
        NimController.EXTRA_ROOM_ID = dataBean.getRoomId();
        args.putSerializable("audienceLiveRoomInfo", dataBean);
        mRoomFragment.setArguments(args);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLivePlayer != null) {
            mLivePlayer.resume();
            mLivePlayer.setMute(false);
        }
        // Re-arms the mini-window event in case another screen cleared the flag before this one
        // resumed.
        isOpenMiniVideoPlay = true;
        FragmentStateInfoBean fragmentStateInfoBean = new FragmentStateInfoBean();
        fragmentStateInfoBean.setFragmentState("onResume");
        EventBus.getDefault().post(fragmentStateInfoBean);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The event carries dataBean fields, so it depends on a room having been loaded.
        if (isOpenMiniVideoPlay && dataBean != null) {
            miniWindowVideoPlay();
        }

        if (!isOpenInputActivity) {
            // Paused and muted rather than stopped, so onResume can continue the same stream.
            mLivePlayer.pause();
            mLivePlayer.setMute(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the stream when the activity is destroyed; until then the player survives
        // pauses.
        mLivePlayer.stopPlay(true);
    }

    @Override
    public void onBackPressed() {
        // Removes the room fragment through the fragment manager before finishing the activity.
        mFragmentManager.beginTransaction().remove(mRoomFragment).commitAllowingStateLoss();
        finish();
    }

    public void miniWindowVideoPlay() {
        FragmentStateInfoBean fragmentStateInfoBean = new FragmentStateInfoBean();
        fragmentStateInfoBean.setFragmentState("onPause");
        fragmentStateInfoBean.setContext(this);
        // Passes the current room's URL, id and playTag so a listener can continue the same stream
        // in a mini window.
        fragmentStateInfoBean.setUrl(dataBean.getPlayUrl());
        fragmentStateInfoBean.setPlayTag(playTag);
        fragmentStateInfoBean.setId(dataBean.getId());
        EventBus.getDefault().post(fragmentStateInfoBean);
    }
}
