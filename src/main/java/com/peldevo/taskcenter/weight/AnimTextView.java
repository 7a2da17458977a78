/*
 * A TextView that can pulse: doAnimScale grows the view to 110% on both axes and back in a looping
 * one-second cycle, and stopAnimScale cancels it. The running AnimatorSet is kept in one field, so
 * starting again first cancels the previous pulse instead of stacking two.
 */
package com.peldevo.taskcenter.weight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimTextView extends TextView {

    private Paint paint;

    public AnimTextView(Context context) {
        this(context, null);
    }

    public AnimTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The current pulse, or null when none runs; set by doAnimScale and cleared by stopAnimScale.
     */
    AnimatorSet bouncer;

    public void doAnimScale() {
        try {
            stopAnimScale();
            // Keyframes 1, 1.1, 1 make each cycle end at normal size, so RESTART repeats without a
            // jump. The set's 1000 ms duration is passed to both animators, and the 500 ms start
            // delay applies only before the first cycle.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", 1, 1.1f, 1);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleX", 1, 1.1f, 1);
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
        try {
            if (bouncer != null) {
                bouncer.cancel();
                bouncer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
