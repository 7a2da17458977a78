/*
 * Runs the anchor's camera preview and live push, with beauty effects applied to each frame.
 * onCreateView reads the room bean from the arguments, wires the host activity's buttons, shows
 * the notice dialog, sets up the beauty panel and then starts the camera preview. Each captured
 * texture passes through the beauty manager before it is pushed; the manager is created lazily on
 * the first frame and handed to the panel. Starting and ending a broadcast both go through
 * UpdatePlayerAnchor, and the pusher starts or stops only after the server returns a success code.
 * Beauty verification is polled on a background thread that posts back to the main thread.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.beautylibrary.MHSDK;
import com.tormeria.beautylibrary.manager.LogManager;
import com.tormeria.beautylibrary.manager.MHBeautyManager;
import com.tormeria.phonebeautyui.ui.bean.FilterBean;
import com.tormeria.phonebeautyui.ui.enums.FilterEnum;
import com.tormeria.phonebeautyui.ui.interfaces.DefaultBeautyEffectListener;
import com.tormeria.phonebeautyui.ui.views.BaseBeautyViewHolder;
import com.tormeria.phonebeautyui.ui.views.BeautyDataModel;
import com.tormeria.phonebeautyui.ui.views.BeautyViewHolderFactory;
import com.netease.nim.uikit.NimUIKit;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveRoomAnchorActivity;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is also the beauty panel's effect listener, so filter and slider changes from the
 * panel arrive in the callbacks further down.
 */
public class AnchorVideoFragment extends BaseLiveFragment implements DefaultBeautyEffectListener {
    /**
     * Taken from the runtime class, so a subclass logs its push events under its own name.
     */
    protected String                TAG = this.getClass().getSimpleName();

    private TXLivePusher mLivePusher;                   // 推流器
    private TXLivePushConfig mLivePushConfig;           // 推流器配置项
    private AnchorLiveBottomBar liveBottomBar;          // 底部导航栏
    private LiveRoomAnchorActivity liveActivity;        // 直播间
    private AnchorLiveRoomInfoBean.DataBean anchorLiveRoomInfo; // 直播间数据
    private TXCloudVideoView videoView;                 // 预览画面
    /**
     * Rebuilt on each UpdatePlayerAnchor call; its gmtStr, contentMD5 and hmacCode entries become
     * request headers.
     */
    private Map<String, String> keyMap;                 // 请求头签名参数

    /**
     * Flipped on each mirror tap and then passed to setMirror, so the pusher and the button icon
     * follow the same value.
     */
    private boolean isOpenMirror = false;               // 镜像开关
    private String pulgUrl;                             // 推流地址
    private View mParentView;                           // 自身view
    /**
     * The start button sets "2" and the end confirmation sets "3" just before UpdatePlayerAnchor.
     * The response handler reads the field again, so the value it holds when the response arrives
     * decides whether the push starts or the room closes.
     */
    public String type="";                              // 控制开启关闭播

    /**
     * No arguments are set here. initView requires a serializable bean under "anchorLiveRoomInfo",
     * so the caller must call setArguments before the fragment is shown.
     */
    public static AnchorVideoFragment newInstance(){
        AnchorVideoFragment f = new AnchorVideoFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_anchor_video, container, false);
        // Runs after inflation because bindView looks up the preview view inside mParentView.
        initView();
        return mParentView;
    }

    /**
     * 初始化 View
     */
    private void initView(){
        // The bean must be present in the arguments; it supplies the push URL, the room id sent
        // with status updates and the notice text.
        anchorLiveRoomInfo  = (AnchorLiveRoomInfoBean.DataBean) getArguments().getSerializable("anchorLiveRoomInfo");
        pulgUrl=anchorLiveRoomInfo.getPulgUrl();
        // Order matters here. bindView must run before initPusher, which needs videoView.
        // clickView needs liveActivity from onAttach and liveBottomBar from
        // attachBottomBarToFragment, so the bar must be attached before this view is created.
        bindView();
        clickView();
        playNotesPop();
        initBeautyView();
        initPusher();
    }

    /**
     * 初始化推流器
     */
    private void initPusher(){
        videoView.setVisibility(View.VISIBLE);
        mLivePusher = new TXLivePusher(getContext());
        mLivePushConfig = new TXLivePushConfig();
        // Fixed bitrate of 1200 with auto-adjust off and 20 fps; the config is applied to the
        // pusher before the preview starts.
        mLivePushConfig.setVideoResolution(2);
        mLivePushConfig.setVideoBitrate(1200);
        mLivePushConfig.setAutoAdjustBitrate(false);
        mLivePushConfig.setVideoFPS(20);
        mLivePushConfig.setEnableZoom(true);
        mLivePushConfig.setHomeOrientation(1);

        mLivePusher.setConfig(mLivePushConfig);
        // This only starts the preview. Pushing to pulgUrl begins in UpdatePlayerAnchor once the
        // server accepts type "2".
        mLivePusher.startCameraPreview(videoView);
        TXLivePushListenerImpl mTXLivePushListener = new TXLivePushListenerImpl();
        mLivePusher.setPushListener(mTXLivePushListener);

        try {
            // 美颜处理每一帧纹理
            mLivePusher.setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
                @Override
                public int onTextureCustomProcess(int texture, int width, int height) {
                    int mTextureId = texture;

                    try {
                        // On the first frame the manager is created on this callback's thread,
                        // loaded with the default beauty data and handed to the panel, and that
                        // frame goes out unprocessed. From the second frame on, render's output is
                        // returned instead.
                        if (mhBeautyManager == null) {
                            mhBeautyManager = new MHBeautyManager(getContext());
                            // 美颜参数 加载及默认设置
                            mhBeautyManager.setBeautyDataModel(BeautyDataModel.getInstance());

                            if (beautyViewHolder != null)
                                beautyViewHolder.setMhBeautyManager(mhBeautyManager);
                            return  mTextureId;
                        }
                        mTextureId = mhBeautyManager.render(texture, width, height);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return  mTextureId;
                }

                @Override
                public void onDetectFacePoints(float[] floats) {
                }

                @Override
                public void onTextureDestoryed() {

                }

            });
        } catch (Exception e) {

        }

    }

    /**
     * 绑定View
     */
    private void bindView(){
        videoView = (TXCloudVideoView) mParentView.findViewById(R.id.video_view);
    }

    /**
     * onAttach activity赋值
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to LiveRoomAnchorActivity, so hosting the fragment in any other activity
        // throws here. clickView and the push listener use this reference.
        liveActivity = (LiveRoomAnchorActivity) getActivity();
    }

    /**
     * 玩法须知
     */
    private void playNotesPop(){
        // Shows the room notice each time the view is created. It closes on an outside touch, the
        // back key or the btn_i_know button.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogWindowStyle);
        // Inflated with no parent because the view becomes the window's content; the layout call
        // after it gives full width and content height.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_play_notes, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvNotesContent = (TextView) view.findViewById(R.id.tv_notes_content);
        tvNotesContent.setText(anchorLiveRoomInfo.getNotice());
        dialog.show();

        view.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化底部导航栏数据
     * @param liveBottomBar 底部导航栏
     */
    public void attachBottomBarToFragment(AnchorLiveBottomBar liveBottomBar) {
        // Must be called before onCreateView, because clickView binds the beauty button through
        // this bar.
        this.liveBottomBar = liveBottomBar;
        liveBottomBar.getLlLiveRoomSelectGoods().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLiveRoomAnchorGoodsPop();
            }
        });
    }

    private void showLiveRoomAnchorGoodsPop() {
        // A new goods-management dialog is created on every tap and shown in the child fragment
        // manager.
        AnchorLiveRoomGoodsManageFragmentPop myDialogFragment = new AnchorLiveRoomGoodsManageFragmentPop();
        myDialogFragment.show(getChildFragmentManager(), "myDialogFragment");
    }

    /**
     * 事件监听
     */
    private  void clickView(){
        //摄像头切换
        liveActivity.rlOverturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLivePusher.switchCamera();
            }
        });

        //镜像
        liveActivity.rlMirroring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag and the icon change together, so the icon always shows the state sent
                // to setMirror.
                if (isOpenMirror){
                    isOpenMirror=false;
                    liveActivity.ivMirroring.setBackgroundResource(R.drawable.bt_off);
                }else {
                    isOpenMirror=true;
                    liveActivity.ivMirroring.setBackgroundResource(R.drawable.bt_on);
                }
                mLivePusher.setMirror(isOpenMirror);
            }
        });

        //美颜
        liveBottomBar.getBeautyFilterBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder stays null until setBeautyView runs, which can wait for SDK
                // verification, so taps before then do nothing.
                if (beautyViewHolder == null) return;
                if (beautyViewHolder.isShowed()) beautyViewHolder.hide();
                else beautyViewHolder.show();
            }
        });

        //开始直播
        liveActivity.btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the start; pushing begins only in onNext when the server returns data
                // true.
                type="2";
                UpdatePlayerAnchor();
            }
        });

        //关闭直播
        liveActivity.mBackView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // If the broadcast has not started, there is nothing to report to the server, so
                // the preview stops and the activity finishes at once. Otherwise the user
                // confirms, type "3" is sent, and stopping waits for a successful response.
                if(!liveActivity.isLiveStart){
                    stopPush();
                    liveActivity.finish();
                }else{
                    new CommonDialog.Builder(liveActivity)
                            .setTitle("提示")
                            .setMessage("确定结束直播?")
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    type="3";
                                    UpdatePlayerAnchor();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();

                }
            }
        });
    }

    /**
     * 改变直播状态（开始/关闭）
     */
    public synchronized void UpdatePlayerAnchor() {
        // The lock covers building and subscribing the request. The response arrives later on the
        // main thread, outside the lock.
        String  id=anchorLiveRoomInfo.getId();
        // The token comes from preferences and is null if none was saved; it is sent as a header
        // either way.
        final String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // Signs this API path; the signature map's three values are passed as headers below,
            // together with the version code turned into a string.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UpdatePlayerAnchor");
        } catch (Exception e) {
            e.printStackTrace();

        }
        jsonParams.put("id",id);
        jsonParams.put("type",type);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .UpdatePlayerAnchor(jsonParams, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Any request or conversion error only shows a toast; type keeps its value
                        // and the push state is unchanged.
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }
                    @Override
                    public void onNext(JSONObject s) {
                        // Re-parses the body through its string form and accepts the code as
                        // either "1" or "1.0", so a numeric 1 written as 1.0 still counts as
                        // success.
                        JSONObject     json = (JSONObject) JSON.parse(s.toString());
                        String         code = json.getString("code");
                        if(code.equals("1")||code.equals("1.0")) {
                            if(type.equals("2")){
                                // If data is false, nothing starts and no message is shown.
                                Boolean   data = json.getBoolean("data");
                                if (data){
                                    // Starts the actual push. Event 1002 then hides the start
                                    // button and calls liveActivity.startLive.
                                    mLivePusher.startPusher(pulgUrl);
                                }
                            }else if(type.equals("3")){
                                stopPush();
                                liveActivity.finish();
                            }
                        }else {
                            // Any other code shows the server's msg text.
                            ToastUtil.showToast(json.getString("msg"));
                        }
                    }
                });
    }

    /**
     *停止推流
     */
    private void stopPush(){
        // The listener is detached before stopPusher, so no push events reach the activity while
        // it is finishing.
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
    }

    /**
     * 推流器回调接口
     */
    private class TXLivePushListenerImpl implements ITXLivePushListener {
        // 事件回调
        @Override
        public void onPushEvent(int event, Bundle param) {
            // Only the codes below are handled and all others are ignored. The negative codes are
            // only logged, and the start button is left as it was.
            if (event == 1001) {            // 准备启动推流
                liveActivity.btnStartLive.setText("准备中...");
            }else if (event == 1002) {      // 推流启动成功
                TXCLog.d(TAG, "推流成功");
                liveActivity.startLive();
                liveActivity.btnStartLive.setVisibility(View.GONE);
            } else if (event == -1301) {    // 打开摄像头失败
                String msg = "[LivePusher] 推流失败[打开摄像头失败]";
                TXCLog.e(TAG, msg);
            } else if (event == -1302) {    // 打开麦克风失败
                String msg = "[LivePusher] 推流失败[打开麦克风失败]";
                TXCLog.e(TAG, msg);
            } else if (event == -1307 || event == -1313) {  // 网络断开!
                String msg = "[LivePusher] 推流失败[网络断开]";
                TXCLog.e(TAG, msg);

            } else if (event == -1308) {    // 录屏启动失败
                String msg = "[LivePusher] 推流失败[录屏启动失败]";
                TXCLog.e(TAG, msg);
            }
        }
        // 状态回调
        @Override
        public void onNetStatus(Bundle status) {

        }
    }


    // 以下为美颜配置项//
    public BaseBeautyViewHolder beautyViewHolder;
    /**
     * Stays null until the first video frame creates it, so the effect callbacks below ignore
     * changes made before that. It is written on the frame callback's thread and read on the main
     * thread.
     */
    private MHBeautyManager mhBeautyManager;
    /**
     * Counts retry taps. Once it reaches 10, setBeautyView shows the exit dialog instead of the
     * retry dialog.
     */
    private int retryCount = 0;
    private RelativeLayout beautyContainer;

    private Thread beautyThread; // 美颜 验证 是否完成
    /**
     * Created with the looper of the thread that constructs the fragment; BeautyThread uses it to
     * run setBeautyView back on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Called from initView and from the retry button. If verification has already ended, the panel
     * is built now; otherwise any earlier poll thread is interrupted and replaced, so only one
     * thread polls at a time.
     */
    private void initBeautyView() {
        beautyContainer = (RelativeLayout)this.liveActivity.beautyContainer;

        if(MHSDK.getInstance().isVerEnd()){
            setBeautyView();
        }else {
            if (beautyThread != null) {
                beautyThread.interrupt();
                beautyThread = null;
            }
            beautyThread = new BeautyThread(this);
            beautyThread.start();
        }
    }
    /**
     * If access failed after fewer than 10 retries, the retry dialog is shown and the panel is
     * still built below. From the tenth retry on, the exit dialog is shown and the method returns
     * early. The manager passed to the panel may still be null; in that case the first frame hands
     * it over later.
     */
    private void setBeautyView() {
        LogManager.getInstance().writeData("MainActivity_setBeautyView_SDKVersion=" + MHSDK.getInstance().getVer());
        if (!MHSDK.getInstance().isVerifyAccess()) {
            if (retryCount >= 10) {
                showExitDialog();
                return;
            }
            showRetryDialog();
        }
        if (beautyViewHolder != null) {
            // Releases the previous panel before a retry builds a new one, so the container never
            // holds two panels.
            beautyViewHolder.release();
            beautyViewHolder = null;
        }
        beautyViewHolder = BeautyViewHolderFactory.getBeautyViewHolder(getContext(), beautyContainer);
        // The panel starts hidden, and the beauty button toggles it.
        beautyViewHolder.hide();
        beautyViewHolder.setEffectListener(this);
        beautyViewHolder.setMhBeautyManager(mhBeautyManager);
    }
    private void showRetryDialog() {
        // The listener keeps only a weak reference, so an open dialog does not keep the fragment
        // alive.
        SDKDialogListener listener = new SDKDialogListener(this);
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("美颜验证失败，是否重试？").setCancelable(false)
                .setPositiveButton("重试", listener).setNegativeButton("取消", listener).show();
    }


    private void showExitDialog() {
        // This dialog has only a negative button, and that branch of the listener just closes the
        // dialog.
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("美颜验证失败，请稍后再试").setCancelable(false)
                .setNegativeButton("确定", new SDKDialogListener(this)).show();
    }
    /**
     * 美颜滤镜
     *
     */
    @Override
    public void onFilterChanged(FilterBean filterBean) {
        if (mhBeautyManager == null) {
            return;
        }
        // Stays null on the default branch, so setFilter receives null there. Each named filter
        // decodes its drawable again on every change.
        Bitmap bitmap = null;
        switch (filterBean.getFilterEnum()) {
            case PRO_FILTER:
                mhBeautyManager.changeDynamicFilter(filterBean.getmFilterName());
                break;
            case ROMANTIC_FILTER:     // 浪漫
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_langman);
                mhBeautyManager.setFilter(bitmap);
                break;
            case FRESH_FILTER:        // 清新
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_qingxin);
                mhBeautyManager.setFilter(bitmap);
                break;
            case BEAUTIFUL_FILTER:    // 唯美
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_weimei);
                mhBeautyManager.setFilter(bitmap);
                break;
            case PINK_FILTER:         // 粉嫩
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_fennen);
                mhBeautyManager.setFilter(bitmap);
                break;
            case NOSTALGIC_FILTER:    // 怀旧
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_huaijiu);
                mhBeautyManager.setFilter(bitmap);
                break;
            case COOL_FILTER:         // 清凉
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_qingliang);
                mhBeautyManager.setFilter(bitmap);
                break;
            case BLUES_FILTER:        // 蓝调
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_landiao);
                mhBeautyManager.setFilter(bitmap);
                break;
            case JAPANESE_FILTER:     // 日系
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_rixi);
                mhBeautyManager.setFilter(bitmap);
                break;
            default:
                // 其他滤镜：清除查找表
                mhBeautyManager.setFilter(bitmap);
                break;
        }
    }

    /**
     * 美白
     * @param progress 美白程度
     */
    @Override
    public void onMeiBaiChanged(int progress) {
        if (mhBeautyManager != null) {
            // Each slider value is passed to the manager unchanged; the panel decides the range.
            mhBeautyManager.setSkinWhiting(progress);
        }
    }

    /**
     * 磨皮
     * @param progress 磨皮程度
     */
    @Override
    public void onMoPiChanged(int progress) {
        if (mhBeautyManager != null) {
            mhBeautyManager.setSkinSmooth(progress);
        }
    }

    /**
     * 嫩肤
     * @param progress 嫩肤程度
     */
    @Override
    public void onFengNenChanged(int progress) {
        if (mhBeautyManager != null) {
            mhBeautyManager.setSkinTenderness(progress);
        }
    }

    /**
     * 恢复原图
     */
    @Override
    public void onBeautyOrigin() {
        if (mhBeautyManager != null) {
            // Only the three skin settings are reset to 0; the current filter stays as it is.
            mhBeautyManager.setSkinWhiting(0);
            mhBeautyManager.setSkinSmooth(0);
            mhBeautyManager.setSkinTenderness(0);
        }
    }

    /**
     *  美颜 验证 是否完成线程
     */
    static class BeautyThread extends Thread {
        /**
         * A weak reference, so the polling thread does not keep a closed fragment alive; the loop
         * ends once the fragment is collected.
         */
        WeakReference<AnchorVideoFragment> mainActivityWeakReference;

        BeautyThread(AnchorVideoFragment   LiveStreaming) {
            mainActivityWeakReference = new WeakReference<AnchorVideoFragment>(LiveStreaming);
        }

        public void run() {
            // Checks every 200 ms until verification ends, the fragment is gone, or the thread is
            // interrupted. For example, if verification finishes after about one second, the loop
            // sleeps about five times.
            while (mainActivityWeakReference.get() != null && !MHSDK.getInstance().isVerEnd()) {
                if (isInterrupted()) return;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during sleep ends the thread without posting, because a newer
                    // thread from initBeautyView has taken over.
                    return;
                }
            }
            AnchorVideoFragment activity = mainActivityWeakReference.get();
            if (activity != null) {
                // Runs on the handler's thread because setBeautyView creates and changes views.
                activity.mHandler.post(() -> activity.setBeautyView());
            }
        }
    }
    /**
     * 点击重试
     */
    static class SDKDialogListener implements DialogInterface.OnClickListener {
        WeakReference<AnchorVideoFragment> activityWeakReference;

        SDKDialogListener(AnchorVideoFragment anchorFragment ) {
            activityWeakReference = new WeakReference<AnchorVideoFragment>(anchorFragment);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnchorVideoFragment anchorFragment = activityWeakReference.get();
            if (anchorFragment == null) return;
            switch (which) {
                // 重试：累计重试次数->重置版本标记->重新验证->重新初始化美颜
                case DialogInterface.BUTTON_POSITIVE:
                    // Each retry counts toward the limit of 10 checked in setBeautyView. The
                    // version mark is cleared, verification runs again, and initBeautyView either
                    // builds the panel at once or starts a new poll.
                    anchorFragment.retryCount++;
                    // 清标记重置版本
                    MHSDK.getInstance().clearVerNote();
                    MHSDK.getInstance().verify("YOUR_MHSDK_KEY");
                    anchorFragment.initBeautyView();
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        }
    }
}
