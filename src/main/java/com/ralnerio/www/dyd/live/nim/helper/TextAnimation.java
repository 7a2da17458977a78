/*
 * Plays a one-shot banner on a TextView: the text slides in from the left, stays for a while, then
 * fades out. The constructor builds the AnimatorSet once and keeps it, and each showGiftAnimation
 * call reuses it. Before each run it sets the text and resets visibility and alpha.
 */
package com.ralnerio.www.dyd.live.nim.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

/**
 * 文字滑入动画助手
 */

public class TextAnimation {

    /**
     * Length in milliseconds of both the slide-in and the fade-out.
     */
    private final int SHOW_HIDE_ANIMATOR_DURATION = 500;
    /**
     * Delay in milliseconds before the fade starts, so one run lasts 500 + 5000 + 500 = 6000 ms.
     */
    private final int ANIMATION_STAY_DURATION = 5000;

    private TextView upView;
    private AnimatorSet upAnimatorSet;
    private String message;

    /**
     * 构造方法
     *
     * @param tvEnterRoomWarn 文字视图控件
     * @param nickname        显示的文字
     */
    public TextAnimation(TextView tvEnterRoomWarn, String nickname) {
        this.upView = tvEnterRoomWarn;
        // The set is bound to this view here, so a later change to upView would not change which
        // view is animated.
        this.upAnimatorSet = buildAnimationSet(tvEnterRoomWarn);
        this.message = nickname;
    }

    public void showGiftAnimation() {
        checkAndStart();
    }

    private void checkAndStart() {
        startAnimation(upView, upAnimatorSet);
    }

    private void startAnimation(TextView view, AnimatorSet animatorSet) {
        try {
            onAnimationStart();
            // The fade leaves alpha at 0, so a second run needs alpha reset to 1 or the text would
            // slide in invisibly.
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);
            animatorSet.start();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the constructor's text, or a fixed welcome string when it was null.
     */
    private void onAnimationStart() {
        if (upView != null) {
            if (message == null) {
                upView.setText("欢迎进入聊天室");
                return;
            }
            upView.setText(message);
        }
    }

    private void onAnimationCompleted(TextView view) {
    }

    private AnimatorSet buildAnimationSet(final TextView target) {
        ObjectAnimator showAnimator = buildShowAnimator(target, SHOW_HIDE_ANIMATOR_DURATION);
        ObjectAnimator hideAnimator = buildHideAnimator(target, SHOW_HIDE_ANIMATOR_DURATION);
        hideAnimator.setStartDelay(ANIMATION_STAY_DURATION); // hide动画的延时，在show动画结束后延时hide动画开始执行

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(target);
        animatorSet.playSequentially(showAnimator, hideAnimator); // show动画和hide动画顺序执行
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the empty onAnimationCompleted hook, so after a run the view stays VISIBLE
                // with alpha 0.
                onAnimationCompleted(target);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    private ObjectAnimator buildShowAnimator(View target, long duration) {
        // Moves the view from 300 px left of its laid-out position to 0. OvershootInterpolator
        // makes it pass 0 briefly and settle back.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(target, "translationX", -300f, 0f).setDuration(duration);
        showAnimator.setInterpolator(new OvershootInterpolator());
        return showAnimator;
    }

    private ObjectAnimator buildHideAnimator(View target, long duration) {
        // Fades the whole view from fully opaque to fully transparent.
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f).setDuration(duration);
    }

}
