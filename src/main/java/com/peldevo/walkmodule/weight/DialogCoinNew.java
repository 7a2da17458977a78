/*
 * Builds and drives a reward popup shown after coins are earned. It offers either a rewarded video
 * that multiplies the coins or, in super mode, a task to install and try an app for a fixed 3000
 * payout. showView first adds the base coins to the shared totals in AdConfigUtil. It then
 * inflates the layout, starts a five-second countdown before the close icon appears, loads a
 * banner and shows the dialog. The video path's reward and close callbacks share rewardState,
 * doubling and closeWaiting, so the multiplied coins are credited once the server's multiplier is
 * known, whichever callback fires first. The super path is driven by the shared Config.state value
 * (-1, 0, 1 or 2): updateSuperState reads it to set the button text and superRewardEvent reads it
 * to pick the action.
 */
package com.peldevo.walkmodule.weight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.util.AppUtil;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.model.SuperCheckInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.peldevo.taskcenter.weight.DialogSuperReward;
import com.peldevo.taskcenter.weight.DialogUSAGEPermision;
import com.peldevo.walkmodule.R;
import com.peldevo.walkmodule.model.RewardDoublBean;
import com.peldevo.walkmodule.util.OkNetUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds at most one dialog in myMainDialog. Each click handler that dismisses it also sets it to
 * null, so later calls such as updateSuperState do nothing once it is gone.
 */
public class DialogCoinNew {
    DialogWeightNocancle myMainDialog;
    private Context context;
    TextView tv_time;
    TextView tv_install_notice;//安装标签
    TextView tv_getlesscoin_notice;
    ImageView im_close;
    /**
     * A value of 2 means the video only claims the reward: it gets a coin count of 0, so nothing
     * is multiplied on close and no doubling request is sent. Values 0 and 1 pick which doubling
     * endpoint videoRewardCallback posts to.
     */
    private int rewardType = 1;
    private boolean isNewUser = false;
    public interface VideoClickCallback {
        void onCallbackListener(int coinNum);
    }

    public interface DialogDissmissLisnerMy {
        void onDialogDismissCallback();
    }

    public void setSuperLogid(int logid) {
        this.superlogid = logid;
    }

    /**
     * Log id sent when claiming the super reward. addSuperReward returns without any request while
     * it is 0.
     */
    private int superlogid = 0;
    public void setAdType(int adType) {
        this.adType = adType;
    }
    /**
     * Ad platform id passed to showSuperDialogVideoAd for the super-mode video.
     */
    private int adType=AdConfigUtil.CSJ_plarform_id;
    public void setVideoClickCallback(VideoClickCallback videoClickCallback) {
        this.videoClickCallback = videoClickCallback;
    }

    /**
     * Typed as the DialogSuperReward listener, not the interface declared above. It is invoked
     * from the dialog's dismiss listener right after Config.reset().
     */
    private DialogSuperReward.DialogDissmissLisnerMy dialogDissmissLisnerMy;

    public void setDialogDissmissLisnerMy(DialogSuperReward.DialogDissmissLisnerMy dialogDissmissLisnerMy) {
        this.dialogDissmissLisnerMy = dialogDissmissLisnerMy;
    }

    public VideoClickCallback videoClickCallback = null;

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    /**
     * isNewUser is always reset to false here, and setNewUser can change it afterwards.
     * isSuperType chooses between the doubling layout and the install-task layout.
     */
    public DialogCoinNew(Context mContext, int mRewardType, boolean isSuperType) {
        this.context = mContext;
        this.rewardType = mRewardType;
        this.isNewUser = false;
        this.ifSuperReward = isSuperType;
    }

    boolean ifSuperReward = false;
    ViewGroup layout_super_root;
    ViewGroup layout_super_notice;
    ViewGroup layout_see_video;
    TextView tv_super_root;
    LinearLayout ll_bottom_root;


    //******************广告 start
    private ViewGroup mBannerContainer;
    private ViewGroup main_banner_contparent;//banner根容器
    Timer timer;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs this object. The Timer thread posts what=0 ticks through it, so view changes run
     * on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {


                // Each tick lowers the counter and shows it. Starting from 5, five ticks about a
                // second apart reach 0; then the counter hides, the close icon appears and the
                // timer stops.
                timeDelay = timeDelay - 1;
                tv_time.setText("" + timeDelay);
                if (timeDelay <= 0) {
                    tv_time.setVisibility(View.GONE);
                    im_close.setVisibility(View.VISIBLE);
                    stopTimer();
                }
            }
        }
    };
    private int timeDelay = 5;//广告倒数计时时间


    /**
     * 开始倒数计时
     */
    public void startTimer() {
        // Cancelling first keeps at most one Timer alive, so calling startTimer twice does not
        // double the tick rate.
        stopTimer();
        timer = new Timer();
        // First tick after 1000 ms, then one every 1000 ms until stopTimer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }, 1000, 1000);
    }

    /**
     * Does nothing when no timer is running. Nulling the field is how startTimer and later calls
     * know the timer is stopped.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }


    }

    /**
     * Set by videoRewardCallback and cleared on each showView. videoCloseCallback credits nothing
     * unless it is true, so closing a video before its reward adds no coins.
     */
    private boolean rewardState = false;//视频奖励是否已触发
    private String logId;
    private String unit = "";

    /**
     * hasGetCoin is the base amount already earned, and mLogid is sent with the doubling request.
     * mUnit replaces the unit label only when StringUtilMy.stringAvalable accepts it; otherwise
     * the previous unit (initially empty) is kept.
     */
    public void showView(int hasGetCoin, int rewardVideoCoin, String mLogid, String mUnit) {

        try {

            if (StringUtilMy.stringAvalable(mUnit)) {
                unit = mUnit;
            }
            // The totals are raised before any view work, so they stay raised even if inflation
            // later throws and the dialog never appears.
            AdConfigUtil.myGoldAllNum += hasGetCoin;
            AdConfigUtil.myGoldTodayNum += hasGetCoin;
            logId = mLogid;
            rewardState = false;
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.dialog_superreward_layout, null);
            mBannerContainer = (ViewGroup) view.findViewById(R.id.main_banner_container);
            main_banner_contparent = (ViewGroup) view.findViewById(R.id.main_banner_container);
            main_banner_contparent.setVisibility(View.GONE);//广告加载前隐藏起来
            //广告计时显示定时器 start
            tv_time = view.findViewById(R.id.tv_time);
            im_close = view.findViewById(R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            // The countdown restarts at 5 on each showing, and the close icon stays hidden until
            // it reaches 0.
            timeDelay = 5;
            tv_time.setText("" + timeDelay);
            im_close.setVisibility(View.GONE);
            startTimer();
            //end
            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });

            TextView dialog_coin_add = view.findViewById(R.id.tv_congratulations);
            TextView tv_handler_super_step = view.findViewById(R.id.tv_handler_super_step);
            // Html.fromHtml renders the colored font tags and line breaks in the super-mode
            // instructions and title.
            if (ifSuperReward) {
                String handleStepStr = "操作步骤：1.点击下面按钮观看视频，<br> <font color='#F87A30'>下载视频里面的app</font>,如果没有下<br>载操作，观看完重新操作一遍";
                tv_handler_super_step.setText(Html.fromHtml(handleStepStr));
                String titleSuper = "超级加倍 立得<font color='#F87A30'>3000</font>" + unit;
                dialog_coin_add.setText(Html.fromHtml(titleSuper));
            } else {
                dialog_coin_add.setText("恭喜获得 " + hasGetCoin + unit);
            }
            TextView tv_award_times = view.findViewById(R.id.tv_gold_double);
            TextView tv_award_totalgold = view.findViewById(R.id.tv_my_gold_num);
            ll_bottom_root = view.findViewById(R.id.ll_bottom_root);
            // initViewState later recomputes this same visibility, so the row's final state comes
            // from there.
            if (AdConfigUtil.myGoldAllNum > 0) {
                ll_bottom_root.setVisibility(View.VISIBLE);
                tv_award_totalgold.setText("" + StringUtilMy.getWan(AdConfigUtil.myGoldAllNum));
            } else {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }

            noticeHomeFrag();

            layout_super_root = (ViewGroup) view.findViewById(R.id.layout_super_root);
            tv_super_root = (TextView) view.findViewById(R.id.tv_super_root);
            tv_getlesscoin_notice = view.findViewById(R.id.tv_getlesscoin_notice);
            tv_install_notice = view.findViewById(R.id.tv_install_notice);
            layout_super_notice = (ViewGroup) view.findViewById(R.id.layout_super_notice);
            layout_see_video = (ViewGroup) view.findViewById(R.id.fl_tv_gold_double_root);
            if (rewardType == 2) {
                tv_award_times.setText("看视频领取");
            } else {
                tv_award_times.setText("看视频翻2-10倍");
            }


            // Must run after every view above has been looked up, because it switches their
            // visibility. It can override the bottom-row visibility just set.
            initViewState();

            // Dismisses first, then plays the video. With rewardType 2 it passes 0 coins, which
            // videoCloseCallback treats as nothing to multiply; otherwise the base coins become
            // the amount to multiply.
            layout_see_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    if (rewardType != 2) {

                        showVideoAd((Activity) context, hasGetCoin);
                    } else {

                        showVideoAd((Activity) context, 0);

                    }

                }
            });
            // Repeats the video button's action, so tapping the install notice also starts the
            // doubling video.
            tv_install_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    if (rewardType != 2) {

                        showVideoAd((Activity) context, hasGetCoin);
                    } else {

                        showVideoAd((Activity) context, 0);

                    }


                }
            });
            // Hides the video button and install notice, then lets Config.state decide the action
            // inside superRewardEvent.
            tv_super_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    layout_see_video.setVisibility(View.GONE);
                    tv_install_notice.setVisibility(View.INVISIBLE);

                    superRewardEvent();


                }
            });
            // The banner is requested at 280 by 210 into the container; the parent container is
            // passed in separately.
            ShowBannerUtil showBannerUtil = new ShowBannerUtil((Activity) context, mBannerContainer, 280, 210);
            showBannerUtil.setMain_banner_contparent(main_banner_contparent);
            showBannerUtil.loadBannerPar();

            myMainDialog = new DialogWeightNocancle(context, view);
            // Must come after myMainDialog is assigned, because updateSuperState does nothing
            // while the dialog is null.
            initSuperState();
            myMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Log.e("aaa", "弹框消失");

                    // Every dismissal, including those from the click handlers, resets Config
                    // before the external listener is notified.
                    Config.reset();
                    if (dialogDissmissLisnerMy != null) {
                        dialogDissmissLisnerMy.onDialogDismissCallback();
                    }
                }
            });
            myMainDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the view is only logged, and in that case the dialog is
            // not shown.
            LogUtil.e("异常3==" + e.getMessage());
        }

    }

    /**
     * Super mode hides the bottom row and the video button and shows the super block. Normal mode
     * does the reverse and also hides both notices.
     */
    public void initViewState() {


        if (ifSuperReward) {
            ll_bottom_root.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_root.setVisibility(AdConfigUtil.myGoldAllNum > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_getlesscoin_notice.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.GONE);
            layout_super_notice.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.VISIBLE);
        }
        // This check runs last, so a missing gold URL hides the bottom row in either mode.
        if (!StringUtilMy.stringAvalable(Constants.getGoldUrl)) {
            ll_bottom_root.setVisibility(View.INVISIBLE);//没有金币地址时隐藏底部
        }

    }


    /**
     * 广告完整播放回调
     */
    public void videoCompleteCallBack() {
        // Only logs. Coins are credited in videoRewardCallback and videoCloseCallback instead.
        try {
            LogUtil.e("videoCompleteCallBack----");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Multiplier returned by the server, where 0 means the request is still in flight. It starts
     * at 2, but videoRewardCallback sets it to 0 before each request whenever rewardType is not 2.
     */
    private int doubling = 2;
    /**
     * Set when the video closed while the multiplier was still 0; onSuccess checks it and replays
     * the close.
     */
    private boolean closeWaiting = false;//视频已关闭，等待翻倍结果

    /**
     * 视频广告关闭回调
     */
    public void videoCloseCallback(int mCoinNum) {
        LogUtil.e("videoCloseCallback  rewardState=" + rewardState + "  doubling=" + doubling);

        try {
            // Credits coins only after a reward, with a callback set, and for a non-zero amount.
            // Example: 100 coins with doubling 3 adds 300 to both totals and passes 300 to the
            // callback.
            if (rewardState && videoClickCallback != null && mCoinNum != 0) {
                // The multiplier has not arrived yet, so this records the wait and returns.
                // onSuccess calls this method again once doubling is known.
                if (doubling == 0) {
                    closeWaiting = true;
                    return;
                }
                AdConfigUtil.myGoldAllNum += doubling * mCoinNum;
                AdConfigUtil.myGoldTodayNum += doubling * mCoinNum;
                videoClickCallback.onCallbackListener(doubling * mCoinNum);
                noticeHomeFrag();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Has an empty body; showView and videoCloseCallback call it after the totals change.
     */
    public void noticeHomeFrag() {
    }


    /**
     * 成功奖励
     */
    public void videoRewardCallback(int mCoinNum) {
        LogUtil.e("videoRewardCallback----rewardType=" + rewardType + "  logId=" + logId);
        try {
            // Set for every rewardType. For rewardType 2 nothing else happens here.
            rewardState = true;
            if (rewardType != 2) {
                // Zeroing doubling and clearing closeWaiting before the request makes a close that
                // arrives before the reply wait, rather than using the previous multiplier.
                doubling = 0;
                closeWaiting = false;
                String url = "";
                // rewardType 0 and 1 each choose a different doubling endpoint; any other value
                // leaves the url empty.
                if (rewardType == 0) {
                    url = "http://api.example/index.php/step/standard_fanbei";
                } else if (rewardType == 1) {
                    url = "http://api.example/index.php/step/qp_fanbei";
                }

                ((PostRequest) OkNetUtils.getBasePostRequest(context, url).params("logid", logId))
                        .execute(new NormalTypeCallback<RewardDoublBean> (RewardDoublBean.class) {
                            @Override
                            public void onSuccess(Response<RewardDoublBean> response) {
                                try {
                                    RewardDoublBean rewardResultBean = response.body();
                                    if (rewardResultBean != null) {
                                        int status = rewardResultBean.getStatus();
                                        if (status == 1) {
                                            RewardDoublBean.DataBean dataBean = rewardResultBean.getData();
                                            if (dataBean != null) {
                                                doubling = dataBean.getDoubling();
                                                LogUtil.e("金币翻倍onSuccess " + doubling);
                                                // Reports the award log id with the multiplied
                                                // amount, for example 100 × 3 = 300.
                                                SynAwardUtil.synAward(context, dataBean.getAward_log_id(),
                                                        mCoinNum * doubling);
                                                // Replays the close only if it came before this
                                                // reply; otherwise the later close reads the new
                                                // doubling directly.
                                                if (closeWaiting) {
                                                    closeWaiting = false;
                                                    videoCloseCallback(mCoinNum);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Response<RewardDoublBean> response) {
                                super.onError(response);
                                // On error doubling stays 0, so a waiting or later close credits
                                // nothing for this video.
                                LogUtil.e("金币翻倍onError");
                            }
                        });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh ShowVideoUtil per call. mCoinNum is captured and handed to both the reward
     * and close callbacks, so they work on the same amount.
     */
    public void showVideoAd(Activity context, int mCoinNum) {
        ShowVideoUtil ttAdUtil = new ShowVideoUtil(context);
        ttAdUtil.setVideoAdListener(new VideoAdListener() {

            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void onAdShow() {
                // Reports code 9 with the activity each time the ad is shown.
                LoginUtil.videoReport(context, 9);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void videoReward() {
                videoRewardCallback(mCoinNum);
            }

            @Override
            public void videoComplete() {
                videoCompleteCallBack();
            }

            @Override
            public void videoClose() {
                LogUtil.e("ttvideoClose");
                videoCloseCallback(mCoinNum);
            }
        });
        ttAdUtil.showVideoAd();


    }

    /**
     * 显示安装视频按钮
     * 如果没有下载过指定app 调用安装操作
     */
    public void superRewardVideo(Activity context) {

        // Only the ad click acts here: it starts MyService and sets Config.state to 0. Reward and
        // close are ignored; later progress is read from Config by updateSuperState.
        ShowVideoUtil ttAdUtil = new ShowVideoUtil(context);
        ttAdUtil.setVideoAdListener(new VideoAdListener() {

            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void onAdShow() {
                LoginUtil.videoReport(context, 9);
            }

            @Override
            public void onAdClick() {


                context.startService(new Intent(context, MyService.class));

                Config.state = 0;
            }

            @Override
            public void videoReward() {


            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void videoClose() {

            }
        });
        // adType selects which platform serves this video.
        ttAdUtil.showSuperDialogVideoAd(adType);


    }

    /**
     * 设置安装按钮状态
     */
    public void initSuperState() {
        //若未下载过该APP 更改APP安装状态为 -1
        if ("".equals(Config.installPkg) || !AppUtil.isInstall(context, Config.installPkg)) {
            // State becomes -1 when no package is recorded or it is not installed; otherwise the
            // existing state is kept.
            Config.state = -1;
        }
        Config.reset();
        updateSuperState();
    }

    // 更新按钮状态
    public void updateSuperState() {
        LogUtil.e("执行到了-------------------");
        try {

            // Does nothing while no dialog is showing. If the recorded package is installed and
            // getTimePkgUsed returns 15 or more, the state is raised to 2 before the text is
            // chosen.
            if (myMainDialog != null) {
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    // 已安装该APP
                    if (AppUtil.isInstall(context, Config.installPkg)) {
                        int time = AppUtil.getTimePkgUsed(context, Config.installPkg);
                        LogUtil.e("time==" + time);
                        if (time >= 15) {
                            Config.state = 2;
                        }
                    }
                }
                // States -1 and 0 show the install prompt.
                if (Config.state == -1) {
                    tv_super_root.setText("安装视频内APP软件领取");

                } else if (Config.state == 0) {

                    tv_super_root.setText("安装视频内APP软件领取");
                } else if (Config.state == 1
                        && StringUtilMy.stringAvalable(Config.installPkg)
                        && AppUtil.isInstall(context, Config.installPkg)) {

                    tv_super_root.setText("打开APP试玩15秒领取" + 3000 + "" + unit);
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                    tv_install_notice.setVisibility(View.INVISIBLE);//运行中不显示必装标识

                } else if (Config.state == 2) {

                    tv_super_root.setText(String.format("点击领取%s%s提现0.3元", 3000, unit));
                    tv_install_notice.setVisibility(View.INVISIBLE);//运行中不显示必装标识
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {

                    // Any other state shows the install prompt and notice again and resets Config.
                    tv_super_root.setText("安装视频内APP软件领取");
                    tv_install_notice.setVisibility(View.VISIBLE);
                    Config.reset();
                }

            }


        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * 超级奖励
     */
    private void superRewardEvent() {


        // States -1 and 0 play the install video; state 1 opens the installed app; state 2 claims
        // the reward.
        if (Config.state == -1
                || Config.state == 0) {
            // 未下载
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {
            // 已安装
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            // Launching needs usage-access permission, presumably so the time used can be read
            // later. Without it the permission dialog is shown instead and nothing is launched.
            if (state) {
                // 已授权
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }

            } else {
                // 未授权
                new DialogUSAGEPermision(context).showView();
            }
        } else if (Config.state == 2) {
            // 可领取奖励
            if (myMainDialog != null) {
                // The dialog is dismissed before the claim request, so its dismiss listener runs
                // Config.reset() first.
                myMainDialog.dismiss();
                myMainDialog = null;
            }
            addSuperReward();
        }
    }

    /**
     * 调用领取奖励接口
     */
    public void addSuperReward() {
        // Returns without any request while superlogid is 0.
        if (superlogid == 0) {
            return;
        }
        ((PostRequest) OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/seniority/encourage").params("logid", superlogid))
                .execute(new NormalTypeCallback<SuperCheckInfo> (SuperCheckInfo.class) {
                    @Override
                    public void onSuccess(Response<SuperCheckInfo> response) {
                        try {

                            SuperCheckInfo superCheckInfo = response.body();
                            if (superCheckInfo != null) {

                                // Status 1 shows a toast and adds 3000 coins through
                                // updateCoinNum. Status 0 shows the server's message. Any other
                                // status shows no toast.
                                if (superCheckInfo.status == 1) {
                                    ToastUtils.show(context, "已到账，请查收");
                                    AdConfigUtil.updateCoinNum(context, 3000.0F);
                                } else if (superCheckInfo.status == 0) {
                                    String msg = superCheckInfo.getMsg();
                                    ToastUtils.show(context, "" + msg);
                                }

                                // For every non-null body, whatever its status, the button text
                                // goes back to the install prompt and Config is reset.
                                tv_super_root.setText("安装视频内APP软件领取");
                                Config.reset();

                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Response<SuperCheckInfo> response) {
                        // Only defers to the base callback: no toast is shown and Config is left
                        // as it was.
                        super.onError(response);
                    }
                });
    }


}
