/*
 * A single shared instance turns a paused live or playback screen into a floating mini player and
 * removes that player when the screen resumes, driven by FragmentStateInfoBean events from
 * EventBus. A pause event copies the context, URL, room id and playback time into fields, and only
 * then builds the floating view. That view creates a live player or an on-demand player depending
 * on which activity the context is. Tapping the window fetches the room info and, on success,
 * reopens the matching activity with the room data. The close button and a resume event both stop
 * the player and dismiss the window.
 */
package com.ralnerio.www.dyd.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomPlaybackActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.live.javabean.FragmentStateInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.view.FloatingWindow;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description:小窗口视频
 **/
public class MiniWindowVideoPlay {
	protected final String TAG = getClass().getSimpleName();
	//悬浮窗口
	private FloatingWindow mFloatingWindow;
	//Activity上下文
	private Context mContext;
	//直播地址
	private String mUrl;
	//直播间id
	private String id;
	//当前播放视频时长
	private float currentPlaybackTime;
	//封面
	private ImageView mThumb;
	//直播观众端
	public TXLivePlayer mLivePlayer;
	//回放播放器
	private TXVodPlayer mTXVodPlayer;
	//视频显示控件
	private TXCloudVideoView mVideoView;
	//直播视频参数配置
	protected TXLivePlayConfig mTXLivePlayConfig;
	//结束时显示界面
	private LinearLayout llLiveFinish;
	/**
	 * Holds the gmtStr, contentMD5 and hmacCode values built for the room-info request; it is
	 * rebuilt on each tap of the window.
	 */
	private Map<String, String> keyMap;
	//Fragment各种状态信息
	private FragmentStateInfoBean fragmentStateInfoBean;
	//单例模式声明变量
	private static volatile MiniWindowVideoPlay instance;
	public boolean isVoiceOpen = false;
	public Dialog showLoadingDialog;

	/**
	 * The constructor runs once per process, so the instance registers for events a single time.
	 * The isRegistered guard prevents a duplicate subscription.
	 */
	private MiniWindowVideoPlay() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Runs on the main thread. A resume event releases the player only if a floating window has
	 * been obtained at some point, so a resume before any pause does nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(FragmentStateInfoBean fragmentStateInfoBean) {
		this.fragmentStateInfoBean = fragmentStateInfoBean;
		String fragmentState = fragmentStateInfoBean.getFragmentState();
		if (fragmentState.equals("onResume")) {
			if (mFloatingWindow != null) {
				releasePlayer();
			}
		} else if (fragmentState.equals("onPause")) {
			// These fields must be set before showFloatingWindow, because initPlayer reads
			// mContext and mUrl and the playback seek later reads currentPlaybackTime.
			mContext = fragmentStateInfoBean.getContext();
			mUrl = fragmentStateInfoBean.getUrl();
			id = fragmentStateInfoBean.getId();
			currentPlaybackTime = fragmentStateInfoBean.getCurrentPlaybackTime();
			showFloatingWindow();
		}
	}

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static MiniWindowVideoPlay getInstance() {
		if (instance == null) {
			synchronized (MiniWindowVideoPlay.class) {
				if (instance == null) {
					instance = new MiniWindowVideoPlay();
				}
			}
		}
		return instance;
	}

	//创建小窗口悬浮球
	public void showFloatingWindow() {
		mFloatingWindow = FloatingWindow.getInstance();
		View view = initFloatView();
		mFloatingWindow.showFloatingWindowView(mContext, view);
	}

	//添加视图
	private View initFloatView() {
		View viewFloat = View.inflate(mContext, R.layout.pop_floating_window, null);
		mVideoView = viewFloat.findViewById(R.id.live_texture);
		// Called after mVideoView is found, because both kinds of player attach to it through
		// setPlayerView.
		initPlayer();
		llLiveFinish = viewFloat.findViewById(R.id.ll_live_finish);
		//关闭窗口
		viewFloat.findViewById(R.id.close_floating_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releasePlayer();
			}
		});

		//进入直播间
		viewFloat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the room id stored by the last pause event.
				getAudienceLiveRoomInfo(id);
			}
		});
		// Toggling flips the flag and the icon and mutes or unmutes the current player.
		final ImageView ivVoice = viewFloat.findViewById(R.id.iv_voice);
		//切换声音开关状态及图标
		viewFloat.findViewById(R.id.iv_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isVoiceOpen) {
					isVoiceOpen = false;
					ivVoice.setBackgroundResource(R.drawable.voice_off);
				} else {
					isVoiceOpen = true;
					ivVoice.setBackgroundResource(R.drawable.voice_on);
				}
				// The mute call goes to the player that matches the activity type. If mContext is
				// neither activity, only the flag and icon change.
				if (mContext instanceof LiveRoomAudienceActivity) {
					mLivePlayer.setMute(!isVoiceOpen);
				} else if (mContext instanceof LiveRoomPlaybackActivity) {
					mTXVodPlayer.setMute(!isVoiceOpen);
				}
			}
		});
		return viewFloat;
	}

	//初始化视频窗口
	private void initPlayer() {
		// The context's activity type decides which player is built. For any other context no
		// player is created, and the view shows no video.
		if (mContext instanceof LiveRoomAudienceActivity) {
			mLivePlayer = new TXLivePlayer(mContext);
			mTXLivePlayConfig = new TXLivePlayConfig();
			mTXLivePlayConfig.setAutoAdjustCacheTime(true);
			mTXLivePlayConfig.setMaxAutoAdjustCacheTime(2f);
			// The minimum and maximum are both 2f, so automatic adjustment has no range and the
			// cache stays at that one value.
			mTXLivePlayConfig.setMinAutoAdjustCacheTime(2f);
			mLivePlayer.setConfig(mTXLivePlayConfig);
			mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
			mLivePlayer.setPlayerView(mVideoView);
			mLivePlayer.startPlay(mUrl, TXLiveConstants.PLAY_TYPE_LIVE_RTMP);
			mLivePlayer.setPlayListener(new ITXLivePlayListener() {
				@Override
				public void onPlayEvent(int event, Bundle param) {
					//网络断开，显示直播结束界面
					if (event == -2301) {
						llLiveFinish.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onNetStatus(Bundle status) {

				}
			});
		} else if (mContext instanceof LiveRoomPlaybackActivity) {
			mTXVodPlayer = new TXVodPlayer(mContext);
			mTXVodPlayer.setAutoPlay(true);
			mTXVodPlayer.setPlayerView(mVideoView);
			mTXVodPlayer.startPlay(mUrl);
			mTXVodPlayer.setVodListener(new ITXVodPlayListener() {
				@Override
				public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
					//视频准备好后跳到之前的播放进度
					if (event == 2013) {
						// Seeks to the time captured from the pause event.
						mTXVodPlayer.seek(currentPlaybackTime);
					}
				}

				@Override
				public void onNetStatus(TXVodPlayer player, Bundle bundle) {
					// 横屏视频旋转显示
					int width = bundle.getInt("VIDEO_WIDTH");//宽
					int height = bundle.getInt("VIDEO_HEIGHT");//高
					// For example, 1280 by 720 rotates to landscape. A square frame, or a bundle
					// without these keys (getInt gives 0 for both), falls through to portrait.
					if (width > height) {
						mTXVodPlayer.setRenderRotation(
								TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
					} else {
						mTXVodPlayer.setRenderRotation(
								TXLiveConstants.RENDER_ROTATION_PORTRAIT);
					}
				}
			});
		}
	}

	/**
	 * Stops only the player matching the context type; the window is dismissed in every case. On
	 * the playback path the listener is cleared before stopping so no further events reach the
	 * player.
	 */
	public void releasePlayer() {
		if (mContext instanceof LiveRoomAudienceActivity) {
			mLivePlayer.stopPlay(true);
		} else if (mContext instanceof LiveRoomPlaybackActivity) {
			mTXVodPlayer.setVodListener(null);
			mTXVodPlayer.stopPlay(true);
		}
		mFloatingWindow.dismiss();
	}

	/**
	 * @return void
	 * @Description 获取观众端直播间信息
	 */
	private void getAudienceLiveRoomInfo(String id) {
		try {
			// The request path that includes the room id is signed. If signing throws, the
			// exception is only printed.
			keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerInfoById?id=" +
					id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The token comes from shared preferences and is null when no token is saved.
		String access_token = SharePreferenceUtils.getString(mContext, "access_token",
				null);
		// The request runs on the IO scheduler, and results are delivered on the main thread so
		// onNext can start an activity.
		RetrofitManager.getInstance(AppConfig.BASE_URL)
				.createReq(RequestApi.class)
				.PlayerInfoById(id, "1", AppUtil.getVersionCode() + "", "1",
						access_token,
						keyMap.get("gmtStr"),
						keyMap.get("contentMD5"),
						keyMap.get("hmacCode")).
				observeOn(AndroidSchedulers.mainThread()).
				subscribeOn(Schedulers.io()).
				subscribe(new Subscriber<JSONObject>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(JSONObject jsonObject) {
						AudienceLiveRoomInfoBean audienceLiveRoomInfoBean =
								JSON.parseObject(jsonObject.toString(),
										AudienceLiveRoomInfoBean.class);
						// Navigation happens only when the response code is 1; any other code
						// leaves the mini window as it is.
						if (audienceLiveRoomInfoBean.getCode() == 1) {
							AudienceLiveRoomInfoBean.DataBean audienceLiveRoomInfo =
									audienceLiveRoomInfoBean.getData();
							Intent intent = new Intent();
							// If the target activity is already in the task, these flags clear the
							// activities above it and hand the intent to the existing instance
							// rather than creating another.
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (mContext instanceof LiveRoomAudienceActivity) {
								intent.setClass(mContext,
										LiveRoomAudienceActivity.class);
							} else if (mContext instanceof LiveRoomPlaybackActivity) {
								intent.setClass(mContext,
										LiveRoomPlaybackActivity.class);
								// The position is read from the on-demand player at tap time and
								// sent as a String. It is not taken from the stored
								// currentPlaybackTime.
								intent.putExtra("currentPlaybackTime",
										mTXVodPlayer.getCurrentPlaybackTime() + "");
								AppConfig.isSeekTo = true;
							}
							intent.putExtra("audienceLiveRoomInfo", audienceLiveRoomInfo);
							mContext.startActivity(intent);
						}
					}
				});
	}

}
