/*
 * Shows the result of a quiz answer in a centred dialog that cannot be cancelled, and pays out its
 * rewards. createDialog parses the reward JSON and fills a layout. It hands that layout to a
 * second QuestionRewardDialog instance, which is the window actually shown, while this outer
 * instance keeps the views, flags and listeners. A correct answer credits coins at once and offers
 * a rewarded video; the video's reward event, a doubling request and the video's close event meet
 * in videoCloseCallback to pay the extra coins. When setDialogType picks type 1 or 2, another
 * panel replaces the normal one and guides the user through installing or opening an app, using
 * the shared Config state, before a server claim.
 */
package com.peldevo.scenemodule.weight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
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
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.model.QaGameRewardBean;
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

public class QuestionRewardDialog extends BaseDialog {

    AnimationDrawable animationDrawable;
    /**
     * The window that is actually shown. It is created in createDialog and set to null by the
     * super-panel handlers after they dismiss it.
     */
    private QuestionRewardDialog dialog;
    private QaGameRewardBean gameRewardBean;
    ImageView imageClose;
    /**
     * Stays false until the countdown from initTime ends; both close controls ignore clicks until
     * then, and back presses and outside touches never dismiss the window.
     */
    private boolean isCanClose;
    private OnShareListener listener;
    private FrameLayout mBannerContainer;
    private TextView mGoldtv;
    private TextView mAnswerTv, mResultTv, mQuesTitleTv;
    private JbRoundTextView mContinueRtv,mOpenAdVideoRtv;
    private ImageView mIdiomResultIv;
    private float rewardCoinNum;
    TextView tv_super_root;
    private String unitStr = "";
    public boolean isHomePage = false;
    /**
     * Multiplier read from the JSON; the extra payout is rewardCoinNum times (beiNum - 1).
     */
    private int beiNum = 2;
    /**
     * Set true only by the video's reward event. It is cleared when a video starts and again once
     * the extra coins are paid, so a second call to videoCloseCallback does not pay again.
     */
    private boolean rewardState = false;
    /**
     * Server log id for the doubling. It stays empty until rewardDouble succeeds, and no bonus is
     * paid while it is empty.
     */
    private String jiabei_award_log_id = "";
    /**
     * Records that the video has closed, so a doubling response that arrives later can pay the
     * bonus itself.
     */
    private boolean videoClosed = false;
    private Activity activity;
    private Context context;
    private String json;

    /**
     * Constructor for the controller instance: it keeps the activity and the raw reward JSON that
     * createDialog parses.
     */
    public QuestionRewardDialog(Activity activity, String json) {
        super(activity);
        this.activity = activity;
        context = activity;
        this.json = json;
    }

    /**
     * Used by createDialog for the shown window; activity, context and json stay null in this
     * instance.
     */
    public QuestionRewardDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must be called before createDialog, because initSuperView reads type there to choose the
     * panel; coinNum and pullAlivePkg feed the super-panel labels and claims.
     */
    public void setDialogType(int mType, int mCoinNum, int mSuperlogid, int mAdType, String mpullAlivePkg) {
        type = mType;
        coinNum = mCoinNum;
        superlogid = mSuperlogid;
        adType = mAdType;
        pullAlivePkg = mpullAlivePkg;
    }

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    /**
     * Returns the new window rather than this, and that returned dialog is the one to show. Its
     * width is five sixths of the display width, e.g. 1080 px gives 900 px.
     */
    public QuestionRewardDialog createDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width * 5 / 6;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_question_reward, null);
        gameRewardBean = GsonUtils.fromJson(json, QaGameRewardBean.class);
        mBannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        mContinueRtv = (JbRoundTextView) view.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = (JbRoundTextView) view.findViewById(R.id.open_advideo_rtv);
        mResultTv = (TextView) view.findViewById(R.id.result_tv);
        mGoldtv = (TextView) view.findViewById(R.id.gold_tv);
        mQuesTitleTv = (TextView) view.findViewById(R.id.question_title_tv);
        TextView mAddTv = (TextView) view.findViewById(R.id.add_tv);
        TextView mIntroTv = (TextView) view.findViewById(R.id.intro_tv);
        mIdiomResultIv = (ImageView) view.findViewById(R.id.idiom_result_iv);
        mAnswerTv = (TextView) view.findViewById(R.id.answer_tv);
        ImageView dialog_ques_titleimg = (ImageView) view.findViewById(R.id.dialog_ques_titleimg);
        rewardCoinNum = gameRewardBean.getCredit();
        unitStr = gameRewardBean.getUnit();
        beiNum = gameRewardBean.getBei();
        // The unit "BT" selects a different header image; a unit that is not available clears the
        // intro text instead.
        if (StringUtilMy.stringAvalable(unitStr)) {
            mIntroTv.setText(unitStr);
            if ("BT".equals(unitStr)) {
                dialog_ques_titleimg.setImageResource(R.drawable.question_header_bt);
            } else {
                dialog_ques_titleimg.setImageResource(R.drawable.question_header);
            }
        } else {
            mIntroTv.setText("");
        }
        // The label names the extra multiple, beiNum - 1: bei 3 shows 2, while bei 2 or less gets
        // the plain doubling label.
        if (beiNum > 2) {
            mOpenAdVideoRtv.setText(String.format("立即翻%s倍", beiNum - 1));
        } else {
            mOpenAdVideoRtv.setText("立即翻倍");
        }
        ImageView mAdShowIv = (ImageView) view.findViewById(R.id.ad_show_iv);
        mAdShowIv.setImageResource(R.drawable.anim_ad_show);
        imageClose = (ImageView) view.findViewById(R.id.idiom_close_iv);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                }
            }
        });
        // Runs after unitStr is set, so the labels built in initSuperState already include the
        // unit.
        initSuperView(view);
        // A correct answer credits the base coins locally and syncs them with their award log id
        // right away, whether or not the video is watched.
        if (gameRewardBean.getIs_correct() == 1) {
            mGoldtv.setText(String.valueOf((int) gameRewardBean.getCredit()));
            AdConfigUtil.updateCoinNum(activity, gameRewardBean.getCredit());
            SynAwardUtil.synAward(activity, gameRewardBean.getAward_log_id(), gameRewardBean.getCredit());
            mResultTv.setText("回答正确");
            mAddTv.setVisibility(View.VISIBLE);
            mIntroTv.setVisibility(View.VISIBLE);
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);
            // adState is fixed at 1, so the doubling button is shown for every correct answer.
            int adState = 1;
            if (adState == 1) {
                mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            } else if (adState == 2) {
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }
        } else {
            mResultTv.setText("回答错误");
            mAddTv.setVisibility(View.GONE);
            mIntroTv.setVisibility(View.GONE);
            mGoldtv.setVisibility(View.GONE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_error);
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }
        mQuesTitleTv.setText(gameRewardBean.getAnswer_title());
        mAnswerTv.setText(gameRewardBean.getTrue_answer());
        mContinueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the shown window only once the countdown has finished.
                if (isCanClose) {
                    dialog.dismiss();
                    if (gameRewardBean.getIs_correct() == 0) {
                        boolean isHomePage = QuestionRewardDialog.this.isHomePage;
                    }
                }
            }
        });
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameRewardBean.getIs_correct() == 1) {
                    // Hiding the button before the video starts means doubling can be started only
                    // once from this dialog.
                    mOpenAdVideoRtv.setVisibility(View.GONE);
                    showCsjVideo();
                }
            }
        });
        // The layout built above goes into this second instance, which is returned and displayed;
        // the listeners above still act on this outer instance's fields.
        dialog = new QuestionRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The banner load and the countdown both start as soon as the window is built, before the
        // caller shows it.
        new ShowBannerUtil(activity, mBannerContainer, 290, 0).loadBannerPar();
        initTime();
        return dialog;
    }

    // 3 second countdown before the dialog may be closed
    private void initTime() {
        new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2400 ms left is shown as "2s".
                mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                // From here on, both close controls and the super panel's continue button respond.
                isCanClose = true;
                mContinueRtv.setText("继续答题");
                imageClose.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the server to double the reward for this answer's logid. On success it stores the
     * returned award log id, and if the video has already closed it pays the bonus now, because
     * the close event found no id earlier.
     */
    private void rewardDouble() {
        PostRequest postRequest = OkNetUtils.getBasePostRequest(activity, "http://tasks.example/index.php/wenda/quesbei")
                .params("logid", gameRewardBean.getLogid());
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                try {
                    NormalCallBack normalCallBack = response.body();
                    if (normalCallBack != null) {
                        NormalCallBack.Data data = normalCallBack.getData();
                        if (data != null) {
                            jiabei_award_log_id = data.getAward_log_id();
                            if (videoClosed) {
                                videoCloseCallback();
                            }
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

    public void videoCompleteCallBack() {
        try {
            LogUtil.e("videoCompleteCallBack----");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both when the video closes and when the doubling response arrives, in either order.
     * It pays only once all three conditions hold, and it clears rewardState first so the other
     * path cannot pay again.
     */
    public void videoCloseCallback() {
        LogUtil.e("videoCloseCallback----");
        videoClosed = true;
        try {
            if (rewardState && rewardCoinNum > 0 && StringUtilMy.stringAvalable(jiabei_award_log_id)) {
                rewardState = false;
                // Credit 50 with bei 3 gives 100 and bei 2 gives 50; with bei 1 the product is 0
                // and the fallback pays the base 50. The cast drops any fraction.
                int coinExtra = (int) (rewardCoinNum * (beiNum - 1));
                if (coinExtra <= 0) {
                    coinExtra = (int) rewardCoinNum;
                }
                AdConfigUtil.updateCoinNum(activity, coinExtra);
                new DialogCoinNotice(context).showView(coinExtra, unitStr);
                SynAwardUtil.synAward(activity, jiabei_award_log_id, coinExtra);
            }
            mOpenAdVideoRtv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The doubling request is sent only after the video reports its reward, not when it starts.
     */
    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----");
        try {
            rewardDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVideoAd(Context context) {
        try {
            // Clears any earlier reward flag, so only a reward event from this video can enable
            // the bonus.
            rewardState = false;
            showTTVideo((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTTVideo(final Activity context) {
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
                LoginUtil.videoReport(context, 2);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void videoReward() {
                // The flag is set before the request goes out, so videoCloseCallback sees it
                // whichever event comes first.
                rewardState = true;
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
     * Defaults used when setDialogType is not called: type 3 gives the normal panel.
     */
    private int type = 3;
    private int coinNum = 0;
    /**
     * Stays 1 until updateSuperState sees the pull-alive package used for 15 or more, then becomes
     * 2 so the next tap claims; nothing sets it back.
     */
    private int pullState = 1;
    private int superlogid = 0;
    private int adType = AdConfigUtil.CSJ_plarform_id;
    /**
     * Type 3 shows the normal panel; any other value shows the super panel and fills its label.
     */
    private void initSuperView(View view) {
        LinearLayout layout_nomal = (LinearLayout) view.findViewById(R.id.layout_nomal);
        LinearLayout layout_super_root = (LinearLayout) view.findViewById(R.id.layout_super_root);
        tv_super_root = (TextView) view.findViewById(R.id.tv_super_root);
        TextView continue_rtv_super = (TextView) view.findViewById(R.id.continue_rtv_super);

        if (type == 3) {
            layout_nomal.setVisibility(View.VISIBLE);
            layout_super_root.setVisibility(View.GONE);
        } else {
            layout_nomal.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.VISIBLE);
            initSuperState();
        }

        tv_super_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    superRewardEventLaxin();
                } else if (type == 2) {
                    pullAliveEvent();
                }
            }
        });

        continue_rtv_super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                    dialog = null;

                }
            }
        });

    }

    /**
     * For type 1, an empty or uninstalled Config.installPkg first sets the shared Config.state to
     * -1, before Config.reset and the label refresh. coinNum+unitStr is string concatenation, e.g.
     * 100 and "BT" give "100BT".
     */
    public void initSuperState() {
        if(type == 1){
            if ("".equals(Config.installPkg) || !AppUtil.isInstall(activity, Config.installPkg)) {
                Config.state = -1;
            }
            Config.reset();
            updateSuperState();
        }else if(type == 2){
            tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s", coinNum+unitStr));
        }

    }

    private String pullAlivePkg = "";
    /**
     * Re-reads install and usage state on every call. For type 1, a value of 15 or more from
     * AppUtil.getTimePkgUsed moves Config.state to 2. The label then follows the state: -1 and 0
     * ask for an install, 1 asks to open the app only while the package is installed, and 2 offers
     * the claim. Any other case, including state 1 after the app is gone, asks for an install and
     * calls Config.reset.
     */
    public void updateSuperState() {
        LogUtil.e("执行到了1111-------------------");
        try {
            LogUtil.e("执行到了22222-----type=="+type);
            if(type == 1) {
                if(StringUtilMy.stringAvalable(Config.installPkg)){
                    if (AppUtil.isInstall(context, Config.installPkg)) {
                        int time = AppUtil.getTimePkgUsed(context, Config.installPkg);
                        LogUtil.e("time=="+time);
                        if (time >= 15) {
                            Config.state = 2;
                        }
                    }
                }
                if (Config.state == -1) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s", coinNum+unitStr));

                } else if (Config.state == 0) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s", coinNum+unitStr));

                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg)
                        && AppUtil.isInstall(context, Config.installPkg)) {
                    tv_super_root.setText(String.format("打开APP试玩15秒领取%s", coinNum+unitStr));

                    // Removes the label's compound drawables and sets its horizontal padding to 20
                    // for the open and claim texts.
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else if (Config.state == 2) {
                    tv_super_root.setText(String.format("点击领取%s", coinNum+unitStr));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s", coinNum+unitStr));
                    Config.reset();
                }
            }else if(type == 2){
                LogUtil.e("拉活==");
                // Type 2 only ever moves pullState forward to 2; without enough usage, the label
                // from initSuperState stays as it is.
                if(StringUtilMy.stringAvalable(pullAlivePkg)){
                    if (AppUtil.isInstall(context, pullAlivePkg)) {
                        int time = AppUtil.getTimePkgUsed(context, pullAlivePkg);
                        LogUtil.e("time=="+time);
                        if (time >= 15) {
                            pullState = 2;
                            tv_super_root.setText(String.format("点击领取%s", coinNum+unitStr));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the shared Config.state. -1 or 0 plays a video. 1 opens the installed app when usage
     * access is granted and otherwise asks for that access. 2 closes the window and claims.
     */
    private void superRewardEventLaxin() {
        if (Config.state == -1 || Config.state == 0) {//去做广告
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            if (state) {
                //跳安装的包
                if(StringUtilMy.stringAvalable(Config.installPkg)){
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            } else {
                new DialogUSAGEPermision(context).showView();
            }
        } else if (Config.state == 2) {
            // The null check is needed because the continue button or an earlier claim may already
            // have dismissed and cleared the window.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            addSuperRewardLaxin();
        }
    }

    /**
     * Follows the same steps as the type 1 task, but keyed on pullState and pullAlivePkg and with
     * no video stage.
     */
    public void pullAliveEvent() {
        if (pullState == 1){
            boolean state = PermissUtil.isGrantedUsagePremission(context);
            if (state) {
                //跳安装的包
                if(StringUtilMy.stringAvalable(pullAlivePkg)){
                    AppUtil.launchApp(context, pullAlivePkg, "");
                }
            } else {
                new DialogUSAGEPermision(context).showView();
            }
        }else if (pullState == 2){
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            addSuperRewardPullAlive();
        }
    }

    /**
     * Only a click on the ad does anything here: it starts MyService and sets Config.state to 0.
     * adType selects the ad that is shown.
     */
    public void superRewardVideo(final Activity context) {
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
                //启动服务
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
     * Skips the request when superlogid is 0. For a non-null response, status 1 credits coinNum
     * locally and syncs it when data is present, and status 0 shows the server message. In either
     * case the label goes back to the install prompt and Config is reset for the next round.
     */
    public void addSuperRewardLaxin() {
        if(superlogid == 0){
            return;
        }
        Log.e("fei11","superlogid="+superlogid);
        PostRequest postRequest = OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/seniority/encourage")
                .params("logid", superlogid);
        postRequest.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo superCheckInfo = response.body();
                    String str = GsonUtils.toJson(superCheckInfo);
                    if (superCheckInfo != null) {
                        if (superCheckInfo.status == 1) {
                            ToastUtils.show(QuestionRewardDialog.this.context, unitStr + "已到账，请查收");
                            AdConfigUtil.updateCoinNum(QuestionRewardDialog.this.context, coinNum);

                            SuperCheckInfo.Data data = superCheckInfo.getData();
                            if (data != null) {
                                SynAwardUtil.synAward(QuestionRewardDialog.this.activity,superCheckInfo.getData().getAward_log_id(), coinNum);
                            }

                        } else if (superCheckInfo.status == 0) {
                            String msg = superCheckInfo.getMsg();
                            ToastUtils.show(QuestionRewardDialog.this.context, "" + msg);
                        }


                        tv_super_root.setText(String.format("安装视频内APP软件再领取%s", coinNum+unitStr));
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
     * Claims by package name; unlike the type 1 claim, it leaves the label and pullState
     * unchanged.
     */
    public void addSuperRewardPullAlive() {
        PostRequest postRequest = OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/seniority/encourage_lh")
                .params("packagename", pullAlivePkg);
        postRequest.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo superCheckInfo = response.body();
                    String str = GsonUtils.toJson(superCheckInfo);
                    Log.e("fei11","SuperCheckInfo领金币之后的="+str);
                    if (superCheckInfo != null) {
                        if (superCheckInfo.status == 1) {
                            ToastUtils.show(QuestionRewardDialog.this.context, unitStr + "已到账，请查收");
                            AdConfigUtil.updateCoinNum(QuestionRewardDialog.this.context, coinNum);

                            SuperCheckInfo.Data data = superCheckInfo.getData();
                            if (data != null) {
                                SynAwardUtil.synAward(QuestionRewardDialog.this.activity,superCheckInfo.getData().getAward_log_id(), coinNum);
                            }

                        } else if (superCheckInfo.status == 0) {
                            String msg = superCheckInfo.getMsg();
                            ToastUtils.show(QuestionRewardDialog.this.context, "" + msg);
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

    public interface OnShareListener {
        void doShare();
    }
}
