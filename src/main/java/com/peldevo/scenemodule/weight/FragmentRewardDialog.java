/*
 * Shows a reward popup after a draw: either fragment pieces with progress toward whole items
 * (types 1 and 2) or a coin amount (type 3). createDialog inflates the layout into this object's
 * fields, then hosts it in a second, themed instance of the class; that second instance is the one
 * shown and dismissed. A three-second countdown keeps the close button inactive until it ends.
 * Watching a rewarded video posts a doubling request, and the result is written back into the same
 * views. On dismiss, the listener receives the latest doubled result as JSON and a draw hint when
 * no draws remain.
 */
package com.peldevo.scenemodule.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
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

import com.bumptech.glide.Glide;
import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.FragRewardBean;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * @desc:碎片中奖弹窗
 */

public class FragmentRewardDialog extends BaseDialog {

    /**
     * Set on the first initData call so that later calls from a doubling response keep the
     * remaining-draw text unchanged.
     */
    private boolean isInit;
    /**
     * Default unit suffix for coin amounts; initData replaces it when the bean supplies a usable
     * unit string.
     */
    private String unit = "猫粮";
    /**
     * Coin amount kept from a type 3 bean so that rewardDouble can multiply it later.
     */
    private float jinbi;
    private FragRewardBean bean;
    private boolean mHasShowDownloadActive;

    /**
     * Only an instance built with this constructor has activity and bean set, and createDialog
     * must be called on it.
     */
    public FragmentRewardDialog(Activity activity, FragRewardBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * Used by createDialog for the themed host dialog; in that instance activity, bean and the
     * view fields stay null.
     */
    public FragmentRewardDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Steps run in order: views are bound before listeners reference them, the host dialog is
     * built, then the banner, countdown and data are filled in. Returns the host dialog, which the
     * caller must show.
     */
    public FragmentRewardDialog createDialog() {

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = this.getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The popup takes five sixths of the screen width; on a 1080-pixel-wide display that is
        // 900 pixels. The height keeps the window's default.
        lp.width = width * 5 / 6;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_fragment_reward, null);
        initView(view);

        // Clicks before the countdown ends are ignored; afterwards they dismiss the host dialog.
        mTimerRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                }
            }
        });

        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCsjVideo();
            }
        });

        // The host instance receives the view and layout params built from this instance; its own
        // view fields are never bound.
        dialog = new FragmentRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        // Neither outside touches nor the back key close the popup, so the countdown button is the
        // only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // The infinite rotators and the pulse would keep running after the window closes,
                // so they are stopped here.
                if (mMulRtv != null) {
                    mMulRtv.clearAnimation();
                }
                objectAnimator.cancel();
                objectAnimator1.cancel();
                objectAnimator2.cancel();
                objectAnimator3.cancel();

                // refreshJson stays null unless a doubling of type 1 or 2 succeeded, so onRefresh
                // may receive null.
                if (listener != null) {
                    listener.onRefresh(refreshJson);
                    // A remaining-draw count of zero also triggers onDraw with the bean's
                    // bottlenum and keling values.
                    int number = bean.getNumber();
                    if (number == 0) {
                        listener.onDraw(bean.getBottlenum(), bean.getKeling());
                    }
                }
            }
        });

        loadBannerAd();

        initTime();

        initData(bean);

        return dialog;

    }

    private RelativeLayout mSingleRl, mMulRl;
    private ImageView mSingleIv, mLightIv, mLight1Iv, mLight2Iv, mLight3Iv;
    private TextView mSingleNumTv, mSingleNameTv, mTopFrag1NumTv, mTopFrag1NameTv, mTopFrag2NumTv, mTopFrag2NameTv,
            mTopFrag3NumTv, mTopFrag3NameTv, mTimerRtv, mDrawNumTv, mGoldIntroTv;
    private LinearLayout mWholeShowLl, mWhole1Ll, mWhole2Ll, mWhole3Ll, mTopFrag1Ll, mTopFrag2Ll, mTopFrag3Ll, mFragMoreLl;
    private RoundedImageView mWhole1Iv, mWhole2Iv, mWhole3Iv;
    private RoundTextView mWhole1Rtv, mWhole2Rtv, mWhole3Rtv, mMulRtv, mOpenAdVideoRtv;
    private ImageView mTopFrag1Iv, mTopFrag2Iv, mTopFrag3Iv;
    private FrameLayout mBannerContainer;

    /**
     * Binds every view from the inflated layout and prepares the animations; only the multiplier
     * pulse starts here, while the rotators are started by initData.
     */
    private void initView(View view) {

        mSingleRl = (RelativeLayout) view.findViewById(R.id.single_rl);
        mSingleIv = (ImageView) view.findViewById(R.id.single_frag_icon);
        mSingleNumTv = (TextView) view.findViewById(R.id.single_num_tv);
        mSingleNameTv = (TextView) view.findViewById(R.id.single_name_tv);
        mWholeShowLl = (LinearLayout) view.findViewById(R.id.whole_show_ll);
        mWhole1Ll = (LinearLayout) view.findViewById(R.id.whole1_ll);
        mWhole1Iv = (RoundedImageView) view.findViewById(R.id.whole1_iv);
        mWhole1Rtv = (RoundTextView) view.findViewById(R.id.whole1_rtv);
        mWhole2Ll = (LinearLayout) view.findViewById(R.id.whole2_ll);
        mWhole2Iv = (RoundedImageView) view.findViewById(R.id.whole2_iv);
        mWhole2Rtv = (RoundTextView) view.findViewById(R.id.whole2_rtv);
        mWhole3Ll = (LinearLayout) view.findViewById(R.id.whole3_ll);
        mWhole3Iv = (RoundedImageView) view.findViewById(R.id.whole3_iv);
        mWhole3Rtv = (RoundTextView) view.findViewById(R.id.whole3_rtv);
        mMulRtv = (RoundTextView) view.findViewById(R.id.mul_rtv);
        mTopFrag1Ll = (LinearLayout) view.findViewById(R.id.top_frag1_ll);
        mTopFrag1Iv = (ImageView) view.findViewById(R.id.top_frag1_icon);
        mTopFrag1NumTv = (TextView) view.findViewById(R.id.top_frag1_num_tv);
        mTopFrag1NameTv = (TextView) view.findViewById(R.id.top_frag1_name_tv);
        mTopFrag2Ll = (LinearLayout) view.findViewById(R.id.top_frag2_ll);
        mTopFrag2Iv = (ImageView) view.findViewById(R.id.top_frag2_icon);
        mTopFrag2NumTv = (TextView) view.findViewById(R.id.top_frag2_num_tv);
        mTopFrag2NameTv = (TextView) view.findViewById(R.id.top_frag2_name_tv);
        mTopFrag3Ll = (LinearLayout) view.findViewById(R.id.top_frag3_ll);
        mTopFrag3Iv = (ImageView) view.findViewById(R.id.top_frag3_icon);
        mTopFrag3NumTv = (TextView) view.findViewById(R.id.top_frag3_num_tv);
        mTopFrag3NameTv = (TextView) view.findViewById(R.id.top_frag3_name_tv);
        mFragMoreLl = (LinearLayout) view.findViewById(R.id.frag_more_ll);
        mBannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        mTimerRtv = (TextView) view.findViewById(R.id.timer_rtv);
        mOpenAdVideoRtv = (RoundTextView) view.findViewById(R.id.open_advideo_rtv);
        mDrawNumTv = (TextView) view.findViewById(R.id.draw_num_tv);
        mGoldIntroTv = (TextView) view.findViewById(R.id.gold_intro_tv);

        mLightIv = (ImageView) view.findViewById(R.id.light_iv);
        mLight1Iv = (ImageView) view.findViewById(R.id.light1_iv);
        mLight2Iv = (ImageView) view.findViewById(R.id.light2_iv);
        mLight3Iv = (ImageView) view.findViewById(R.id.light3_iv);

        // Shrinks to 70% around the view's centre; sa2 grows it back, and each one's end callback
        // starts the other, giving a pulse every two seconds.
        sa1 = new ScaleAnimation(1f, 0.7f, 1f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        sa2 = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Each glow image turns a full 360 degrees every 5000 ms at constant speed, restarting
        // forever until the dismiss listener cancels it.
        objectAnimator = ObjectAnimator.ofFloat(mLightIv, "rotation", 0f, 360f);
        objectAnimator.setDuration(5000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);

        objectAnimator1 = ObjectAnimator.ofFloat(mLight1Iv, "rotation", 0f, 360f);
        objectAnimator1.setDuration(5000);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ValueAnimator.RESTART);

        objectAnimator2 = ObjectAnimator.ofFloat(mLight2Iv, "rotation", 0f, 360f);
        objectAnimator2.setDuration(5000);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator2.setRepeatMode(ValueAnimator.RESTART);

        objectAnimator3 = ObjectAnimator.ofFloat(mLight3Iv, "rotation", 0f, 360f);
        objectAnimator3.setDuration(5000);
        objectAnimator3.setInterpolator(new LinearInterpolator());
        objectAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator3.setRepeatMode(ValueAnimator.RESTART);

        sa1.setDuration(1000);
        sa2.setDuration(1000);
        sa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isAnimCancle breaks the alternation; once videoCloseCallback sets it, neither
                // half starts the other again.
                if (!isAnimCancle) {
                    mMulRtv.startAnimation(sa2);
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
                    mMulRtv.startAnimation(sa1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mMulRtv.startAnimation(sa1);

    }

    /**
     * Lays out up to three fragments and three whole items, then switches between the fragment and
     * coin layouts by type. Also called again with a doubling response for type 2, so it must
     * tolerate running twice.
     */
    private void initData(FragRewardBean fragBean) {

        if (fragBean != null) {
            String mUnit = fragBean.getUnit();
            // A null or unusable unit leaves the previous unit in place.
            if (StringUtilMy.stringAvalable(mUnit)) {
                unit = mUnit;
            }
            List<FragRewardBean.FraglistBean> fraglist = fragBean.getFraglist();
            if (fraglist != null) {
                // Only sizes 1, 2 and 3 change visibility; an empty list or one with more than
                // three entries leaves the layout's default visibility and starts no rotator.
                if (fraglist.size() == 1) {
                    mFragMoreLl.setVisibility(View.GONE);
                    mSingleRl.setVisibility(View.VISIBLE);
                    mSingleNameTv.setVisibility(View.VISIBLE);
                    // One fragment uses the large single layout with its own glow; two or three
                    // use the top row with one glow per shown slot.
                    objectAnimator.start();
                    FragRewardBean.FraglistBean bean = fraglist.get(0);
                    initFrag(bean, mSingleNumTv, mSingleIv, mSingleNameTv);
                } else if (fraglist.size() == 2) {
                    mFragMoreLl.setVisibility(View.VISIBLE);
                    mSingleRl.setVisibility(View.GONE);
                    mSingleNameTv.setVisibility(View.GONE);
                    FragRewardBean.FraglistBean bean = fraglist.get(0);
                    FragRewardBean.FraglistBean bean1 = fraglist.get(1);
                    mTopFrag1Ll.setVisibility(View.VISIBLE);
                    mTopFrag2Ll.setVisibility(View.VISIBLE);
                    mTopFrag3Ll.setVisibility(View.GONE);
                    objectAnimator1.start();
                    objectAnimator2.start();
                    initFrag(bean, mTopFrag1NumTv, mTopFrag1Iv, mTopFrag1NameTv);
                    initFrag(bean1, mTopFrag2NumTv, mTopFrag2Iv, mTopFrag2NameTv);
                } else if (fraglist.size() == 3) {
                    mFragMoreLl.setVisibility(View.VISIBLE);
                    mSingleRl.setVisibility(View.GONE);
                    mSingleNameTv.setVisibility(View.GONE);
                    FragRewardBean.FraglistBean bean = fraglist.get(0);
                    FragRewardBean.FraglistBean bean1 = fraglist.get(1);
                    FragRewardBean.FraglistBean bean2 = fraglist.get(2);
                    mTopFrag1Ll.setVisibility(View.VISIBLE);
                    mTopFrag2Ll.setVisibility(View.VISIBLE);
                    mTopFrag3Ll.setVisibility(View.VISIBLE);
                    objectAnimator1.start();
                    objectAnimator2.start();
                    objectAnimator3.start();
                    initFrag(bean, mTopFrag1NumTv, mTopFrag1Iv, mTopFrag1NameTv);
                    initFrag(bean1, mTopFrag2NumTv, mTopFrag2Iv, mTopFrag2NameTv);
                    initFrag(bean2, mTopFrag3NumTv, mTopFrag3Iv, mTopFrag3NameTv);
                }
            }
            // Whole-item progress follows the same 1-to-3 pattern, each slot showing "num/all"
            // text that rewardDouble later parses.
            List<FragRewardBean.WholelistBean> wholelist = fragBean.getWholelist();
            if (wholelist != null) {
                if (wholelist.size() == 1) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.GONE);
                    mWhole3Ll.setVisibility(View.GONE);
                    FragRewardBean.WholelistBean bean = wholelist.get(0);
                    initWhole(bean, mWhole1Iv, mWhole1Rtv);
                } else if (wholelist.size() == 2) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.VISIBLE);
                    mWhole3Ll.setVisibility(View.GONE);
                    FragRewardBean.WholelistBean bean = wholelist.get(0);
                    FragRewardBean.WholelistBean bean1 = wholelist.get(1);
                    initWhole(bean, mWhole1Iv, mWhole1Rtv);
                    initWhole(bean1, mWhole2Iv, mWhole2Rtv);
                } else if (wholelist.size() == 3) {
                    mWhole1Ll.setVisibility(View.VISIBLE);
                    mWhole2Ll.setVisibility(View.VISIBLE);
                    mWhole3Ll.setVisibility(View.VISIBLE);
                    FragRewardBean.WholelistBean bean = wholelist.get(0);
                    FragRewardBean.WholelistBean bean1 = wholelist.get(1);
                    FragRewardBean.WholelistBean bean2 = wholelist.get(2);
                    initWhole(bean, mWhole1Iv, mWhole1Rtv);
                    initWhole(bean1, mWhole2Iv, mWhole2Rtv);
                    initWhole(bean2, mWhole3Iv, mWhole3Rtv);
                }
            }

            // Types 1 and 2 show fragment counts and whole-item progress; type 2 also relabels the
            // video button. Type 3 replaces them with the coin amount.
            if (fragBean.getType() == 1 || fragBean.getType() == 2) {
                mGoldIntroTv.setVisibility(View.GONE);
                mWholeShowLl.setVisibility(View.VISIBLE);
                mSingleNumTv.setVisibility(View.VISIBLE);
                if (fragBean.getType() == 2) {
                    mOpenAdVideoRtv.setText("再得一个幸运礼包");
                }
            } else if (fragBean.getType() == 3) {
                jinbi = fragBean.getJinbi();
                // The amount is cut to an integer before the unit is appended, so 12.8 shows as 12
                // followed by the unit.
                mSingleNameTv.setText(String.format("%s" + unit, (int) (fragBean.getJinbi())));
                mGoldIntroTv.setVisibility(View.VISIBLE);
                mWholeShowLl.setVisibility(View.GONE);
                mSingleNumTv.setVisibility(View.GONE);
                // The coin reward is synced immediately with the bean's award log id, before any
                // doubling.
                SynAwardUtil.synAward(activity, fragBean.getAward_log_id(), fragBean.getJinbi());
            }

            // Shows the multiplier as "x" plus beishu, for example x2.
            mMulRtv.setText(String.format("x%s", fragBean.getBeishu()));

            // The remaining-draw count is written only once, from the bean given at creation.
            if (!isInit) {
                mDrawNumTv.setText(Html.fromHtml(String.format("抽奖剩余<font color='#FF0036'>%s</font>次", fragBean.getNumber())));
                isInit = true;
            }

        }
    }


    /**
     * Loads the whole-item icon and writes progress as "num/all", for example 5/10.
     */
    private void initWhole(FragRewardBean.WholelistBean bean, RoundedImageView riv, RoundTextView rtv) {
        Glide.with(activity).load(bean.getIcon()).into(riv);
        rtv.setText(String.format("%s/%s", bean.getNum(), bean.getAll()));
    }

    /**
     * Writes the fragment count as "x" plus num, a prefix that rewardDouble strips before parsing.
     */
    private void initFrag(FragRewardBean.FraglistBean bean, TextView numTv, ImageView iv, TextView nameTv) {
        nameTv.setText(bean.getName());
        Glide.with(activity).load(bean.getIcon()).into(iv);
        numTv.setText(String.format("x%s", bean.getNum()));
    }


    /**
     * The two halves of the multiplier pulse, each 1000 ms long.
     */
    private ScaleAnimation sa1, sa2;
    /**
     * When true, the pulse stops alternating; only videoCloseCallback sets it.
     */
    private boolean isAnimCancle;
    /**
     * Rotators for the single glow and the three top-row glows, in that order.
     */
    private ObjectAnimator objectAnimator, objectAnimator1, objectAnimator2, objectAnimator3;

    /**
     * Counts down 3000 ms in 1000 ms ticks, then unlocks the close button and restyles it.
     */
    private void initTime() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms left shows as 2s.
                mTimerRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // The click listener set in createDialog checks this flag.
                isCanClose = true;
                mTimerRtv.setText("我知道了");
                mTimerRtv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_fragreward_know_bg));
                mTimerRtv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        }.start();
    }

    private Activity activity;

    /**
     * The themed host instance built in createDialog; it is the one actually shown and dismissed.
     */
    private FragmentRewardDialog dialog;
    private boolean isCanClose;
    /**
     * Receives results on dismiss; it may be null, in which case nothing is reported.
     */
    private OnRefreshListener listener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }


    /**
     * Asks the server to double the reward for bean's item id and, on status 1, updates the views
     * by type. Runs after the rewarded video grants its reward.
     */
    private void rewardDouble() {

        PostRequest<FragRewardBean> fragRequest = OkNetUtils.<FragRewardBean>getBasePostRequest(activity, "https://tasks.example/index.php/jsp/endouble")
                .params("itemid", bean.getItemid());

        fragRequest.execute(new NormalTypeCallback<FragRewardBean>(FragRewardBean.class) {
            @Override
            public void onSuccess(Response<FragRewardBean> response) {
                try {
                    FragRewardBean normalCallBack = response.body();
                    if (normalCallBack != null) {
                        // Any other status, or an empty body, leaves the popup unchanged.
                        if (normalCallBack.getStatus() == 1) {
                            if (bean.getType() == 1) {
                                refreshJson = GsonUtils.toJson(normalCallBack);
                                // Parses the current count from the single view, so this path
                                // works only when the single-fragment layout was filled; "x4"
                                // becomes 4.
                                String numStr = mSingleNumTv.getText().toString().trim();
                                if (numStr.contains("x")) {
                                    numStr = numStr.replace("x", "");
                                }

                                int num = Integer.valueOf(numStr);
                                // With beishu 2 and count 4 the new count is 8.
                                int mulNum = bean.getBeishu() * num;

                                mSingleNumTv.setText(String.format("x%s", mulNum));
                                // The first whole item's progress is parsed back from its
                                // "num/all" text.
                                String[] split = mWhole1Rtv.getText().toString().trim().split("/");
                                int wholeCurrentNum = Integer.valueOf(split[0]);
                                int wholeAllNum = Integer.valueOf(split[1]);
                                // Only the added pieces are added to progress: 5/10 with 4 doubled
                                // to 8 becomes 9/10.
                                wholeCurrentNum = wholeCurrentNum + mulNum - num;
                                mWhole1Rtv.setText(String.format("%s/%s", wholeCurrentNum, wholeAllNum));

                            } else if (bean.getType() == 3) {
                                // Uses the amount kept from initData, not the response; 12.5 coins
                                // at x2 give 25.
                                float mulGold = jinbi * bean.getBeishu();

                                mSingleNameTv.setText(String.format("%s" + unit, (int) mulGold));

                                // The local coin count and the server sync both use the multiplied
                                // amount, synced under the response's award log id.
                                AdConfigUtil.updateCoinNum(activity, mulGold);

                                SynAwardUtil.synAward(activity, normalCallBack.getAward_log_id(), mulGold);

                            } else if (bean.getType() == 2) {

                                // Type 2 redraws the popup with the new package; the
                                // remaining-draw text stays because isInit is already true.
                                initData(normalCallBack);

                                refreshJson = GsonUtils.toJson(normalCallBack);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Parsing or view errors are only printed, leaving the popup as it was.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * JSON of the last successful doubling for type 1 or 2, handed to onRefresh on dismiss.
     */
    private String refreshJson;


    /**
     * Fills the banner container with an ad through ShowBannerUtil.
     */
    private void loadBannerAd() {
        new ShowBannerUtil(activity, mBannerContainer, 290, 0).loadBannerPar();
    }


    /**
     * Entry point of the video button.
     */
    private void showCsjVideo() {

        showVideoAd(activity);

    }

    /**
     * The video-complete event is received here and takes no action.
     */
    public void videoCompleteCallBack() {

    }

    /**
     * After the video closes, the button and multiplier are hidden so the doubling cannot be
     * offered twice.
     */
    public void videoCloseCallback() {
        try {
            mOpenAdVideoRtv.setVisibility(View.GONE);
            // Set before clearing the animation so that no end callback can start the other half
            // again.
            isAnimCancle = true;
            mMulRtv.clearAnimation();
            mMulRtv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs when the video grants its reward; this is the only path that calls rewardDouble.
     */
    public void videoRewardCallback() {

        LogUtil.e("videoRewardCallback----");
        try {
            rewardDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The context must be an Activity; any exception from the cast or the ad call is printed and
     * no video shows.
     */
    public void showVideoAd(final Context context) {

        try {
            showTTVideo((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connects the video events to this popup and starts playback.
     */
    private void showTTVideo(final Activity context) {
        ShowVideoUtil ttAdUtil = new ShowVideoUtil(context);
        ttAdUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {
                // The same hindDialog call runs whether the ad loads or fails.
                hindDialog();
            }

            @Override
            public void loadFail() {
                hindDialog();
            }

            @Override
            public void onAdShow() {
                // Each time the ad is shown, it is reported through LoginUtil with code 8.
                LoginUtil.videoReport(context, 8);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void videoReward() {
                // The reward event leads to rewardDouble through videoRewardCallback.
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
     * Callback the caller uses to receive the popup's results when it closes.
     */
    public interface OnRefreshListener {
        /**
         * Gets the JSON of the last doubling result, or null if there was none.
         */
        void onRefresh(String json);

        /**
         * Called only when the remaining-draw count is zero, with the bean's bottlenum and keling.
         */
        void onDraw(int num, int type);
    }

}
