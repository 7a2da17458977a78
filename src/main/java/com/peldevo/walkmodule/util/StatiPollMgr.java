package com.peldevo.walkmodule.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldevo.walkmodule.contant.ContantWalk;

/**
 * Counts the steps walked while the page is open, by the module's estimate (10-15 steps every 4
 * minutes, as StoreStepNumUtil.initStepNum counts them): each period it adds that share to the day's
 * stored steps and sends the handler a flag_updateStep message with the steps added.
 */
public class StatiPollMgr {

    private static final int STEP_MINUTES = 4;

    private final Context context;
    private final Handler target;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private int period;
    private long carry;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long share = (long) StringUtilMy.random_my(10, 15) * period + carry;
            int steps = (int) (share / (STEP_MINUTES * 60 * 1000));
            carry = share % (STEP_MINUTES * 60 * 1000);
            if (steps > 0) {
                StoreStepNumUtil.addStep(context, steps);
                target.obtainMessage(ContantWalk.flag_updateStep, steps).sendToTarget();
            }
            timer.postDelayed(this, period);
        }
    };

    public StatiPollMgr(Context context, Handler target) {
        this.context = context;
        this.target = target;
    }

    /** Starts counting, one estimate every period (ms). */
    public void start(int period) {
        this.period = period;
        timer.removeCallbacks(tick);
        timer.postDelayed(tick, period);
    }

    public void stop() {
        timer.removeCallbacks(tick);
    }
}
