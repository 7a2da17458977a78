/*
 * Animates a floating heart for each like. addHeart adds a heart image at the bottom centre, then
 * moves it from the bottom middle to a random point on the top edge, along a curve shaped by two
 * random control points at two-thirds and one-third of the height. The heart fades from opaque to
 * transparent over the run and is removed when the animation ends.
 */
package com.ralnerio.www.dyd.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnerio.www.dyd.R;

import java.util.Random;

/** 点赞: each like sends a heart up from the bottom on a Bezier curve, fading out as it rises. */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * Each heart's flight time in milliseconds.
     */
    private static final long DURATION = 3000;
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.liked_ico);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // The layout rules only place the heart until the first frame, after which setX and setY
        // take over.
        addView(heart, params);

        // If the layout is not measured yet, width and height are 0. Math.max keeps nextInt's
        // bound at 1 or more, since a bound of 0 throws; a width of 0 gives nextInt(1), which is
        // 0.
        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF(width / 2f, height);
        PointF end = new PointF(random.nextInt(Math.max(width, 1)), 0);
        BezierEvaluator evaluator = new BezierEvaluator(
                new PointF(random.nextInt(Math.max(width, 1)), height * 2 / 3f),
                new PointF(random.nextInt(Math.max(width, 1)), height / 3f));
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                // The animated point is the heart's bottom centre. With a point at (200, 600) and
                // a 40×40 heart, x becomes 180 and y becomes 560.
                heart.setX(point.x - heart.getWidth() / 2f);
                heart.setY(point.y - heart.getHeight());
                // The alpha is fully opaque at the start and reaches 0 when the animation ends.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this, each like would leave an invisible child view behind.
                removeView(heart);
            }
        });
        animator.start();
    }
}
