/*
 * Shows the launch advertisement before the main screen. onCreate sets up the views and a
 * MediaPlayer, then fetches banner slot 6; from the first item it either plays an .mp4 on the
 * SurfaceView or loads an image. A TimeCount countdown drives the skip label and, when it ends,
 * leaves the page. The skip views, an empty banner list and some ad taps all end in a programmatic
 * click on startSkipCountDown, which releases the player, opens MainActivity and finishes.
 * dataBean, player and timeCount are shared between the network callback, the player listener, the
 * click handlers and the timer.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开机广告页
 */

public class AdActivity extends FragmentActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Holds the simple class name, "AdActivity"; adOnClickJump stores it in AppConfig.JUMP_SOURCE,
     * and TimeCount.onFinish compares against that literal to decide whether to open MainActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    private FrameLayout startSkip;
    private TextView startSkipCountDown;
    /**
     * Created only once a banner arrives, so it stays null until a response with items is handled.
     */
    private TimeCount timeCount;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private SurfaceView adVv;
    private ImageView imageViewAdvertising;
    /**
     * First banner item from the response; the prepared listener and both ad click handlers read
     * it, so it is set before any of them can fire.
     */
    private HomeBannerJavaBean.DataBean dataBean;
    /**
     * Signed header values from HeadAssmblyUtils, read by key as gmtStr, contentMD5 and hmacCode
     * when building the request.
     */
    private Map<String, String> keyMap;
    private RelativeLayout rlTLHAd, rlBDAd;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window win = getWindow();
        // On API 23 and up the status bar is made transparent and content is laid out beneath it,
        // giving a full-screen ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //状态栏
            win.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the whole flag set, so this call drops the
            // light-status-bar flag set above, leaving only LAYOUT_STABLE and LAYOUT_FULLSCREEN.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_ad);
        // initView must run first because initData reads adVv and the request callback uses the
        // other views.
        initView();
        initData();
    }

    private void initView() {
        rlTLHAd = (RelativeLayout) findViewById(R.id.rl_tlh_ad);
        rlBDAd = (RelativeLayout) findViewById(R.id.rl_bd_ad);//百度联盟广告界面
        startSkipCountDown = (TextView) findViewById(R.id.start_skip_count_down);
        startSkip = (FrameLayout) findViewById(R.id.start_skip);
        imageViewAdvertising = (ImageView) findViewById(R.id.iv_imageView_advertising);
        adVv = (SurfaceView) findViewById(R.id.ad_vv);
        // Both skip views use this activity as listener; onClick routes the frame through the text
        // view's click so there is one exit path.
        startSkipCountDown.setOnClickListener(this);
        startSkip.setOnClickListener(this);
    }

    private void initData() {
        holder = adVv.getHolder();
        // The callback is registered before the request starts, so surfaceCreated can attach the
        // player whenever the surface becomes ready, before or after the video source is set.
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        //实例化player
        player = new MediaPlayer();
        //设置流媒体类型
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        getHomeHotBanner();
    }

    /**
     * 获取Banner
     */
    private void getHomeHotBanner() {
        try {
            // The signed path names BannerIndex=6, matching the "6" passed as the first argument
            // of GetBannerList.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=6");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetBannerList("6", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        startSkipCountDown.performClick();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        // Only a response with code 1 shows an ad; any other code skips straight
                        // to MainActivity.
                        if (homeBannerJavaBean.getCode() == 1) {
                            List<HomeBannerJavaBean.DataBean> datas = homeBannerJavaBean.getData();
                            // A null or empty list skips straight to MainActivity through the else
                            // branch's programmatic click.
                            if (datas != null && datas.size() > 0) {
                                rlTLHAd.setVisibility(View.VISIBLE);
                                dataBean = datas.get(0);
                                String adUrl = dataBean.getUrl();
                                // The media type is chosen by a substring test on the URL: any URL
                                // containing ".mp4" is played as video, everything else is loaded
                                // as an image.
                                if (adUrl.contains(".mp4")) {
                                    adVv.setVisibility(View.VISIBLE);
                                    // Set before setDataSource and prepare so it is in place when
                                    // preparation completes; the countdown starts together with
                                    // playback so both begin at the same moment.
                                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            if (!player.isPlaying()) {
                                                String bannerName = dataBean.getBannerName();
                                                // bannerName doubles as the display length in
                                                // seconds: a non-numeric name falls back to 5, so
                                                // "8" gives an 8000 ms countdown and "abc" gives
                                                // 5000 ms.
                                                if (!RegexValidateUtils.checkNumber(bannerName)) {
                                                    bannerName = "5";
                                                } else {
                                                    bannerName = dataBean.getBannerName();
                                                }
                                                int duration = Integer.parseInt(bannerName) * 1000;
                                                timeCount = new TimeCount(duration, 1000);
                                                timeCount.start();
                                                player.start();
                                            }
                                        }
                                    });

                                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                        @Override
                                        public boolean onError(MediaPlayer mp, int what, int extra) {
                                            startSkipCountDown.performClick();
                                            return true;
                                        }
                                    });
                                    try {
                                        player.setDataSource(adUrl);
                                        player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                                        // Looping keeps the video running until the countdown or a
                                        // skip ends the page, however short the clip.
                                        player.setLooping(true);
                                        player.prepareAsync();
                                    } catch (IOException ioe) {
                                        ioe.printStackTrace();
                                        startSkipCountDown.performClick();
                                    }

                                } else {
                                    imageViewAdvertising.setVisibility(View.VISIBLE);
                                    // Images get a fixed 3000 ms countdown with 1000 ms ticks,
                                    // independent of bannerName.
                                    timeCount = new TimeCount(3000, 1000);
                                    ImageUtils.setImage(adUrl, imageViewAdvertising);
                                    timeCount.start();
                                }
                                // Both the video surface and the image forward taps to
                                // adOnClickJump with the banner's type id.
                                adVv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adOnClickJump(dataBean.getTypeId());
                                    }
                                });
                                imageViewAdvertising.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adOnClickJump(dataBean.getTypeId());
                                    }
                                });
                            } else {
                                startSkipCountDown.performClick();
                            }
                        } else {
                            startSkipCountDown.performClick();
                        }
                    }
                });
    }

    private void showBaiduAD() {

    }

    /**
     * 自定义广告部分点击事件
     *
     * @param URLDataTypeId 广告跳转类型
     */
    public void adOnClickJump(int URLDataTypeId) {
        // Type 1 ignores the tap; type 2 first runs the skip path, which starts MainActivity and
        // finishes this page, then continues to bannerJump like every other type.
        switch (URLDataTypeId) {
            // 类型1不跳转
            case 1:
                return;
            case 2:
                startSkipCountDown.performClick();
                break;
        }
        //指定跳转来源
        AppConfig.JUMP_SOURCE = TAG;
        JumpActivity.bannerJump(AdActivity.this, dataBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_skip:
                // The frame delegates to the text view so both skip targets share one exit path.
                startSkipCountDown.performClick();
                break;
            case R.id.start_skip_count_down:
                if (timeCount != null) {
                    timeCount.cancel();
                }
                try {
                    // The player is stopped and released only while it is playing; an
                    // IllegalStateException from the player is swallowed so the navigation below
                    // still runs.
                    if (player != null && player.isPlaying()) {
                        player.stop();
                        player.release();
                    }
                } catch (IllegalStateException e) {

                }
                startSkipCountDown.setText("加载中...");
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
                finish();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        //关联player和holder，在holder就绪时就会执行
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
        try {
            // Released on every exit, whether the player played or not.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
        } catch (IllegalStateException e) {

        }
    }

    /**
     * 计时类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so adding 1 rounds up: with the 3000 ms
            // image timer the first tick may arrive at exactly 3000 ms, giving 3 + 1 = 4, which is
            // shown as 3; later ticks near 1999 and 999 ms show 2 and 1.
            long showSecond = millisUntilFinished / 1000 + 1;
            if (showSecond == 4) {
                showSecond = 3;
            }
            startSkipCountDown.setText(showSecond + "s 跳过");
            // The skip frame becomes visible only on the first tick, so it stays hidden until a
            // countdown runs.
            startSkip.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            startSkipCountDown.setText("0s 跳过");
            try {
                //如果非此Activity，则运行前置页点击事件
                if (!AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                    startSkipCountDown.performClick();
                } else {
                    finish();
                }
            } catch (Exception E) {
                startSkipCountDown.performClick();
            }

        }
    }
}
