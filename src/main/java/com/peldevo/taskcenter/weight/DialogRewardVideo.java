/*
 * Shows the reward dialog that follows a sign-in (type 0) or a finished task (type 1) and lets the
 * user watch a rewarded video to multiply the coins. showView stores the multiplier, log id and
 * task id, shows a five-second countdown before the close icon, and pulses the action button.
 * Tapping the button dismisses the dialog and, when the multiplier is above 1, opens a video ad
 * whose listener calls videoRewardCallback and then videoCloseCallback. The reward flag set by the
 * first gates the doubling request sent by the second, which posts the log id to a sign or task
 * endpoint and toasts the extra coins on success.
 */
package com.peldevo.taskcenter.weight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.weight.CustomProgress;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Timer;
import java.util.TimerTask;

public class DialogRewardVideo {

    private Context context;//上下文
    /**
     * The shown dialog, or null after either button dismisses it; the null check in the handlers
     * makes a repeated tap do nothing.
     */
    DialogWeightNocancle myMainDialog;
    ImageView im_close;
    Timer timer;
    TextView tv_time;
    private CustomProgress fragmentLoadingDialog;
    /**
     * Multiplier from the caller: the extra reward is (beiNum - 1) times the base coins, and 1 or
     * less means no video offer.
     */
    private int beiNum;
    private String logId;
    private ViewGroup mBannerContainer;
    private ViewGroup main_banner_contparent;
    private int type=0;//type为0是签到，type为1是做任务 成功
    private String taskid;
    AnimatorSet bouncer;
    /**
     * Bound to the Looper of the thread that builds this object, so the countdown label is updated
     * there rather than on the Timer thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // With timeDelay 5 the label counts 4 down to 0, then the close icon appears; the
                // field is reset on each show.
                timeDelay--;
                tv_time.setText("" + timeDelay);
                if (timeDelay <= 0) {
                    tv_time.setVisibility(View.GONE);
                    im_close.setVisibility(View.VISIBLE);
                    stopTimer();
                }
            }
        }

    };
    private int timeDelay = 5;
    /**
     * Set true only when the video reports a reward, and reset to false in showView so each dialog
     * starts without one.
     */
    private boolean rewardState=false;

    public DialogRewardVideo(Context mContext,int mType) {
        context = mContext;
        type=mType;
    }

    /**
     * Cancels any running Timer before starting, so repeated showView calls never run two
     * countdowns; ticks begin one second later and repeat every second.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DialogRewardVideo.this.handler.sendMessage(DialogRewardVideo.this.handler.obtainMessage(0));
            }
        }, 1000, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }



    /**
     * The fields are written before any view work, so the click handler and ad callbacks read this
     * dialog's values. With mBeiNum 3, the button offers to multiply 2 more times.
     */
    public void showView(final int hasGetCoin, final int mBeiNum, final String mLogid, final String mTaskid) {
        try {
            beiNum = mBeiNum;
            logId = mLogid;
            rewardState=false;
            taskid=mTaskid;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.dialog_sign_layout, null);
            mBannerContainer = (ViewGroup)view.findViewById(R.id.main_banner_container);
            main_banner_contparent= (ViewGroup)view.findViewById(R.id.main_banner_container);
            main_banner_contparent.setVisibility(View.GONE);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            im_close = (ImageView) view.findViewById(R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            timeDelay = 5;
            tv_time.setText("" + timeDelay);
            im_close.setVisibility(View.GONE);
            startTimer();
            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    stopAnimScale();

                }
            });
            TextView dialog_coin_add = (TextView) view.findViewById(R.id.tv_congratulations);
            dialog_coin_add.setText("恭喜获得 " + hasGetCoin);
            final TextView tv_award_times = (TextView) view.findViewById(R.id.tv_gold_double);
            TextView tv_my_gold_num = (TextView) view.findViewById(R.id.tv_my_gold_num);
            LinearLayout ll_bottom_root = (LinearLayout) view.findViewById(R.id.ll_bottom_root);
            ll_bottom_root.setVisibility(View.INVISIBLE);
            ViewGroup layout_see_video = (ViewGroup) view.findViewById(R.id.fl_tv_gold_double_root);
            // The pulse repeats forever until stopAnimScale, which both buttons call on dismiss so
            // the animator stops driving the detached view.
            doAnimScale(layout_see_video);
            if (beiNum > 1) {
                tv_award_times.setText(""+String.format("看视频再翻%s倍", beiNum-1));
            }else{
                tv_award_times.setText("我知道了");
            }
            layout_see_video.setVisibility(View.VISIBLE);
            layout_see_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    stopAnimScale();
                    // With a multiplier of 1 or less, the button only closes the dialog.
                    if (beiNum > 1) {
                        showVideoAd((Activity)context, hasGetCoin);
                    }


                }
            });
            // The cast requires an Activity context; otherwise the ClassCastException is caught
            // below and the dialog is never created.
            ShowBannerUtil showBannerUtil=new ShowBannerUtil((Activity) context,mBannerContainer,280,210);
            showBannerUtil.setMain_banner_contparent(main_banner_contparent);
            showBannerUtil.loadBannerPar();
            myMainDialog = new DialogWeightNocancle(context, view);
            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void videoCompleteCallBack() {
        try {
            LogUtil.e( "videoCompleteCallBack----");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the video closes. It sends nothing unless the video granted a reward and the base
     * coin count is nonzero, so closing early leaves the coins unchanged.
     */
    public void videoCloseCallback(final int mCoinNum) {
        LogUtil.e( "videoCloseCallback  rewardState="+rewardState+"  doubling="+beiNum);
        try {
            if(!rewardState){
                return;
            }
            if(mCoinNum==0){
                return;
            }
            String doreUrl="";
            // Only types 0 and 1 pick an endpoint; any other type leaves the empty string for the
            // availability check below.
            if(type==0){
                doreUrl= "http://tasks.example/index.php/taskcenter/sign_double";

            }else if(type==1){
                doreUrl= "http://tasks.example/index.php/taskcenter/award_double";
            }

            if(!StringUtilMy.stringAvalable(doreUrl)){
                return;
            }
            PostRequest mPostRequest = OkNetUtils.getBasePostRequest(context, doreUrl);
            mPostRequest.params("logid",logId);
            // task_id is sent only when taskid is available, while logid is always sent.
            if(StringUtilMy.stringAvalable(taskid)){
                mPostRequest.params("task_id", taskid);
            }

            mPostRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                @Override
                public void onSuccess(Response<SignSuccessInfo> response) {
                    try {

                        SignSuccessInfo signResponse = response.body();
                        if (signResponse == null) {
                            return;
                        }
                        // Status 1 confirms the doubling. The toast shows only the extra part,
                        // mCoinNum times (beiNum - 1); for example, 20 coins with beiNum 3 gives
                        // +40.
                        if (signResponse.getStatus() == 1) {
                           ToastUtilCoin.showImageToas(context,"+"+mCoinNum * (beiNum - 1));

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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoRewardCallback() {
        LogUtil.e( "videoRewardCallback----  logId="+logId);
        try {
            rewardState=true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates a fresh ShowVideoUtil on each call. Only reward, complete and close are handled, and
     * mCoinNum is captured for the close callback.
     */
    public void showVideoAd(Activity context, final int mCoinNum) {
        ShowVideoUtil ttAdUtil=new ShowVideoUtil(context);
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
     * Dismisses any loading spinner still showing before creating a new one, so only one is
     * tracked in fragmentLoadingDialog.
     */
    public void showDialog(Context context) {
        try {
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
            }
            fragmentLoadingDialog = CustomProgress.show(context, "请稍后...", true, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field only when the spinner is showing; a spinner already dismissed elsewhere
     * stays referenced.
     */
    public void hindDialog() {
        try {
            if (fragmentLoadingDialog != null && fragmentLoadingDialog.isShowing()) {
                fragmentLoadingDialog.dismiss();
                fragmentLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Scales the given view from 1 to 1.1 and back on both axes in a looping one-second cycle
     * after a 500 ms first delay. Calling stopAnimScale first keeps a single pulse in bouncer.
     */
    public void doAnimScale(View view) {
        try {
            stopAnimScale();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(500);
            animator1.setRepeatMode(ValueAnimator.RESTART);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setStartDelay(500);
            bouncer = new AnimatorSet();
            bouncer.play(animator).with(animator1);
            bouncer.setDuration(1*1000);
            bouncer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAnimScale() {
        if(bouncer!=null){
            bouncer.cancel();
            bouncer=null;
        }
    }
    public interface VideoClickCallback {
        void onCallbackListener(int index);
    }
}
