/*
 * Shows the result of one idiom question as a dialog and runs the optional "watch a video to
 * multiply the reward" flow. The constructor reads the game bean and, for a correct answer only,
 * credits the base coins locally and syncs them with the server at once. createDialog inflates the
 * layout, wires all buttons to this instance's fields, and returns a second instance built with
 * the theme constructor that only hosts the content view. The video flow goes showVideoAd, then
 * videoRewardCallback (server request for the doubling record), then videoCloseCallback. The coins
 * are granted once both the video has closed and the record id is known, in whichever order they
 * arrive.
 */
package com.peldevo.scenemodule.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.IdiomGameBean;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Listeners and timers always act on the outer instance's views and fields, so the instance
 * returned by createDialog is only a window holder.
 */
public class IdiomRewardDialog extends BaseDialog {

    private RoundTextView mContinueRtv, mOpenAdVideoRtv;
    private ImageView mLeftIv, mRightIv, mIdiomResultIv;
    private TextView mResultTv, mGoldtv, mIdiomTitleTv, mExplainTv, mSourceTv;
    private Activity activity;
    private OnShareListener listener;
    /**
     * The instance returned by createDialog; the close and continue buttons dismiss this one, not
     * the outer object.
     */
    private IdiomRewardDialog dialog;
    /**
     * The bean's logid, sent as "logid" to the reward_double request.
     */
    private int itemid;
    private int isCorrect;
    private String explain1;
    private String explain2, source1, source2;
    private String idiom1;
    private String idiom2;
    /**
     * Multiplier for the chosen case: bei for a correct answer, fail_bei for a wrong one; the
     * extra grant uses beiNum - 1.
     */
    private int beiNum;
    /**
     * Base reward for the chosen case; createDialog may raise it to 1, which also changes the
     * later doubled amount.
     */
    private float rewardCoinNum;
    private FrameLayout mBannerContainer;
    public boolean isHomePage = false;
    String unitStr = "";
    /**
     * False until the 3-second countdown in initTime ends; both close paths check it.
     */
    private boolean isCanClose;
    IdiomGameBean mIdiomGameBean;
    private int is_fail_award = 2;//1: 答错给奖励
    private int fail_gold = 0;//答错奖励的金币数
    private String jiabei_award_log_id = "";//加倍奖励的记录id
    private boolean rewardState = false;//判断是否下发了奖励
    private boolean doublePending = false;//视频已关闭，等待加倍奖励记录id
    private int mul;
    private int logid;
    ImageView imageClose;


    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    public IdiomRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public IdiomRewardDialog(Activity context, IdiomGameBean idiomGameBean) {
        super(context);
        mIdiomGameBean = idiomGameBean;
        this.activity = context;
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
        // Only a correct answer is credited here, before any view exists; a wrong-answer reward is
        // only displayed by this class and can be multiplied through the video.
        if (isCorrect == 1) {
            rewardCoinNum = idiomGameBean.getGold();
            beiNum = idiomGameBean.getBei();
            //答对的更新余额和统计，以及服务器下发奖励
            AdConfigUtil.updateCoinNum(context, rewardCoinNum);
            SynAwardUtil.synAward(context, idiomGameBean.getAward_log_id(), rewardCoinNum);
        } else {
            rewardCoinNum = idiomGameBean.getFail_gold();
            beiNum = idiomGameBean.getFail_bei();
        }
        is_fail_award = mIdiomGameBean.getIs_fail_award();
        fail_gold = mIdiomGameBean.getFail_gold();
    }


    public IdiomRewardDialog createDialog() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();

        // The width is 5/6 of the display, e.g. 1080 px gives 900 px; these params from this
        // instance's window are reused for the returned dialog.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width * 5 / 6; // 宽度
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_idiom_reward, null);
        mBannerContainer = v.findViewById(R.id.banner_container);
        mContinueRtv = v.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = v.findViewById(R.id.open_advideo_rtv);

        mResultTv = v.findViewById(R.id.result_tv);
        mGoldtv = v.findViewById(R.id.gold_tv);
        mIdiomTitleTv = v.findViewById(R.id.idiom_title_tv);
        mExplainTv = v.findViewById(R.id.explain_tv);
        mSourceTv = v.findViewById(R.id.source_tv);
        mLeftIv = v.findViewById(R.id.left_iv);
        mRightIv = v.findViewById(R.id.right_iv);
        TextView mAddTv = v.findViewById(R.id.add_tv);
        TextView mIntroTv = v.findViewById(R.id.intro_tv);
        mIdiomResultIv = v.findViewById(R.id.idiom_result_iv);
        ImageView adShowIv = v.findViewById(R.id.ad_show_iv);


        if (StringUtilMy.stringAvalable(unitStr)) {
            mIntroTv.setText(unitStr);
        } else {
            mIntroTv.setText("");
        }
        // The label shows the extra factor, e.g. bei 3 reads "立即翻2倍"; bei 2 or less falls back to
        // the plain "立即翻倍".
        if (beiNum > 2) {
            mOpenAdVideoRtv.setText(String.format("立即翻%s倍", String.valueOf(beiNum - 1)));
        } else {
            mOpenAdVideoRtv.setText("立即翻倍");
        }

        imageClose=v.findViewById(R.id.idiom_close_iv);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanClose){
                    dialog.dismiss();
                }
            }
        });
        // Concatenating with "" turns a null explain or source into the text "null" instead of
        // throwing.
        mExplainTv.setText("" + explain1);
        mSourceTv.setText("" + source1);
        if (StringUtilMy.stringAvalable(idiom1)) {
            mIdiomTitleTv.setText(Html.fromHtml(idiom1));
        }
        if (isCorrect == 1) {
            try {
                // A correct answer always shows at least 1 coin: 0.5 becomes 1, and
                // grantDoubleReward then multiplies 1.
                if (rewardCoinNum < 1) {
                    rewardCoinNum = 1;
                }
                mGoldtv.setText(String.valueOf((int) rewardCoinNum));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mResultTv.setText("回答正确");
            mAddTv.setVisibility(View.VISIBLE);
            mIntroTv.setVisibility(View.VISIBLE);
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);
            int mAdState = 1;
            // mAdState is set to 1 just above, so the video button is shown in this branch.
            if (mAdState == 1) {
                //显示广告
                mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            } else if (mAdState == 2) {
                //隐藏广告
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }
        } else {
            // The wrong-answer reward appears only when the server enables it (1) and fail_gold is
            // positive; otherwise all reward views and the video button are hidden.
            if (is_fail_award == 1 && fail_gold > 0) {
                //答错有奖励
                mGoldtv.setText(String.valueOf((int) rewardCoinNum));
                mResultTv.setText("回答错误");
                mAddTv.setVisibility(View.VISIBLE);
                mIntroTv.setVisibility(View.VISIBLE);
                mGoldtv.setVisibility(View.VISIBLE);
                mIdiomResultIv.setImageResource(R.drawable.idiom_error);
                int mAdState = 1;
                if (mAdState == 1) {
                    //显示广告
                    mOpenAdVideoRtv.setVisibility(View.VISIBLE);
                } else if (mAdState == 2) {
                    //隐藏广告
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
        }
        // The left and right arrows swap which of the two idioms, explanations and sources is
        // shown, and each hides itself while showing the other arrow.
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
            public void onClick(View view) {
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
            public void onClick(View v) {
                if(isCanClose){
                    dialog.dismiss();
                    if (isCorrect == 0) {
                    }
                }

            }
        });
        //看视频翻倍奖励
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button is hidden before playback, so one dialog can start the doubling
                    // video only once.
                    mOpenAdVideoRtv.setVisibility(View.GONE);
                    //开始播放视频
                    showVideoAd(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Built with the theme constructor, so this new instance has none of the bean data; it
        // only receives the view already wired to this object.
        dialog = new IdiomRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(v, lp);

        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.getWindow().setGravity(Gravity.TOP);
        // Neither an outside touch nor the back key closes the dialog, which leaves only the
        // countdown-gated close icon and continue button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        loadBannerAd(v);
        // Starts the countdown on this object, whose fields the click listeners read.
        initTime();
        return dialog;
    }

    private void initTime() {
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Integer division truncates the remaining time, e.g. 1999 ms shows "1s".
                    mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Unlocks both close paths and reveals the close icon only after the countdown
                // ends.
                isCanClose=true;
                mContinueRtv.setText("下一关");
                imageClose.setVisibility(View.VISIBLE);
            }
        };
        timer.start();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public interface OnShareListener {
        void doShare();
    }


    /**
     * 奖励翻倍  rewardDouble
     */
    private void rewardDouble() {
        // Asks the server for the record id of the extra reward, keyed by the question's logid.
        PostRequest<NormalCallBack> posRequest = OkNetUtils.<NormalCallBack>getBasePostRequest(activity, "http://tasks.example/index.php/bu/reward_double")
                .params("logid", this.itemid);
        posRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                try {
                    NormalCallBack callBack = response.body();
                    if (callBack != null) {
                        // The id is stored only when status is 1 and data is present; otherwise it
                        // stays empty and a pending grant never fires.
                        if (callBack.getStatus() == 1) {
                            NormalCallBack.Data data = callBack.getData();
                            if (data != null) {
                                jiabei_award_log_id = data.getAward_log_id();
                                // The close callback has already run and is waiting for the id, so
                                // the grant happens here; clearing the flag first keeps a second
                                // response from granting again.
                                if (doublePending && StringUtilMy.stringAvalable(jiabei_award_log_id)) {
                                    doublePending = false;
                                    grantDoubleReward();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void loadBannerAd(View v) {
        try {
            // Exceptions are swallowed so a banner failure does not stop the dialog from being
            // shown.
            ShowBannerUtil bannerUtilPer = new ShowBannerUtil(activity, mBannerContainer, 290, 0);
            bannerUtilPer.loadBannerPar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 播放视频完整回调
     */
    public void videoCompleteCallBack() {
    }

    /**
     * 视频关闭回调
     */
    public void videoCloseCallback() {
        try {
            // The extra reward is paid only if the reward callback fired during this playback;
            // showVideoAd resets the flag each time.
            if (rewardState) {
                if (StringUtilMy.stringAvalable(jiabei_award_log_id)) {
                    grantDoubleReward();
                } else {
                    // The reward_double response has not arrived yet, so rewardDouble's success
                    // handler will make the grant.
                    doublePending = true;
                }
            }
            mOpenAdVideoRtv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void grantDoubleReward() {
        if (rewardCoinNum > 0) {
            // The extra grant is base × (bei − 1), e.g. 20 coins at bei 3 gives 40. If the result
            // is 0 or less (bei 1, or a fraction such as 0.4), the base amount is granted instead.
            int rewardCoinNumInt = (int) (rewardCoinNum * (beiNum - 1));
            if(rewardCoinNumInt<=0){
                rewardCoinNumInt=(int) rewardCoinNum;
            }
            ToastCoinNum.showImageToas(activity, "+" + rewardCoinNumInt + unitStr);
            AdConfigUtil.updateCoinNum(activity, rewardCoinNumInt);
            // The grant is recorded against the doubling record id, not the original award id.
            SynAwardUtil.synAward(activity, jiabei_award_log_id, rewardCoinNumInt);
        }
    }

    /**
     * 奖励触发回调
     */
    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----");
        try {
            rewardState = true;
            // The request runs asynchronously, so its id may arrive before or after
            // videoCloseCallback.
            rewardDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 展示广告视频
     */
    public void showVideoAd(Context context) {
        try{
            // Cleared before every playback so a reward from an earlier video cannot pay for this
            // one.
            rewardState = false;//判断是否获得视频激励
            showTTVideo((Activity) context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 展示穿山甲视频
     */
    private void showTTVideo(Activity context){
        // Each playback uses a new ShowVideoUtil whose listener sends the reward, completion and
        // close events back to this dialog's callbacks.
        ShowVideoUtil ttAdUtil = new ShowVideoUtil(context);
        ttAdUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {
                hindDialog();
            }

            @Override
            public void loadFail() {
                hindDialog();
            }

            @Override
            public void onAdShow() {
                LoginUtil.videoReport(context,3);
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

}
