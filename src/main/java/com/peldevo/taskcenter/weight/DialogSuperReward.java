/*
 * Shows a reward dialog after coins are granted and offers one follow-up chosen by superType: a
 * rewarded video that multiplies the coins, a flow that shows a video ad and pays once an app from
 * it has been installed and used for 15 seconds, or a flow that launches a given package and pays
 * after 15 seconds of use. Callers construct it with a type, may call setDialogType, then call
 * showView, which inflates the layout, starts a five-second countdown before the close button
 * appears, picks the visible sections and shows the dialog. Video listener callbacks run in order:
 * videoRewardCallback sets rewardState, and videoCloseCallback then posts to the server, updates
 * the coin total, shows DialogCoinNotice and syncs the award. The super flows keep their progress
 * in the static Config.state and Config.installPkg, which other instances and classes also read.
 * The public updateSuperState re-checks install status and usage time, so that a later click on
 * the claim button pays out.
 */
package com.peldevo.taskcenter.weight;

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

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.util.AppUtil;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.model.SuperCheckInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 看视频翻倍
 */
public class DialogSuperReward {

    /**
     * Chooses the post-video path. 0 and 1 post to two different doubling endpoints, and 2 goes to
     * doRewardMul. It also chooses the report code in staticVideo (0→6, 1→7, 2→5), and 2 overrides
     * the button text.
     */
    private int type = 0;

    /**
     * Any value other than 1 or 2, including this default of 3, falls to the plain video-doubling
     * layout in initViewState.
     */
    private int superType = 3;//1=超级加倍  2=拉活
    /**
     * Cast to Activity for the banner, the video ads and the super-flow video, so it must be an
     * Activity.
     */
    private Context context;
    /**
     * Set to null after each dismiss from a button, and updateSuperState uses null to mean the
     * dialog is gone.
     */
    DialogWeightNocancle myMainDialog;

    ViewGroup layout_see_video;
    ViewGroup layout_super_notice;
    LinearLayout ll_bottom_root;
    ViewGroup layout_super_root;
    ImageView im_close;
    TextView tv_time, tv_getlesscoin_notice, tv_super_root, tv_install_notice;
    /**
     * Reward for the super flows. It is shown in their texts and credited as is by addSuperReward
     * and addSuperRewardPullAlive. It is separate from the hasGetCoin passed to showView.
     */
    private int coinNum = 0;
    /**
     * Starts at 1, where a click launches pullAlivePkg. updateSuperState sets it to 2 once the
     * package has 15 or more units of use, and a click then claims. Nothing in this class sets it
     * back to 1.
     */
    private int pullState = 1;
    /**
     * When 0, addSuperReward returns without sending a request.
     */
    private int superlogid = 0;//超级加倍的logid
    /**
     * Passed to showSuperDialogVideoAd to choose the ad source.
     */
    private int adType = AdConfigUtil.CSJ_plarform_id;
    private String pullAlivePkg = "";//包名

    Timer timer;
    /**
     * The Handler is built with no Looper argument, so it binds to the thread that creates this
     * object. The TimerTask posts message 0 here so that the view changes run on that thread and
     * not on the timer thread. Each tick lowers timeDelay by one. Starting from 5, the fifth tick
     * reaches 0, which hides the countdown, shows the close button and stops the timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    timeDelay--;
                    tv_time.setText("" + timeDelay);
                    if (timeDelay <= 0) {
                        tv_time.setVisibility(View.GONE);
                        im_close.setVisibility(View.VISIBLE);
                        stopTimer();
                    }
                    break;
            }
        }
    };
    /**
     * showView resets this to 5 on every call.
     */
    private int timeDelay = 5;

    public DialogSuperReward(Context mContext, int mType) {
        this.context = mContext;
        this.type = mType;
    }

    /**
     * Call before showView, because showView and initViewState read superType, coinNum and
     * pullAlivePkg to pick the layout and build the texts, and showView does not reset them.
     */
    public void setDialogType(int mType, int mCoinNum, int mSuperlogid, int mAdType,String mpullAlivePkg) {
        superType = mType;
        coinNum = mCoinNum;
        superlogid = mSuperlogid;
        adType = mAdType;
        pullAlivePkg = mpullAlivePkg;
    }

    /**
     * Any existing timer is cancelled first. Otherwise two timers would both lower timeDelay, and
     * the countdown would run twice as fast. The first tick fires after one second and then every
     * second after that.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0));
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and startTimer
     * creates a new one.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called from the dialog's dismiss listener, whatever closed the dialog.
     */
    private DialogDissmissLisnerMy dialogDissmissLisnerMy;

    public void setDialogDissmissLisnerMy(DialogDissmissLisnerMy dialogDissmissLisnerMy) {
        this.dialogDissmissLisnerMy = dialogDissmissLisnerMy;
    }

    private ViewGroup mBannerContainer;
    private ViewGroup main_banner_contparent;//广告布局
    /**
     * Multiplier for types 0 and 1. The extra credit is coins × (beiNum − 1), because the base
     * amount was already granted. A value of 1 or less means no video is offered.
     */
    private int beiNum;
    private String logId;
    private String taskid;
    /**
     * Set true only by videoRewardCallback and reset to false by showView. videoCloseCallback
     * credits nothing while it is false.
     */
    private boolean rewardState = false;
    //金币配置参数
    private String unit = "猫粮";

    /**
     * hasGetCoin is the amount already granted. It is shown in the title and used as the base for
     * the video reward. The whole setup runs inside a try, so an exception at any step is only
     * printed and the dialog is not shown.
     */
    public void showView(int hasGetCoin, int mBeiNum, String mLogid, String mTaskid, String mUnit) {
        try {
            // If mUnit is not usable, the unit from an earlier call, or the default, is kept.
            if (StringUtilMy.stringAvalable(mUnit)) {
                unit = mUnit;
            }
            beiNum = mBeiNum;
            logId = mLogid;
            rewardState = false;
            taskid = mTaskid;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.dialog_superreward_layout, null);
            mBannerContainer = view.findViewById(R.id.main_banner_container);
            main_banner_contparent = view.findViewById(R.id.main_banner_container);
            main_banner_contparent.setVisibility(View.GONE);
            tv_time = view.findViewById(R.id.tv_time);
            im_close = view.findViewById(R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            // Resetting here lets a reused instance restart its countdown at 5.
            timeDelay = 5;
            tv_time.setText("" + timeDelay);
            im_close.setVisibility(View.GONE);
            startTimer();//开始倒计时 5秒之后才可以点击关闭按钮
            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });
            TextView dialog_coin_add = view.findViewById(R.id.tv_congratulations);
            TextView tv_handler_super_step = view.findViewById(R.id.tv_handler_super_step);
            // Html.fromHtml renders the font-color markup. %s takes coinNum for type 1 and
            // hasGetCoin for type 2.
            if (superType == 1) {
                String handleStepStr = "操作步骤：1.点击下面按钮观看视频，<br> <font color='#F87A30'>下载视频里面的app</font>,如果没有下<br>载操作，观看完重新操作一遍";
                tv_handler_super_step.setText(Html.fromHtml(handleStepStr));
                String titleSuper = "超级加倍 立得<font color='#F87A30'>%s</font>" + unit;
                dialog_coin_add.setText(Html.fromHtml(String.format(titleSuper, coinNum)));
            } else if (superType == 2) {
                String handleStepStr = "操作步骤：点击打开APP，试玩体验<br> <font color='#F87A30'>15秒</font>,即可到账" + coinNum + unit;
                tv_handler_super_step.setText(Html.fromHtml(handleStepStr));
                String titleSuper = "恭喜获得 <font color='#F87A30'>%s</font>" + unit;
                dialog_coin_add.setText(Html.fromHtml(String.format(titleSuper, hasGetCoin)));
            } else {
                dialog_coin_add.setText("恭喜获得 " + hasGetCoin + unit);
            }

            TextView tv_award_times = view.findViewById(R.id.tv_gold_double);
            TextView tv_award_totalgold = view.findViewById(R.id.tv_my_gold_num);
            ll_bottom_root = view.findViewById(R.id.ll_bottom_root);
            TextView tv_bottom_title = view.findViewById(R.id.tv_bottom_title);
            tv_bottom_title.setText("我的" + unit);

            // The total goes through StringUtilMy.getWan. INVISIBLE keeps the row's space in the
            // layout, whereas GONE would not.
            if (AdConfigUtil.myGoldAllNum > 0) {
                ll_bottom_root.setVisibility(View.VISIBLE);
                tv_award_totalgold.setText("" + StringUtilMy.getWan(AdConfigUtil.myGoldAllNum));
            } else {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }
            layout_super_root = view.findViewById(R.id.layout_super_root);
            tv_super_root = view.findViewById(R.id.tv_super_root);
            tv_getlesscoin_notice = view.findViewById(R.id.tv_getlesscoin_notice);
            tv_install_notice = view.findViewById(R.id.tv_install_notice);
            layout_super_notice = view.findViewById(R.id.layout_super_notice);
            layout_see_video = view.findViewById(R.id.fl_tv_gold_double_root);

            // The label counts extra multiples, so beiNum 3 gives 2 in the formatted text. beiNum
            // 2 gives the plain doubling label, because 1 is not greater than 1. A value of 1 or
            // less shows the acknowledgment label and removes its drawables.
            if (beiNum > 1) {
                if (superType == 1) {
                    tv_award_times.setText(beiNum - 1 > 1 ? String.format("立即翻%s倍", beiNum - 1) : "立即翻倍");
                } else {
                    tv_award_times.setText(beiNum - 1 > 1 ? String.format("看视频再翻%s倍", beiNum - 1) : "立即翻倍");
                }
            } else {
                tv_award_times.setText("我知道了");
                tv_award_times.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Type 2 replaces whatever label the block above set.
            if (type == 2) {
                tv_award_times.setText("看视频再翻2-N倍");
            }
            // Runs after every view it touches has been looked up, and it may override the
            // bottom-row visibility set above.
            initViewState();
            // The dialog is closed first and the video is opened only when beiNum > 1. Otherwise
            // the click just dismisses.
            layout_see_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    if (beiNum > 1) {
                        showVideoAd((Activity) context, hasGetCoin);
                    }
                }
            });
            // Behaves the same as the video entry above, so this notice is a second way into the
            // same video.
            tv_install_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    if (beiNum > 1) {
                        showVideoAd((Activity) context, hasGetCoin);
                    }

                }
            });
            // Hides the video entry and the install notice, then hands off by superType. For any
            // other superType the click only hides them.
            tv_super_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_see_video.setVisibility(View.GONE);
                    tv_install_notice.setVisibility(View.INVISIBLE);
                    Log.e("aaa", "点击了==" + superType);
                    if (superType == 1) {
                        superRewardEventLaxin();
                    } else if (superType == 2) {
                        pullAliveEvent();
                    }
                }
            });

            // Loads a 290×230 banner into the container. The parent was hidden above and is handed
            // to the util along with the container.
            ShowBannerUtil showBannerUtil = new ShowBannerUtil((Activity) context, mBannerContainer, 290, 230);
            showBannerUtil.setMain_banner_contparent(main_banner_contparent);
            showBannerUtil.loadBannerPar();

            // The dialog must exist before initSuperState, because updateSuperState returns early
            // while myMainDialog is null.
            myMainDialog = new DialogWeightNocancle(context, view);
            initSuperState();
            // Runs for every dismiss, including the button paths that also null myMainDialog.
            // Config.reset runs before the external listener is told.
            myMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("aaa", "弹框消失");
                    Config.reset();
                    if (dialogDissmissLisnerMy != null) {
                        dialogDissmissLisnerMy.onDialogDismissCallback();
                    }
                }
            });
            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Super types hide the bottom row and the video entry and show the super layout. Type 2 also
     * gets its launch text. Other types show the video entry and hide the super sections. The
     * bottom row is also hidden when Constants.getGoldUrl is not usable.
     */
    public void initViewState() {
        if (superType == 1 || superType == 2) {
            ll_bottom_root.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.VISIBLE);//超级加倍整体布局
            if (superType == 2) {
                tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s", coinNum + unit));
            }
        } else {
            ll_bottom_root.setVisibility(AdConfigUtil.myGoldAllNum > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_getlesscoin_notice.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.GONE);//超级加倍整体布局
            layout_super_notice.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.VISIBLE);

            if (!StringUtilMy.stringAvalable(Constants.getGoldUrl)) {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Only logs. Crediting waits for videoCloseCallback.
     */
    public void videoCompleteCallBack() {
        try {
            LogUtil.e("videoCompleteCallBack----");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the ad closes, after the dialog has already been dismissed.
     */
    public void videoCloseCallback(int mCoinNum) {
        LogUtil.e("videoCloseCallback  rewardState=" + rewardState + "  doubling=" + beiNum);
        try {
            // Credits only if the reward callback fired before close and there is a base amount.
            // For example, if the video is closed before the reward point, nothing is sent.
            if (!rewardState || mCoinNum == 0) {
                return;
            }

            // Only types 0 and 1 build a URL here, and the empty default stays in place for any
            // other type, which the stringAvalable check then skips.
            if (type == 0 || type == 1) {
                String url = "";
                if (type == 0) {
                    url = "http://task.example/index.php/taskcenter/sign_double";
                } else if (type == 1) {
                    url = "http://task.example/index.php/taskcenter/award_double";
                }
                if (StringUtilMy.stringAvalable(url)) {
                    PostRequest postRequest = OkNetUtils.getBasePostRequest(context, url);
                    postRequest.params("logid", logId);
                    // task_id is sent only when showView received a usable one.
                    if (StringUtilMy.stringAvalable(taskid)) {
                        postRequest.params("task_id", taskid);
                    }
                    postRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                        @Override
                        public void onSuccess(Response<SignSuccessInfo> response) {
                            try {
                                SignSuccessInfo signResponse = response.body();
                                // Only status 1 credits. With mCoinNum 100 and beiNum 3, the coin
                                // total, the notice and the award sync each receive 100 × 2 = 200.
                                if (signResponse != null && signResponse.getStatus() == 1) {
                                    AdConfigUtil.updateCoinNum(context, mCoinNum * (beiNum - 1));
                                    new DialogCoinNotice(context).showView(mCoinNum * (beiNum - 1), unit);
                                    if (signResponse.getData() != null) {
                                        SynAwardUtil.synAward(context, signResponse.getData().getAward_log_id(), mCoinNum * (beiNum - 1));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<SignSuccessInfo> response) {
                            super.onError(response);
                        }
                    });
                }

            } else if (type == 2) {
                doRewardMul(mCoinNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //即将获得的总量倍数
    private void doRewardMul(int mCoinNum) {
        LogUtil.e("拆红包的==" + mCoinNum);
        // Sends only logId. The multiplier comes back from the server instead of from beiNum.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(context, "http://task.example/index.php/Index/fanbei")
                .params("logid", logId);

        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null && normalCallBack.getStatus() == 1) {
                    try {
                        int doubling = normalCallBack.getDoubling();
                        LogUtil.e("doubling=" + doubling);
                        // A non-positive result falls back to the base amount. For example,
                        // doubling 0 with mCoinNum 50 gives 0, so 50 is credited.
                        int coin = mCoinNum * doubling;//这个是翻了doubling倍数
                        if (coin <= 0) {
                            coin = mCoinNum;
                        }
                        AdConfigUtil.updateCoinNum(context, coin);
                        new DialogCoinNotice(context).showView(coin, unit);
                        NormalCallBack.Data data = normalCallBack.getData();
                        if (data != null) {
                            SynAwardUtil.synAward(context, data.getAward_log_id(), coin);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Only raises the flag. Crediting happens in videoCloseCallback, and only if this ran before
     * the close.
     */
    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----  logId=" + logId);
        try {
            rewardState = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links the ad callbacks to this dialog: show reports the view, reward sets the flag, and
     * close credits using mCoinNum, which is captured from showView's hasGetCoin.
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
                staticVideo();
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void videoReward() {
                videoRewardCallback();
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
     * Sends a report code for each type. Any other type reports nothing.
     */
    public void staticVideo() {
        try {
            if (type == 0) {//签到
                LoginUtil.videoReport(context, 6);
            } else if (type == 1) {//通用双击
                LoginUtil.videoReport(context, 7);
            } else if (type == 2) {//拆红包加倍
                LoginUtil.videoReport(context, 5);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * No reward is credited from this video. Its callbacks only report the view and, on an ad
     * click, start MyService and set Config.state to 0. The payout comes later through
     * updateSuperState and a click in state 2.
     */
    public void superRewardVideo(Activity context) {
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
                staticVideo();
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
        ttAdUtil.showSuperDialogVideoAd(adType);//显示弹框超级看视频
    }

    /**
     * For type 1, an empty or uninstalled Config.installPkg sets Config.state to −1 before
     * Config.reset runs, and updateSuperState then draws the text for the resulting state. Type 2
     * only sets its launch text.
     */
    public void initSuperState() {
        if (superType == 1) {
            if ("".equals(Config.installPkg) || !AppUtil.isInstall(context, Config.installPkg)) {
                //未安装
                Config.state = -1;
            }
            Config.reset();
            updateSuperState();

        } else if (superType == 2) {

            tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s", coinNum + unit));
        }
    }

    /**
     * Public, so it can be called again while the dialog is open. It returns once myMainDialog is
     * null.
     */
    public void updateSuperState() {
        LogUtil.e("执行到了-------------------");
        try {
            if (myMainDialog == null) {
                return;
            }
            if (superType == 1) {
                // Fifteen or more units of use from AppUtil.getTimePkgUsed move the flow to state
                // 2, and the text below then reads "claim".
                if (StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {
                    int time = AppUtil.getTimePkgUsed(context, Config.installPkg);
                    LogUtil.e("time==" + time);
                    if (time >= 15) {
                        Config.state = 2;
                    }
                }
                // States −1 and 0 show the same install prompt.
                if (Config.state == -1) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s", coinNum + unit));
                } else if (Config.state == 0) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s", coinNum + unit));
                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {
                    //已经安装过这个apk了
                    tv_super_root.setText(String.format("打开APP试玩15秒领取%s", coinNum + unit));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                    tv_install_notice.setVisibility(View.INVISIBLE);
                } else if (Config.state == 2) {
                    tv_super_root.setText(String.format("点击领取%s", coinNum + unit));
                    tv_install_notice.setVisibility(View.INVISIBLE);
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s", coinNum + unit));
                    tv_install_notice.setVisibility(View.VISIBLE);
                    Config.reset();
                }
            } else if (superType == 2) {

                LogUtil.e("拉活==");
                // Type 2 changes only when the package is installed and has been used for 15 or
                // more units. Until then the launch text from initSuperState remains.
                if (StringUtilMy.stringAvalable(pullAlivePkg) && AppUtil.isInstall(context, pullAlivePkg)) {
                    int time = AppUtil.getTimePkgUsed(context, pullAlivePkg);
                    LogUtil.e("time==" + time);
                    if (time >= 15) {
                        pullState = 2;
                        tv_super_root.setText(String.format("点击领取%s", coinNum + unit));
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    //安装Apk
    private void superRewardEventLaxin() {
        // States −1 and 0 open the super video. State 1 launches the installed app. State 2 closes
        // the dialog and claims. Any other value does nothing.
        if (Config.state == -1 || Config.state == 0) {
            //未安装,去安装
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {
            //已经安装，去拉活
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            // Without the usage permission the app is not launched, and the permission dialog is
            // shown instead.
            if (state) {
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            } else {
                //未打开使用记录权限
                DialogUSAGEPermision dialogUSAGEPermision = new DialogUSAGEPermision(context);
                dialogUSAGEPermision.showView();
            }
        } else if (Config.state == 2) {
            if (myMainDialog != null) {
                myMainDialog.dismiss();
                myMainDialog = null;
            }
            addSuperReward();
        }

    }

    //直接拉活
    public void pullAliveEvent() {
        // Uses the same launch-or-claim split as the install flow, but keyed on the instance field
        // pullState instead of Config.state.
        if (pullState == 1) {
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            if (state) {
                if (StringUtilMy.stringAvalable(pullAlivePkg)) {
                    AppUtil.launchApp(context, pullAlivePkg, "");
                }
            } else {
                //未打开使用记录权限
                DialogUSAGEPermision dialogUSAGEPermision = new DialogUSAGEPermision(context);
                dialogUSAGEPermision.showView();
            }
        } else if (pullState == 2) {
            if (myMainDialog != null) {
                myMainDialog.dismiss();
                myMainDialog = null;
            }
            addSuperRewardPullAlive();
        }
    }

    //领取超级加倍
    public void addSuperReward() {
        // Credits coinNum itself, not a multiple. Any response with a body afterwards resets the
        // button text and Config, whatever the status. Statuses other than 0 and 1 give no toast
        // and no credit.
        if (superlogid == 0) {
            return;
        }
        Log.e("fei11", "superlogid=" + superlogid);
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(context, "http://task.example/index.php/seniority/encourage")
                .params("logid", superlogid);

        postRequest.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo superCheckInfo = response.body();
                    if (superCheckInfo != null) {
                        if (superCheckInfo.status == 1) {
                            //刷新币值
                            AdConfigUtil.updateCoinNum(context, coinNum);
                            SuperCheckInfo.Data data = superCheckInfo.getData();
                            if (data != null) {
                                SynAwardUtil.synAward(context, data.getAward_log_id(), coinNum);
                            }
                            new DialogCoinNotice(context).showView(coinNum, unit);

                        } else if (superCheckInfo.status == 0) {
                            String msg = superCheckInfo.getMsg();
                            ToastUtils.show(context, "" + msg);
                        }
                        tv_super_root.setText("安装视频内APP软件领取");
                        Config.reset();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onError(Response<SuperCheckInfo> response) {
                super.onError(response);
            }
        });
    }


    //领取拉活
    public void addSuperRewardPullAlive() {
        // Identifies the reward by package name instead of a log id. pullState stays at 2
        // afterwards.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(context, "http://task.example/index.php/seniority/encourage_lh")
                .params("packagename", pullAlivePkg);

        postRequest.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo superCheckInfo = response.body();
                    String str = GsonUtils.toJson(superCheckInfo);
                    Log.e("fei11", "SuperCheckInfo领金币之后的=" + str);
                    if (superCheckInfo != null) {
                        if (superCheckInfo.status == 1) {
                            //刷新币值
                            AdConfigUtil.updateCoinNum(context, coinNum);
                            SuperCheckInfo.Data data = superCheckInfo.getData();
                            if (data != null) {
                                SynAwardUtil.synAward(context, data.getAward_log_id(), coinNum);
                            }

                            new DialogCoinNotice(context).showView(coinNum, unit);

                        } else if (superCheckInfo.status == 0) {
                            String msg = superCheckInfo.getMsg();
                            ToastUtils.show(context, "" + msg);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onError(Response<SuperCheckInfo> response) {
                super.onError(response);
            }
        });
    }

    public interface VideoClickCallback {
        void onCallbackListener(int type);
    }

    /**
     * Fired from the dialog's dismiss listener after Config.reset.
     */
    public interface DialogDissmissLisnerMy {
        void onDialogDismissCallback();

    }


}
