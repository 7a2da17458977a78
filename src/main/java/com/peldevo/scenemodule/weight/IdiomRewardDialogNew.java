/*
 * Shows the result of one idiom quiz answer in a dialog, credits the base reward, and offers a
 * rewarded video that adds a multiple of it, plus an alternate panel for install or relaunch
 * tasks. The Activity constructor copies the game bean into fields and, for a correct answer,
 * credits and syncs the coins at once. createDialog then inflates the layout, binds it to those
 * fields, and returns a separate themed instance that hosts the view. The video path runs
 * showVideoAd, then videoRewardCallback, which marks the reward and asks the server for an award
 * log id, then videoCloseCallback, which credits the extra coins and syncs them either at once or
 * when the server answers. The task panel keeps its state in the static Config fields, which
 * initSuperState, updateSuperState, the click handlers and the claim requests read and reset.
 */
package com.peldevo.scenemodule.weight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.IdiomGameBean;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.util.AppUtil;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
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
 * Instances play two roles: the one built with the Activity constructor holds the game data and
 * every listener, and the one built in createDialog with a theme only hosts the inflated view.
 */
public class IdiomRewardDialogNew extends BaseDialog {

    private FrameLayout mBannerContainer;
    private Activity activity;
    private Context context;
    private TextView mResultTv, mIdiomTitleTv, mExplainTv, mSourceTv, mGoldtv;
    private ImageView mLeftIv, mRightIv;
    private ImageView mIdiomResultIv;
    private RoundTextView mContinueRtv, mOpenAdVideoRtv;
    /**
     * Stays false until the countdown in initTime finishes; the close icon and both continue
     * buttons ignore taps until then.
     */
    private boolean isCanClose;

    public boolean isHomePage = false;
    /**
     * The instance actually shown, created in createDialog; the task-panel handlers set it to null
     * after dismissing so their later null checks skip a second dismiss.
     */
    private IdiomRewardDialogNew dialog;

    /**
     * createDialog builds the shown window with this constructor; it sets no game fields, so
     * activity, the bean and the texts stay unset on that instance.
     */
    public IdiomRewardDialogNew(Context context, int theme) {
        super(context, theme);
    }

    private int logid;

    /**
     * Unit label from the bean, added to coin amounts in the task-panel texts, the toasts and the
     * coin notice.
     */
    String unitStr = "";

    private int is_fail_award = 2;//是否答错也给奖励，1：给
    private int fail_gold = 0;//答错给多少金币

    IdiomGameBean mIdiomGameBean;

    /**
     * Call before createDialog: initSuperView reads type while the layout is inflated to choose
     * between the normal and the task panel. coinNum is the task reward, superlogid the log id
     * sent with the install claim, adType goes to the task video and pullAlivePkg names the app
     * for type 2.
     */
    public void setDialogType(int type, int coinNum, int superlogid, int adType, String pullAlivePkg) {
        this.type = type;
        this.coinNum = coinNum;
        this.superlogid = superlogid;
        this.adType = adType;
        this.pullAlivePkg = pullAlivePkg;
    }

    private int type = 3;//1:安装有礼 2：拉活有礼，3：默认整个
    private int coinNum = 0;
    /**
     * Moves to 2 only in updateSuperState, once the package has been used for at least 15 seconds;
     * pullAliveEvent branches on it.
     */
    private int pullState = 1;//拉活是否已任务完成

    /**
     * Zero means there is no task log; addSuperRewardLaxin then returns without sending a request.
     */
    private int superlogid = 0;
    private int adType = AdConfigUtil.CSJ_plarform_id;
    private String pullAlivePkg = "";

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    /**
     * Empty until rewardDouble succeeds; videoCloseCallback syncs at once when it is set and
     * otherwise parks the amount in pendingDoubleCoins.
     */
    private String jiabei_award_log_id = "";

    /**
     * Copies the bean's texts and reward figures into fields. For a correct answer the base gold
     * is credited locally and synced with the bean's award log id right here, before any view
     * exists, so the credit happens once for each instance built this way.
     */
    public IdiomRewardDialogNew(Activity activity, IdiomGameBean idiomGameBean) {
        super(activity);
        mIdiomGameBean = idiomGameBean;
        this.activity = activity;
        context = activity;
        itemid = idiomGameBean.getLogid();
        isCorrect = idiomGameBean.getIs_correct();
        explain1 = idiomGameBean.getExplain1();
        explain2 = idiomGameBean.getExplain2();
        source1 = idiomGameBean.getChu1();
        source2 = idiomGameBean.getChu2();
        idiom1 = idiomGameBean.getCy1();
        idiom2 = idiomGameBean.getCy2();
        unitStr = idiomGameBean.getUnit();
        beiNum = idiomGameBean.getBei();

        // 1 means a right answer; any other value takes the fail figures.
        if (isCorrect == 1) {
            rewardCoinNum = idiomGameBean.getGold();
            beiNum = idiomGameBean.getBei();
            //注意同步金币
            AdConfigUtil.updateCoinNum(activity, rewardCoinNum);
            //增加同步逻辑
            SynAwardUtil.synAward(activity, idiomGameBean.getAward_log_id(), rewardCoinNum);
        } else {
            // For a wrong answer the amount and multiplier come from the fail fields and nothing
            // is credited here; createDialog shows the amount only when the fail-award flag is 1
            // and fail_gold is positive.
            rewardCoinNum = idiomGameBean.getFail_gold();
            beiNum = idiomGameBean.getFail_bei();
        }

        is_fail_award = mIdiomGameBean.getIs_fail_award();
        fail_gold = mIdiomGameBean.getFail_gold();
    }

    /**
     * The game log id, sent as logid to the reward_double endpoint.
     */
    private int itemid;
    private int isCorrect;//是否回答正确
    private String explain1, explain2, source1, source2, idiom1, idiom2;
    /**
     * Multiplier for the video bonus: the extra coins are rewardCoinNum times (beiNum - 1), as the
     * base amount is already paid.
     */
    private int beiNum;
    private float rewardCoinNum;

    /**
     * Fills the view from this instance's fields and wires the listeners, then wraps the view in a
     * new themed instance, starts the banner load and the close countdown, and returns that
     * instance.
     */
    @SuppressWarnings("static-access")
    public IdiomRewardDialogNew createDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        Window dialogWindow = this.getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is five sixths of the screen width, e.g. 1080 px gives 900 px; the same
        // params go to addContentView on the new instance.
        lp.width = width * 5 / 6;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_idiom_reward_new, null);

        mBannerContainer = view.findViewById(R.id.banner_container);
        mContinueRtv = view.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = view.findViewById(R.id.open_advideo_rtv);
        mResultTv = view.findViewById(R.id.result_tv);
        mGoldtv = view.findViewById(R.id.gold_tv);
        mIdiomTitleTv = view.findViewById(R.id.idiom_title_tv);
        mExplainTv = view.findViewById(R.id.explain_tv);
        mSourceTv = view.findViewById(R.id.source_tv);
        mLeftIv = view.findViewById(R.id.left_iv);
        mRightIv = view.findViewById(R.id.right_iv);
        TextView mAddTv = view.findViewById(R.id.add_tv);
        TextView mIntroTv = view.findViewById(R.id.intro_tv);
        mIdiomResultIv = view.findViewById(R.id.idiom_result_iv);
        ImageView adShowIv = view.findViewById(R.id.ad_show_iv);
        // Must run after setDialogType, because it picks the panel from type.
        initSuperView(view);

        if (StringUtilMy.stringAvalable(unitStr)) {
            mIntroTv.setText(unitStr);
        } else {
            mIntroTv.setText("");
        }

        // The button names the extra multiple: beiNum 3 reads as 2 times, since only beiNum - 1
        // more are added on top of the paid coins; a beiNum of 2 or less shows the plain doubling
        // text.
        if (beiNum > 2) {
            mOpenAdVideoRtv.setText(String.format("立即翻%s倍", String.valueOf(beiNum - 1)));
        } else {
            mOpenAdVideoRtv.setText("立即翻倍");
        }
        imageClose = view.findViewById(R.id.idiom_close_iv);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClose) {
                    dialog.dismiss();
                }
            }
        });
        //解释第一个
        mExplainTv.setText("" + explain1);
        mSourceTv.setText("" + source1);
        if (StringUtilMy.stringAvalable(idiom1)) {
            mIdiomTitleTv.setText(Html.fromHtml(idiom1));
        }

        // Three outcomes: right answer, wrong answer with a fail reward, and wrong answer with
        // nothing to claim.
        if (isCorrect == 1) {//答对了

            try {
                // A correct answer shows at least 1 coin, and the clamped value also feeds the
                // video bonus, e.g. 0.4 becomes 1, so beiNum 3 later adds 2 coins.
                if (rewardCoinNum < 1) {
                    rewardCoinNum = 1.0f;
                }
                // The cast truncates, so 2.7 is shown as 2.
                mGoldtv.setText(String.valueOf(((int) rewardCoinNum)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mResultTv.setText("回答正确");
            mAddTv.setVisibility(View.VISIBLE);
            mIntroTv.setVisibility(View.VISIBLE);
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);

            // adState is fixed at 1 here, so the video button is always shown for a correct
            // answer.
            int adState = 1;
            if (adState == 1) {//播放视频
                mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            } else if (adState == 2) {//直接显示关闭
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }

        } else if (is_fail_award == 1 && fail_gold > 0) {//答错有奖励

            // rewardCoinNum holds fail_gold and fail_bei set the multiplier, both from the
            // constructor, so the video bonus works the same way as for a right answer.
            mGoldtv.setText(String.valueOf((int) rewardCoinNum));
            mResultTv.setText("回答错误");
            mAddTv.setVisibility(View.VISIBLE);
            mIntroTv.setVisibility(View.VISIBLE);

            mGoldtv.setVisibility(View.VISIBLE);

            mIdiomResultIv.setImageResource(R.drawable.idiom_error);

            int adState = 1;
            if (adState == 1) {//播放视频
                mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            } else if (adState == 2) {//直接显示关闭
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }

        } else {

            // No reward: the amount, unit and video button are hidden, so the bonus path cannot be
            // started.
            mResultTv.setText("回答错误");
            mAddTv.setVisibility(View.GONE);
            mIntroTv.setVisibility(View.GONE);

            mGoldtv.setVisibility(View.GONE);

            mIdiomResultIv.setImageResource(R.drawable.idiom_error);

            mOpenAdVideoRtv.setVisibility(View.GONE);

        }

        // Tapping the left arrow shows the first idiom and swaps in the right arrow; the right
        // arrow does the reverse, so only one of them is visible after a tap.
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRightIv.setVisibility(View.VISIBLE);
                mLeftIv.setVisibility(View.GONE);
                if (StringUtilMy.stringAvalable(idiom1)) {
                    mIdiomTitleTv.setText(Html.fromHtml(idiom1));
                }
                mExplainTv.setText("" + explain1);
                mSourceTv.setText("" + source1);
            }
        });

        mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftIv.setVisibility(View.VISIBLE);
                mRightIv.setVisibility(View.GONE);
                if (StringUtilMy.stringAvalable(idiom2)) {
                    mIdiomTitleTv.setText(Html.fromHtml(idiom2));
                }
                mExplainTv.setText("" + explain2);
                mSourceTv.setText("" + source2);

            }
        });

        mContinueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClose) {//下一题
                    dialog.dismiss();
                }
            }
        });

        // Hiding the button before the ad starts stops a second tap from opening another video in
        // this dialog.
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mOpenAdVideoRtv.setVisibility(View.GONE);
                    showVideoAd(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The returned dialog is a second instance; the view and all listeners above still read
        // and write this instance's fields, so isCanClose, rewardState and the reward figures live
        // here, not on the returned object.
        dialog = new IdiomRewardDialogNew(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        dialog.getWindow().setGravity(Gravity.TOP);
        // With outside touches and the back key unable to cancel, dismissal goes through the
        // handlers in this class.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        loadBannerAd(view);
        // The countdown starts when the dialog is built, not when it is shown.
        initTime();
        return dialog;
    }

    ImageView imageClose;

    private void initTime() {
        // Three seconds with one-second ticks; the label shows whole seconds left by integer
        // division, e.g. 2999 ms shows 2s.
        CountDownTimer countDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Unlocks closing, changes the label to the next-level text and reveals the close
                // icon.
                isCanClose = true;
                mContinueRtv.setText("下一关");
                imageClose.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    TextView tv_super_root;

    private OnShareListener listener;

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public interface OnShareListener {
        void doShare();
    }

    private int mul;

    /**
     * This asks the server to record the doubled reward for this game log. Only the returned award
     * log id is kept; it is later passed to synAward when the video closes. If the response
     * arrives after the close, the pending doubled coins are synced here instead.
     */
    private void rewardDouble() {
        PostRequest request = OkNetUtils.getBasePostRequest(activity, "https://api.example/index.php/bu/reward_double");
        ((PostRequest) request.params("logid", itemid)).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                try {
                    NormalCallBack callBack = response.body();
                    // Status 1 is success; any other status or a null body leaves
                    // jiabei_award_log_id empty.
                    if (callBack != null && callBack.getStatus() == 1) {
                        NormalCallBack.Data data = callBack.getData();
                        if (data != null) {
                            jiabei_award_log_id = data.getAward_log_id();
                            // Covers the case where the video closed first: videoCloseCallback
                            // stored the amount, it is synced here once and then cleared so it is
                            // not sent again.
                            if (pendingDoubleCoins > 0 && StringUtilMy.stringAvalable(jiabei_award_log_id)) {
                                SynAwardUtil.synAward(activity, jiabei_award_log_id, pendingDoubleCoins);
                                pendingDoubleCoins = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void loadBannerAd(View viewParent) {

        try {
            // Failures are caught so a banner error does not stop the dialog from being built.
            new ShowBannerUtil(activity, mBannerContainer, 290, 0).loadBannerPar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoCompleteCallBack() {
    }

    /**
     * Extra coins already credited locally but not yet synced because the award log id had not
     * arrived; zero means nothing is waiting.
     */
    private int pendingDoubleCoins = 0;

    /**
     * Runs when the video closes. The bonus is paid only if videoRewardCallback fired after this
     * video started, since showVideoAd resets rewardState. Example: rewardCoinNum 10 and beiNum 3
     * give 10 * 2 = 20 extra coins; with beiNum 1 the product is 0 and the fallback pays the base
     * 10 again.
     */
    public void videoCloseCallback() {
        try {
            if (rewardState && rewardCoinNum > 0) {
                int canGetCoins = (int) (rewardCoinNum * (beiNum - 1));
                if (canGetCoins <= 0) {
                    canGetCoins = (int) rewardCoinNum;
                }
                // Shows the notice and credits the coins locally first; the server sync follows
                // now or, without a log id, later in rewardDouble.
                new DialogCoinNotice(context).showView(canGetCoins, unitStr);
                AdConfigUtil.updateCoinNum(activity, canGetCoins);
                if (StringUtilMy.stringAvalable(jiabei_award_log_id)) {
                    SynAwardUtil.synAward(activity, jiabei_award_log_id, canGetCoins);
                } else {
                    pendingDoubleCoins = canGetCoins;
                }
            }
            // Hides the button again so the bonus can be taken once per dialog.
            mOpenAdVideoRtv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the ad grants its reward; setting rewardState lets the later videoCloseCallback
     * pay, and the request for the award log id runs while the video is still open.
     */
    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----");
        try {
            rewardState = true;
            //视频奖励成功后，即时回调，添加翻倍数据
            rewardDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be an Activity for the cast; a failure is caught and no video is shown.
     */
    public void showVideoAd(Context context) {
        try {
            // Reset so a reward from an earlier video cannot pay out when this one closes.
            rewardState = false;//重置
            showTTVideo((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean rewardState = false;//视频奖励是否成功，成功之后，关闭再提示

    /**
     * Each ad callback forwards here: reward, complete and close go to the public callback
     * methods, and load success or failure both call hindDialog.
     */
    private void showTTVideo(Activity context) {
        ShowVideoUtil ttAdUtil = new ShowVideoUtil(context);
        ttAdUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {
                //加载完成后隐藏loading框
                hindDialog();
            }

            @Override
            public void loadFail() {
                hindDialog();
            }

            @Override
            public void onAdShow() {
                LoginUtil.videoReport(context, 3);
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
     * 初始化超级激励弹窗
     */
    private void initSuperView(View view) {
        // Type 3 shows the normal result panel; 1 and 2 show the task panel and set its text
        // through initSuperState.
        LinearLayout layout_nomal = view.findViewById(R.id.layout_nomal);
        LinearLayout layout_super_root = view.findViewById(R.id.layout_super_root);
        tv_super_root = view.findViewById(R.id.tv_super_root);
        final TextView continue_rtv_super = view.findViewById(R.id.continue_rtv_super);
        if (type == 3) {
            layout_nomal.setVisibility(View.VISIBLE);
            layout_super_root.setVisibility(View.GONE);
        } else {
            layout_nomal.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.VISIBLE);

            initSuperState();
        }
        // The task button routes by type: 1 runs the install task and 2 the relaunch task; for
        // type 3 a tap does nothing.
        tv_super_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    superRewardEventLaxin();
                } else if (type == 2) {
                    pullAliveEvent();
                }
            }
        });
        continue_rtv_super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClose) {//下一题
                    dialog.dismiss();
                    // After this the task handlers skip their own dismiss because dialog is null.
                    dialog = null;
                }
            }
        });
    }

    /**
     * 初始化状态
     */
    public void initSuperState() {

        // Install task: an empty or not-installed package forces Config.state to -1, then
        // Config.reset runs and updateSuperState picks the text from the state that results.
        if (type == 1) {
            if ("".equals(Config.installPkg)) {
                Config.state = -1;
            } else {
                boolean isInstall = AppUtil.isInstall(activity, Config.installPkg);
                if (!isInstall) {
                    Config.state = -1;
                }
            }
            Config.reset();
            updateSuperState();
        } else if (type == 2) {
            // Relaunch task: the text asks the user to open the app for 15 seconds;
            // updateSuperState changes it once that time is reached.
            String string = String.format("打开体验APP软件15秒再领取%s" + unitStr, coinNum);
            tv_super_root.setText(string);
        }

    }

    /**
     * 更新超级激励弹窗状态
     */
    public void updateSuperState() {

        // Each call re-reads install status and usage time, so it can be called again to refresh
        // the button.
        LogUtil.e("执行到了1111-------------------");
        try {

            LogUtil.e("执行到了22222-----type==" + type);
            if (type == 1) {//安装有礼
                if (StringUtilMy.stringAvalable(Config.installPkg)) {//有包名
                    boolean isInstall = AppUtil.isInstall(context, Config.installPkg);
                    if (isInstall) {
                        // At 15 or more, the install task moves to state 2 so the button offers
                        // the claim.
                        int time = AppUtil.getTimePkgUsed(context, Config.installPkg);
                        LogUtil.e("time==" + time);
                        if (time >= 15) {//15秒
                            Config.state = 2;
                        }
                    }
                }
                // State -1 and 0 ask for the install; 1 with the package installed asks the user
                // to open and play for 15 seconds; 2 offers the claim; any other value, or 1
                // without the package installed, shows the install text and resets Config.
                if (Config.state == -1) {
                    String string = String.format("安装视频内APP软件再领取%s" + unitStr, coinNum);
                    tv_super_root.setText(string);
                } else if (Config.state == 0) {
                    String string = String.format("安装视频内APP软件再领取%s" + unitStr, coinNum);
                    tv_super_root.setText(string);
                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg)
                        && AppUtil.isInstall(context, Config.installPkg)) {//确认安装且有包名

                    String string = String.format("打开APP试玩15秒领取%s" + unitStr, coinNum);
                    tv_super_root.setText(string);
                    // In states 1 and 2 the button drops its drawables and takes side padding of
                    // 20 px.
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else if (Config.state == 2) {//点击领取

                    String string = String.format("点击领取%s", coinNum + unitStr);
                    tv_super_root.setText(string);
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {
                    String string = String.format("安装视频内APP软件再领取%s" + unitStr, coinNum);
                    tv_super_root.setText(string);
                    Config.reset();
                }
            } else if (type == 2) {//拉活有礼
                LogUtil.e("拉活==");
                // Only a usage time of at least 15 seconds changes anything; otherwise the text
                // set by initSuperState stays.
                if (StringUtilMy.stringAvalable(pullAlivePkg)) {//有包名
                    boolean isInstall = AppUtil.isInstall(context, pullAlivePkg);
                    if (isInstall) {
                        int time = AppUtil.getTimePkgUsed(context, pullAlivePkg);
                        LogUtil.e("time==" + time);
                        if (time >= 15) {//15秒
                            pullState = 2;
                            String string = String.format("点击领取%s", coinNum + unitStr);
                            tv_super_root.setText(string);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State -1 or 0 plays the task video; 1 launches the installed app if usage-stats permission
     * is granted and otherwise asks for it; 2 closes the dialog and claims the reward.
     */
    private void superRewardEventLaxin() {

        if (Config.state == -1 || Config.state == 0) {//没有联运包
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {//已经安装软件
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            if (state) {
                if (StringUtilMy.stringAvalable(Config.installPkg)) {//有包名
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            } else {
                // This local dialog shadows the field, which keeps pointing at the result dialog.
                DialogUSAGEPermision dialog = new DialogUSAGEPermision(context);
                dialog.showView();
            }
        } else if (Config.state == 2) {//已经体验软件，点击任务完成
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }

            addSuperRewardLaxin();//正常奖励流程增加
        }
    }

    // 拉活有礼
    public void pullAliveEvent() {

        // Before the 15 seconds are reached the tap opens the app or asks for usage-stats
        // permission; after that it closes the dialog and claims.
        if (pullState == 1) {
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            if (state) {
                if (StringUtilMy.stringAvalable(pullAlivePkg)) {//有包名
                    AppUtil.launchApp(context, pullAlivePkg, "");
                }
            } else {
                DialogUSAGEPermision dialog = new DialogUSAGEPermision(context);
                dialog.showView();
            }
        } else if (pullState == 2) {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }

            addSuperRewardPullAlive();//正常奖励流程增加
        }

    }

    /**
     * Only the click callback acts: it starts MyService and sets Config.state to 0; the reward and
     * close callbacks do nothing, so the video itself pays no coins.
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
        ttAdUtil.showSuperDialogVideoAd(adType);
    }

    /**
     * 安装有礼奖励增加
     */
    public void addSuperRewardLaxin() {
        // Without a task log id no claim is sent and the button stays as it is.
        if (superlogid == 0) {
            return;
        }
        Log.e("fei11", "superlogid=" + superlogid);
        PostRequest request = OkNetUtils.getBasePostRequest(context, "https://api.example/index.php/seniority/encourage");
        ((PostRequest) (request.params("logid", superlogid))).execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo checkInfo = response.body();
                    GsonUtils.toJson(checkInfo);
                    if (checkInfo != null) {
                        // Status 1 shows a toast, credits coinNum locally and syncs with the
                        // returned award log id if data is present; status 0 shows the server
                        // message. For any non-null reply the button returns to the install prompt
                        // and Config resets, so the task can start over.
                        if (checkInfo.status == 1) {
                            //显示领取成功
                            ToastUtils.show(context, unitStr + "已到账，请查收");

                            //刷新当前金币
                            //注意同步金币
                            AdConfigUtil.updateCoinNum(context, coinNum);
                            SuperCheckInfo.Data data = checkInfo.getData();
                            if (data != null) {
                                SynAwardUtil.synAward(activity, checkInfo.getData().getAward_log_id(), coinNum);
                            }
                        } else if (checkInfo.status == 0) {
                            String msg = checkInfo.getMsg();
                            ToastUtils.show(context, "" + msg);
                        }
                        String string = String.format("安装视频内APP软件再领取%s", coinNum + unitStr);
                        tv_super_root.setText(string);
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
     * 拉活奖励增加
     */
    public void addSuperRewardPullAlive() {
        // Claims by package name, with no log id check; unlike the install claim, pullState and
        // the button text keep their values after the reply.
        PostRequest request = OkNetUtils.getBasePostRequest(context, "https://api.example/index.php/seniority/encourage_lh");
        ((PostRequest) (request.params("packagename", pullAlivePkg))).execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo checkInfo = response.body();
                    String resultDes = GsonUtils.toJson(checkInfo);
                    Log.e("fei11", "SuperCheckInfo领奖励之后的=" + resultDes);
                    if (checkInfo != null) {
                        // Status 1 credits coinNum and syncs with the returned award log id;
                        // status 0 shows the server message as a toast.
                        if (checkInfo.status == 1) {
                            //显示领取成功
                            ToastUtils.show(context, unitStr + "已到账，请查收");
                            //刷新当前金币
                            //注意同步金币
                            AdConfigUtil.updateCoinNum(context, coinNum);
                            SuperCheckInfo.Data data = checkInfo.getData();
                            if (data != null) {
                                SynAwardUtil.synAward(activity, checkInfo.getData().getAward_log_id(), coinNum);
                            }
                        } else if (checkInfo.status == 0) {
                            String msg = checkInfo.getMsg();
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
