/*
 * Shows the reward popup after a turntable or scratch-card win, and runs two follow-up flows. The
 * first is a rewarded video that asks the server to multiply the win. The second is a "super"
 * reward, earned by installing or trying another app for a set time. createDialog inflates the
 * layout, fills it from the TurnTableRewardBean, wires the listeners and returns a second themed
 * instance holding the view; the building instance keeps all state and callbacks. The super flow
 * shares Config.state and Config.installPkg with other code, and each claim is posted to the
 * server before coins are added locally and synced through SynAwardUtil.
 */
package com.peldevo.scenemodule.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.model.TurnTableRewardBean;
import com.peldevo.scenemodule.util.AppUtil;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.model.SuperCheckInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.peldevo.taskcenter.weight.DialogCoinNotice;
import com.peldevo.taskcenter.weight.DialogUSAGEPermision;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * The instance built with the Activity constructor is the controller; the object it returns from
 * createDialog is the one that gets shown.
 */
public class TurnTableRewardDialog extends BaseDialog {
    private Activity activity;
    private Context context;
    /**
     * Shown dialog created in createDialog; click handlers dismiss it, and the super-claim paths
     * set it to null after dismissing.
     */
    private TurnTableRewardDialog dialog;
    private JbRoundTextView mOpenAdVideoRtv;
    private FrameLayout mBannerContainer;
    private RoundTextView mCreativeButton;
    private ImageView mCloseIv;
    /**
     * Stays false until the three-second timer in initTime ends, and gates both the close icon and
     * the video button.
     */
    private boolean isCanClose;
    /**
     * Button of the super-reward panel, whose text follows the install or trial state computed in
     * initSuperState and updateSuperState.
     */
    TextView tv_super_root;
    private RoundTextView mMulRtv;
    private TurnTableRewardBean tableRewardBean;
    private TextView mGoldtv;
    private TextView mGoldAllTv;
    private ScaleAnimation sa1;
    private ScaleAnimation sa2;
    private RelativeLayout mMulRl;
    /**
     * Once true, the two scale animations stop handing off to each other, which ends the pulse
     * loop on the multiplier.
     */
    private boolean isAnimCancle;
    /**
     * Becomes true only when the video ad reports a reward; it is reset to false each time a video
     * is started.
     */
    private boolean rewardState = false;
    /**
     * 1 means the trial app still has to be opened, 2 means enough use time was seen and a tap
     * claims the reward.
     */
    private int pullState = 1;
    String unitStr;

    /**
     * Constructor used to build the popup; type follows the meaning given at its field, and
     * tableRewardBean supplies every amount shown.
     */
    public TurnTableRewardDialog(Activity activity, TurnTableRewardBean tableRewardBean, int type) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.tableRewardBean = tableRewardBean;
        this.type = type;
    }

    private float coinReward=0;//初始化金币的奖励值
    private int superType = 3; //3为正常，1、2为超级奖励
    private int coinNum = 0;//金币的奖励值
    private int type;//1大转盘，2刮刮卡
    /**
     * Log id sent with the install-type super claim; addSuperRewardLaxin does nothing while it is
     * 0.
     */
    private int superlogid = 0;
    /**
     * Ad platform id handed to showSuperDialogVideoAd for the super-reward video.
     */
    private int adType = AdConfigUtil.CSJ_plarform_id;
    /**
     * Package of the app to try in super type 2; an empty value skips both the install check and
     * the launch.
     */
    private String pullAlivePkg = "";

    /**
     * Sets the super-reward mode and amounts. It only affects the layout if called before
     * createDialog, because initSuperView reads superType and coinNum while the view is built.
     */
    public void setDialogType(int mType, int mCoinNum, int mSuperlogid, int mAdType, String mpullAlivePkg) {
        superType = mType;
        coinNum = mCoinNum;
        superlogid = mSuperlogid;
        adType = mAdType;
        this.pullAlivePkg = mpullAlivePkg;
    }

    /**
     * Themed constructor used only for the instance that holds the view; it leaves activity,
     * tableRewardBean and type unset.
     */
    public TurnTableRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds the content view, then creates the themed dialog that shows it. The listeners below
     * run on this object, so they reach the shown dialog through the dialog field.
     */
    public TurnTableRewardDialog createDialog() {
        WindowManager wManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = this.getWindow();
        int w = wManager.getDefaultDisplay().getWidth();//获取当前宽度
        int h = wManager.getDefaultDisplay().getHeight();//获取当前高度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int flag = 5;
        // Width is five sixths of the screen, for example 1080 px wide gives 1080 * 5 / 6 = 900
        // px; the height in lp is left unchanged.
        lp.width = w * flag / 6;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_turntable_reward_new, null);
        LinearLayout mLlBottom = view.findViewById(R.id.ll_bottom_root);
        mLlBottom.setVisibility(View.INVISIBLE);
        mBannerContainer = view.findViewById(R.id.banner_container);
        mCloseIv = view.findViewById(R.id.close_iv);
        mOpenAdVideoRtv = view.findViewById(R.id.open_advideo_rtv);
        mMulRtv = view.findViewById(R.id.mul_rtv);
        mMulRl = view.findViewById(R.id.mul_rl);
        mGoldAllTv = view.findViewById(R.id.gold_all_tv);
        mGoldtv = view.findViewById(R.id.gold_tv);
        TextView tv_unit_tv = view.findViewById(R.id.unit_tv);
        // The credit kept here is shown later in the super type 2 title as "恭喜获得" plus the amount.
        coinReward = tableRewardBean.getCredit();
        unitStr=tableRewardBean.getUnit();
        // Falls back to an empty string so the unit label never shows a missing value; unitStr
        // itself keeps what the bean returned.
        if (StringUtilMy.stringAvalable(unitStr)) {
            tv_unit_tv.setText(unitStr);
        } else {
            tv_unit_tv.setText("");
        }
        LogUtil.e("TurnTableRewardDialog unitStr=="+unitStr);

        TextView mImgNumTv = view.findViewById(R.id.img_num_tv);
        ImageView view1 = view.findViewById(R.id.ad_show_iv);
        ImageView mLightIv = view.findViewById(R.id.light_iv);
        // Spins the light image one full turn every 5 seconds at constant speed, repeating
        // forever.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mLightIv, "rotation", 0f, 360f);
        animator.setDuration(5000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        // Restarts the spin when the view is attached again and cancels it on detach, so it does
        // not run while the view is off screen.
        mLightIv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
        // The scratch-card variant adds a line with the count of matching symbols and changes the
        // video button's wording.
        if (type == 2) {
            mImgNumTv.setVisibility(View.VISIBLE);
            mImgNumTv.setText(String.format("恭喜你刮中%s个相同图案", tableRewardBean.getVonum()));
            mOpenAdVideoRtv.setText("看视频领取并翻倍");
        }
        mMulRtv.setText(String.format("X%s", tableRewardBean.getBei()));
        // The credit is truncated to an int for display, so 12.8 shows as 12.
        mGoldtv.setText(String.valueOf((int) tableRewardBean.getCredit()));
        // Only the turntable variant stores and syncs the base win as soon as the popup is built;
        // the scratch-card variant does neither here.
        if (type == 1) {
            AdConfigUtil.updateCoinNum(activity, tableRewardBean.getCredit());
            SynAwardUtil.synAward(activity, tableRewardBean.getAward_log_id(), tableRewardBean.getCredit());
        }
        // Total balance followed by its money value, which is computed by Utils.div from the
        // balance and the bean's rate with 3 as the third argument.
        mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", tableRewardBean.getMycredit(), Double.valueOf(Utils.div(tableRewardBean.getMycredit(), tableRewardBean.getRate(), 3)))));

        // A failure while building the super panel is logged and swallowed, so the normal popup
        // still appears.
        try {
            this.initSuperView(view);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "异常了===" + e.getMessage());
        }

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                }
            }
        });

        // Closes the popup before playing the video, and only once the three-second wait has
        // ended.
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                    showCsjVideo(); //看视频
                }
            }
        });

        // The view is attached to a new themed instance; touching outside and the back key cannot
        // dismiss it, so the close icon is the only exit.
        dialog = new TurnTableRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The banner loads and the close timer starts once the dialog exists, so the three seconds
        // count from creation.
        loadBannerAd(view);
        initTime();

        // With the value 1, the video and multiplier buttons are shown and the pulse animation
        // starts.
        int showAdType=1;//1=激励优先，2=banner优先
        if (showAdType == 1) {
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            mMulRtv.setVisibility(View.VISIBLE);
            initAnim();
        } else if (showAdType == 2) {
            mOpenAdVideoRtv.setVisibility(View.GONE);
            mMulRtv.setVisibility(View.GONE);
        }

        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Two one-second scale animations around the view's centre, one shrinking to 70% and one
     * growing back. Each starts the other when it ends, which makes an endless pulse until
     * isAnimCancle is set.
     */
    private void initAnim() {
        sa1 = new ScaleAnimation(1, 0.7f, 1, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa2 = new ScaleAnimation(0.7f, 1, 0.7f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa1.setDuration(1000);
        sa2.setDuration(1000);

        sa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    mMulRl.startAnimation(sa2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        sa2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    mMulRl.startAnimation(sa1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMulRl.startAnimation(sa1);
    }

    private void loadBannerAd(View viewParent) {
        // Loads a banner into the container with the arguments 290 and 0; the viewParent argument
        // is not used here.
        ShowBannerUtil bannerUtil = new ShowBannerUtil(activity, mBannerContainer, 290, 0);
        bannerUtil.loadBannerPar();
    }

    /**
     * A 3-second countdown with 1-second ticks. The ticks do nothing, and the finish shows the
     * close icon and allows closing.
     */
    private void initTime() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isCanClose = true;
                mCloseIv.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Asks the server to multiply the current win, using the turntable or scratch-card endpoint
     * according to type and sending the item and log ids.
     */
    private void onMulReward() {
        String url = type == 1 ? "https://tasks.example/index.php/Zhuanpan/doubleReward" :
                "https://tasks.example/index.php/guaka/endouble";
        ((PostRequest) ((PostRequest) OkNetUtils.getBasePostRequest(activity, url)
                .params("itemid", tableRewardBean.getItemid()))
                .params("logid", tableRewardBean.getLogid()))
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {

                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {

                        try {
                            NormalCallBack bodyNormal = response.body();
                            if (bodyNormal != null && bodyNormal.getStatus() == 1) {
                                // Shows the multiplied win, for example credit 100 and multiplier
                                // 2 gives 200.
                                mGoldtv.setText(String.valueOf(tableRewardBean.getCredit() * tableRewardBean.getBei()));
                                //设置总金币:原来金币-转盘获得金币+转盘获得金币*倍数 = 原来的金币+转盘获得金币*（倍数-1）
                                float creditAll = tableRewardBean.getMycredit() - tableRewardBean.getCredit() + tableRewardBean.getCredit() * tableRewardBean.getBei();
                                mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", creditAll, Double.valueOf(Utils.div(creditAll, tableRewardBean.getRate(), 3)))));

                                int rewardCoinNum = (int) tableRewardBean.getCredit();
                                // Local coins change only if the video reported a reward and the
                                // truncated credit is positive.
                                if (rewardState && rewardCoinNum > 0) {
                                    // With credit 100 and multiplier 3 the added amount is 200;
                                    // with multiplier 1 it is 0, so the step below falls back to
                                    // the full 100.
                                    int rewardCoinNumAfterRate = (tableRewardBean.getBei() - 1) * rewardCoinNum;//翻倍后增加的金币
                                    if (rewardCoinNumAfterRate <= 0) {
                                        rewardCoinNumAfterRate = rewardCoinNum;
                                    } //存入本地的金币只是翻倍后增加的部分
                                    AdConfigUtil.updateCoinNum(activity,rewardCoinNumAfterRate);
                                    new DialogCoinNotice(context).showView(rewardCoinNumAfterRate,unitStr);
                                    NormalCallBack.Data data = bodyNormal.getData();
                                    // With no data there is no award log id, so the sync is
                                    // skipped while the local update and notice remain.
                                    if (data == null) {
                                        return;
                                    }
                                    SynAwardUtil.synAward(activity, data.getAward_log_id(), rewardCoinNumAfterRate);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showCsjVideo() {
        showVideoAd(activity);
    }

    /**
     * Called when the video finishes playing; it does nothing, so completion alone grants no
     * reward.
     */
    public void videoCompleteCallBack() {
    }

    /**
     * Runs when the video closes. It stops the pulse, hides the multiplier row, and requests the
     * multiplied reward only if a reward callback came before the close.
     */
    public void videoCloseCallback() {
        LogUtil.e("videoCloseCallback=");
        try {
            isAnimCancle = true;
            mMulRl.clearAnimation();
            mMulRl.setVisibility(View.GONE);
            if (rewardState) {
                onMulReward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----");
        try {
            rewardState = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears rewardState before each play so a reward from an earlier video cannot trigger a new
     * multiply request; context must be an Activity for the cast.
     */
    public void showVideoAd(Context context) {
        rewardState = false;
        try {
            showTTVideo((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the ad events to the callbacks above, and on show reports the view with code 4 for
     * scratch cards and 1 for turntables.
     */
    private void showTTVideo(Activity context) {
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
                LoginUtil.videoReport(context, type == 2 ? 4 : 1);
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
                videoCloseCallback();
            }
        });
        ttAdUtil.showVideoAd();
    }

    /**
     * Chooses between the normal panel (superType 3) and the super panel (1 or 2), then fills the
     * super texts. The button's action follows superType at tap time.
     */
    private void initSuperView(View view) {
        try {
            LinearLayout layout_nomal = (LinearLayout) view.findViewById(R.id.layout_nomal);
            LinearLayout layout_super_root = (LinearLayout) view.findViewById(R.id.layout_super_root);
            tv_super_root = (TextView) view.findViewById(R.id.tv_super_root);
            TextView tv_install_notice = (TextView) view.findViewById(R.id.tv_install_notice);
            tv_install_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null check is needed because the super-claim paths set dialog to null after
                    // dismissing it.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            TextView dialog_coin_add = (TextView) view.findViewById(R.id.tv_congratulations);
            TextView tv_handler_super_step = (TextView) view.findViewById(R.id.tv_handler_super_step);
            if (superType == 3) {
                layout_nomal.setVisibility(View.VISIBLE);
                layout_super_root.setVisibility(View.GONE);
            } else {
                layout_nomal.setVisibility(View.GONE);
                layout_super_root.setVisibility(View.VISIBLE);
                initSuperState();
                if (superType == 1) {
                    String handleStepStr = "操作步骤：1.点击下面按钮观看视频，<br> <font color='#F87A30'>下载视频里面的app</font>,如果没有下<br>载操作，观看完重新操作一遍";
                    tv_handler_super_step.setText(Html.fromHtml(handleStepStr));
                    // unitStr is appended after the format pattern, so a unit containing a percent
                    // sign would be read as a format token.
                    String titleSuper = String.format("超级加倍 立得<font color='#F87A30'>%s</font>"+unitStr, coinNum);
                    dialog_coin_add.setText(Html.fromHtml(titleSuper));
                } else if (superType == 2) {
                    String handleStepStr = "操作步骤：点击打开APP，试玩体验<br> <font color='#F87A30'>15秒</font>,即可到账"+unitStr+coinNum;
                    tv_handler_super_step.setText(Html.fromHtml(handleStepStr));
                    dialog_coin_add.setText("恭喜获得 "+coinReward+unitStr);
                }
            }

            tv_super_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (superType == 1) {
                        superRewardEventLaxin();
                    } else if (superType == 2) {
                        pullAliveEvent();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "异常=====" + e.getMessage());
        }
    }

    /**
     * Prepares the super button. Type 1 first forces Config.state to -1 when no installed package
     * is known, then resets Config and refreshes the button; type 2 only sets the trial prompt.
     */
    public void initSuperState() {
        if (superType == 1) {
            if ("".equals(Config.installPkg) || !AppUtil.isInstall(activity, Config.installPkg)) {
                //没有安装包信息或未安装时，状态置为-1
                Config.state = -1;
            }
            Config.reset();
            updateSuperState();
        } else if (superType == 2) {
            tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s",coinNum+unitStr));
        }

    }

    /**
     * Recomputes the super button from the current state and can be called again to refresh it. In
     * type 1, an installed target with a use time of 15 or more moves Config.state to 2; in type 2
     * the same check moves pullState to 2.
     */
    public void updateSuperState() {
        LogUtil.e("执行到了1111-------------------");
        try {
            LogUtil.e("执行到了22222-----type==" + type);
            if (superType == 1) {
                if (StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {
                    int time = AppUtil.getTimePkgUsed(context, Config.installPkg);
                    LogUtil.e("time==" + time);
                    if (time >= 15) {
                        Config.state = 2;
                    }
                }
                // States -1 and 0 both ask the user to install the app from the video.
                if (Config.state == -1) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s",coinNum+unitStr));
                } else if (Config.state == 0) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s",coinNum+unitStr));
                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {
                    tv_super_root.setText(String.format("打开APP试玩15秒领取%s",coinNum+unitStr));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else if (Config.state == 2) {
                    tv_super_root.setText(String.format("点击领取%s",coinNum+unitStr));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s",coinNum+unitStr));
                    Config.reset();
                }
            } else if (superType == 2) {
                LogUtil.e("拉活==");
                // If the trial app is missing or under 15, the text set in initSuperState stays
                // and pullState stays 1.
                if (StringUtilMy.stringAvalable(pullAlivePkg) && AppUtil.isInstall(context, pullAlivePkg)) {
                    int time = AppUtil.getTimePkgUsed(context, pullAlivePkg);
                    LogUtil.e("time==" + time);
                    if (time >= 15) {
                        pullState = 2;
                        tv_super_root.setText(String.format("点击领取%s",coinNum+unitStr));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the install-type super flow on each tap. States -1 and 0 play the ad, state 1 opens
     * the installed app if usage access is granted or asks for that access otherwise, and state 2
     * closes the popup and claims.
     */
    private void superRewardEventLaxin() {
        if (Config.state == -1 || Config.state == 0) {
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            if (state) {
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            } else {
                new DialogUSAGEPermision(context).showView();
            }
        } else if (Config.state == 2) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            //回调领取金币
            addSuperRewardLaxin();
        }
    }

    /**
     * Same tap handling for the trial-type flow, driven by pullState instead of Config.state; a
     * missing usage permission opens the permission dialog instead of the app.
     */
    public void pullAliveEvent() {
        if (pullState == 1) {
            //跳转到试玩的app
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            if (state) {
                if (StringUtilMy.stringAvalable(pullAlivePkg)) {
                    AppUtil.launchApp(context, pullAlivePkg, "");
                }
            } else {
                new DialogUSAGEPermision(context).showView();
            }
        } else if (pullState == 2) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            //回调领取金币
            addSuperRewardPullAlive();
        }
    }

    /**
     * Plays the super-reward ad for the given platform. Only a click on the ad matters: it starts
     * MyService and moves Config.state to 0.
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
            }

            @Override
            public void onAdClick() {
                Intent intent = new Intent(context, MyService.class);
                context.startService(intent);
                //重置操作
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
        ttAdUtil.showSuperDialogVideoAd(adType);
    }


    /**
     * Claims the install-type reward with superlogid. Status 1 adds coinNum locally and syncs it
     * when data is present, and status 0 shows the server message. Any non-null body then restores
     * the install prompt and resets Config, so the flow can start over.
     */
    public void addSuperRewardLaxin() {
        if (superlogid == 0) {
            return;
        }
        Log.e("fei11", "superlogid=" + superlogid);
        ((PostRequest) OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/seniority/encourage")
                .params("logid", superlogid))
                .execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
                    @Override
                    public void onSuccess(Response<SuperCheckInfo> response) {
                        try {
                            SuperCheckInfo bodyNormal = response.body();
                            GsonUtils.toJson(bodyNormal);
                            if (bodyNormal != null) {
                                if (bodyNormal.status == 1) {
                                    ToastUtils.show(context, unitStr + "已到账，请查收");
                                    AdConfigUtil.updateCoinNum(context, coinNum);
                                    SuperCheckInfo.Data data = bodyNormal.getData();
                                    if (data != null) {
                                        SynAwardUtil.synAward(activity, bodyNormal.getData().getAward_log_id(), coinNum);
                                    }
                                } else if (bodyNormal.status == 0) {
                                    String msg = bodyNormal.getMsg();
                                    ToastUtils.show(context, "" + msg);
                                }
                                tv_super_root.setText(String.format("安装视频内APP软件再领取%s",coinNum+unitStr));
                                Config.reset();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<SuperCheckInfo> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Claims the trial-type reward by package name, with the same status handling as the install
     * claim. It neither restores the button text nor resets pullState, and it skips the sync when
     * the response has no data.
     */
    public void addSuperRewardPullAlive() {
        ((PostRequest) OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/seniority/encourage_lh")
                .params("packagename", pullAlivePkg))
                .execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
                    @Override
                    public void onSuccess(Response<SuperCheckInfo> response) {
                        try {
                            SuperCheckInfo bodyNormal = response.body();
                            String bodyStr = GsonUtils.toJson(bodyNormal);
                            Log.e("fei11", "SuperCheckInfo领金币之后的=" + bodyStr);
                            if (bodyNormal != null) {
                                if (bodyNormal.status == 1) {
                                    ToastUtils.show(context, unitStr + "已到账，请查收");
                                    AdConfigUtil.updateCoinNum(context, coinNum);
                                    SuperCheckInfo.Data data = bodyNormal.getData();
                                    if (data == null) {
                                        return;
                                    }
                                    SynAwardUtil.synAward(activity, bodyNormal.getData().getAward_log_id(), coinNum);
                                } else if (bodyNormal.status == 0) {
                                    String msg = bodyNormal.getMsg();
                                    ToastUtils.show(context, "" + msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<SuperCheckInfo> response) {
                        super.onError(response);
                    }
                });
    }
}
