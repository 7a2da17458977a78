/*
 * Shows a floating coin or red-packet bubble that bobs up and down and refuses clicks while a
 * countdown in seconds runs. setmBubbleType picks which frame is visible. setCountDownTime writes
 * the starting mm:ss label and hands off to startCountDown, whose CountDownTimer rewrites the
 * label every second. When the timer ends it re-enables clicks, shows the ready text and notifies
 * the finish listener. Window attach and detach pause and resume both the bob animation and the
 * countdown, using an end time on the elapsed-realtime clock. Set the type before starting a
 * countdown, because the label choice and the timer callbacks both read mBubbleType.
 */
package com.peldevo.walkmodule.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldevo.walkmodule.R;
import com.peldevo.walkmodule.util.TimeUtil;

public class CoinBubbleView extends FrameLayout {
    private TextView mTvCoinBubble;
    private TextView mTvCountDown;

    private TextView mTvRedPackedTip;
    private CountDownTimer mCountDownTimer;
    private OnCoinBubbleClickListener mCoinClickListener;
    private long mStartCountDownTime;
    private View mRootView;
    private Context mContext;
    private boolean isCanDraw = true;
    private FrameLayout mFlCoinBubble;
    private FrameLayout mFlRedPacket;
    public final static String RED_PACKET = "找到一个红包";
    public final static String TYPE_COIN_BUBBLE = "coin_bubble";
    public final static String TYPE_RED_PACKET = "red_packet";
    private String mBubbleType=TYPE_COIN_BUBBLE;
    ObjectAnimator objectAnimator;
    private OnCountDownFinishedListener mFinishedListener;
    /**
     * Elapsed-realtime moment when the current timer ends, including its extra 300 ms, so a
     * reattach can work out how much time is left.
     */
    private long mCountDownEndTime;
    /**
     * Set only when detach cancels a running timer. A timer that already finished has nulled
     * itself, so detaching afterwards leaves this false and nothing restarts.
     */
    private boolean mCountDownPaused;


    public void setmFinishedListener(OnCountDownFinishedListener mFinishedListener) {
        this.mFinishedListener = mFinishedListener;
    }

    public CoinBubbleView(@NonNull Context context) {
        this(context, null);
    }

    public CoinBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        addView(mRootView);
        doAnim();

    }


    private boolean isUpLimit=false;
    /**
     * Changes the label right away and the text shown when a countdown finishes. Clickability is
     * still controlled only by the countdown.
     */
    public void setUpLimit(boolean limit){
        isUpLimit=limit;
        if (isUpLimit){
            mTvCountDown.setText("明日再来");
        }
    }

    private void initView(Context context) {
        mContext = context;
        mRootView = View.inflate(context, R.layout.view_coin_bubble, null);
        mTvCountDown = (TextView) mRootView.findViewById(R.id.tv_count_down);
        mTvCoinBubble = (TextView) mRootView.findViewById(R.id.tv_bubble);
        mTvRedPackedTip = (TextView) mRootView.findViewById(R.id.tv_red_packed_tip);
        mFlCoinBubble = (FrameLayout) mRootView.findViewById(R.id.fl_bubble);
        mFlRedPacket = (FrameLayout) mRootView.findViewById(R.id.fl_red_packet);
    }

    public void setmBubbleType(String mBubbleType){
        this.mBubbleType=mBubbleType;

        // For TYPE_COIN_BUBBLE the coin frame is shown and the red-packet frame is gone; otherwise
        // it is the reverse.
        if(mBubbleType==TYPE_COIN_BUBBLE){
            mFlCoinBubble.setVisibility(View.VISIBLE);
            mFlRedPacket.setVisibility(View.GONE);
        }else{
            mFlCoinBubble.setVisibility(View.GONE);
            mFlRedPacket.setVisibility(View.VISIBLE);
        }



    }


    /**
     * 此接口 传入剩余时间 秒为单位
     *
     * @param second
     */
    public void setCountDownTime(long second) {
        // Zero or negative input starts no timer and makes the view clickable at once, leaving the
        // current label as it was.
        isCanDraw = false;
        mStartCountDownTime = second;
        if (second > 0) {
            if(mBubbleType==TYPE_COIN_BUBBLE){
                mTvCountDown.setVisibility(View.VISIBLE);
                mTvCountDown.setText(caculateTime(second));
            }else{
                mTvRedPackedTip.setVisibility(View.VISIBLE);
                mTvRedPackedTip.setText(caculateTime(second));
            }
            setClickable(false);
            startCountDown(second);
        } else {
            setClickable(true);
        }
    }

    public void setCoinNum(int num) {
        if (num > 0) {
            mTvCoinBubble.setText(num+"");
        } else {
            mTvCoinBubble.setText("?");
        }

    }

    public void startCountDown(long second) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        isCanDraw = false;
        // Runs 300 ms past the requested seconds. For example, 5 seconds gives a 5300 ms timer
        // that ticks every 1000 ms.
        mCountDownTimer = new CountDownTimer(second * 1000+300, 1000) {
            @Override
            public void onFinish() {
                // Clearing the reference here means a later detach finds no running timer and does
                // not mark the countdown as paused.
                mCountDownTimer = null;
                setClickable(true);
                isCanDraw = true;
                if(mBubbleType==TYPE_COIN_BUBBLE){
                    if (isUpLimit){
                        mTvCountDown.setVisibility(VISIBLE);
                        mTvCountDown.setText("明日再来");
                    }else {
                        mTvCountDown.setVisibility(VISIBLE);
                        mTvCountDown.setText("点击领取");
                    }

                }else{
                    mTvRedPackedTip.setText(RED_PACKET);
                    mTvRedPackedTip.setVisibility(View.VISIBLE);
                }
                if(mFinishedListener!=null){
                    mFinishedListener.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if(mBubbleType==TYPE_COIN_BUBBLE){
                    // The remaining milliseconds are formatted by TimeUtil, not by caculateTime,
                    // so tick labels may differ in format from the first label.
                    mTvCountDown.setText(TimeUtil.timeStamp2DateNew(millisUntilFinished) + "");
                }else{
                    mTvRedPackedTip.setText(TimeUtil.timeStamp2DateNew(millisUntilFinished) + "");
                }
            }
        };
        mCountDownEndTime = SystemClock.elapsedRealtime() + second * 1000 + 300;
        mCountDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (objectAnimator != null && !objectAnimator.isStarted()) {
            objectAnimator.start();
        }
        if (mCountDownPaused) {
            mCountDownPaused = false;
            // If 4300 ms are left, integer division gives 4, which restarts a 4300 ms timer. If
            // the end time has already passed, this becomes 0, so a 300 ms timer runs and onFinish
            // still fires.
            long remaining = mCountDownEndTime - SystemClock.elapsedRealtime();
            startCountDown(Math.max(0, remaining / 1000));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            mCountDownPaused = true;
        }
    }

    public void setCoinClickListener(OnCoinBubbleClickListener listener) {
        mCoinClickListener = listener;
        // Call this before setCountDownTime, because setOnClickListener marks the view clickable
        // and would undo the click lock.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCoinClickListener != null) {
                    mCoinClickListener.onClick(v);
                }
            }
        });
    }


    /**
     * Example: 125 seconds gives min 2 and second 5, so "02:05". Minutes are not capped, so 3600
     * seconds gives "60:00".
     */
    private String caculateTime(long second) {
        StringBuilder sb = new StringBuilder();
        if (second <= 0) {
            return "00:00";
        }
        long min = second / 60;
        second = second % 60;
        sb.append(String.format("%02d", min));
        sb.append(":");
        sb.append(String.format("%02d", second));
        return sb.toString();
    }


    public void doAnim(){
        try {
            // Moves the view down 30 px and back over 2890 ms, restarting forever. This is started
            // in the constructor, and onAttachedToWindow restarts it only after a detach has
            // cancelled it.
            objectAnimator=ObjectAnimator.ofFloat(this,"translationY",0, 30,0);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(2890);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCoinBubbleClickListener {
        void onClick(View view);
    }


    public interface OnCountDownFinishedListener {
        void onFinish();
    }
}
