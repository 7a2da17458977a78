/*
 * Anchor-side live room host. It keeps the screen on and draws behind a transparent status bar.
 * AnchorVideoFragment goes in the video container and AnchorRoomFragment in the room container;
 * both get the anchorLiveRoomInfo from the launching intent and share one AnchorLiveBottomBar. A
 * ClearScreenHelper on the RelativeRootView, bound to the room container, lets that overlay be
 * swiped away over the video. startLive sets isLiveStart and shows the room fragment's chat
 * layout, and back presses go to the exit button's click handler.
 */
package com.ralnerio.www.dyd.live.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.fragment.AnchorLiveBottomBar;
import com.ralnerio.www.dyd.live.fragment.AnchorRoomFragment;
import com.ralnerio.www.dyd.live.fragment.AnchorVideoFragment;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.nim.widget.NimController;

import org.greenrobot.eventbus.EventBus;

import yellow5a5.clearscreenhelper.ClearScreenHelper;
import yellow5a5.clearscreenhelper.IClearEvent;
import yellow5a5.clearscreenhelper.View.RelativeRootView;

/**
 * 主播直播间界面
 */
public class LiveRoomAnchorActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    private LiveRoomAnchorActivity mActivity = this;
    private FrameLayout mFragmentVideoContainer;
    private FrameLayout mFragmentRoomContainer;
    /**
     * Both fragments are created with the activity object, so these public references are non-null
     * before onCreate and can be reached by other classes.
     */
    public AnchorVideoFragment mVideoFragment = AnchorVideoFragment.newInstance();
    public AnchorRoomFragment mRoomFragment = AnchorRoomFragment.newInstance();
    public ClearScreenHelper mClearScreenHelper;

    private FragmentManager mFragmentManager;

    public ImageView mBackView;
    public TextView btnStartLive;
    public RelativeLayout rlOverturn;
    public ImageView ivMirroring;
    public RelativeLayout rlMirroring;
    private AnchorLiveRoomInfoBean.DataBean anchorLiveRoomInfo;

    public View beautyContainer;
    /**
     * Stays false until startLive is called.
     */
    public boolean isLiveStart = false;
    public RelativeRootView sampleClearRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window flags and system UI visibility are set before setContentView so the first layout
        // already uses them.
        initTitleBar();
        setContentView(R.layout.live_room_anchor_activity);

        initView();
    }

    private void initTitleBar() {
        Window win = getWindow();
        // 取消设置透明状态栏, 使 ContentView 内容不再覆盖状态栏
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 自 api 21 起
            win.setStatusBarColor(Color.TRANSPARENT); // 设置状态栏颜色
        }
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content under the visible status bar, and with
        // the transparent color set above the video reaches the top edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void initView() {
        // Required extra: initLiveRoomContainer calls getRoomId on it, so launching without it
        // throws there.
        anchorLiveRoomInfo = (AnchorLiveRoomInfoBean.DataBean) getIntent().getSerializableExtra("anchorLiveRoomInfo");
        mFragmentManager = getSupportFragmentManager();
        mBackView = (ImageView) findViewById(R.id.player_exit);
        rlOverturn = (RelativeLayout) findViewById(R.id.rl_overturn);
        ivMirroring = (ImageView) findViewById(R.id.iv_mirroring);
        rlMirroring = (RelativeLayout) findViewById(R.id.rl_mirroring);
        btnStartLive = (TextView) findViewById(R.id.tv_star_live);
        beautyContainer = findViewById(R.id.beauty_view_container);
        mFragmentVideoContainer = (FrameLayout) findViewById(R.id.fragment_video_container);
        mFragmentRoomContainer = (FrameLayout) findViewById(R.id.fragment_room_container);
        // The containers found above must exist before either step, because the fragments are
        // added to them and the helper binds to the room container.
        initLiveRoomContainer();
        scrollClearScreen();
    }

    private void initLiveRoomContainer() {
        // Both commits are asynchronous and run after this method returns, so the arguments and
        // bottom bar set below are in place before the fragments start their lifecycle.
        boolean restored = mFragmentManager.findFragmentById(mFragmentVideoContainer.getId()) != null;
        if (restored) {
            mVideoFragment = (AnchorVideoFragment) mFragmentManager.findFragmentById(mFragmentVideoContainer.getId());
            mRoomFragment = (AnchorRoomFragment) mFragmentManager.findFragmentById(mFragmentRoomContainer.getId());
        } else {
            mFragmentManager.beginTransaction().add(mFragmentVideoContainer.getId(), mVideoFragment).commitAllowingStateLoss();
            mFragmentManager.beginTransaction().add(mFragmentRoomContainer.getId(), mRoomFragment).commitAllowingStateLoss();
        }

        Bundle args = new Bundle();
        // Static field, so the room id becomes global state read outside this activity, not just a
        // fragment argument.
        NimController.EXTRA_ROOM_ID = anchorLiveRoomInfo.getRoomId();
        // The same Bundle instance goes to both fragments.
        args.putSerializable("anchorLiveRoomInfo", anchorLiveRoomInfo);
        if (!restored) {
            mVideoFragment.setArguments(args);
            mRoomFragment.setArguments(args);
        }
        // One bottom bar instance is attached to both fragments.
        AnchorLiveBottomBar anchorLiveBottomBar = new AnchorLiveBottomBar(this, anchorLiveRoomInfo.getRoomId(), anchorLiveRoomInfo);
        mVideoFragment.attachBottomBarToFragment(anchorLiveBottomBar);
        mRoomFragment.attachBottomBarToFragment(anchorLiveBottomBar);
    }

    public void scrollClearScreen() {
        sampleClearRootLayout = (RelativeRootView) findViewById(R.id.layout_rl_clear);
        mClearScreenHelper = new ClearScreenHelper(LiveRoomAnchorActivity.this, sampleClearRootLayout);
        // Binding the room container makes it the view that the swipe gesture moves off and back
        // on screen.
        mClearScreenHelper.bind(mFragmentRoomContainer);
        // Both callbacks are empty, so clearing and restoring the overlay triggers nothing else
        // here.
        mClearScreenHelper.setIClearEvent(new IClearEvent() {
            @Override
            public void onClearEnd() {

            }

            @Override
            public void onRecovery() {

            }
        });
    }

    public void startLive() {
        isLiveStart = true;
        // Besides setting the flag, this reveals the chat area of the room fragment.
        mRoomFragment.chatLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The system back action is replaced by the exit view's click handler; that listener is
        // not set in this class.
        mBackView.performClick();
    }
}
