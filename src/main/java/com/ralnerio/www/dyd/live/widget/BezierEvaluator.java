/*
 * Samples a cubic Bézier curve for a property animator, using two fixed control points from the
 * constructor and the animator's start, end and fraction t.
 */
package com.ralnerio.www.dyd.live.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }


    @Override
    public PointF evaluate(float t, PointF startValue,
                           PointF endValue) {
        float timeLeft = 1.0f - t;
        PointF point = new PointF();
        // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125. t = 0 returns the start
        // point and t = 1 returns the end point.
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x) + 3 * timeLeft * timeLeft * t * (pointF1.x) + 3 * timeLeft * t * t * (pointF2.x) + t * t * t * (endValue.x);
        point.y = timeLeft * timeLeft * timeLeft * (startValue.y) + 3 * timeLeft * timeLeft * t * (pointF1.y) + 3 * timeLeft * t * t * (pointF2.y) + t * t * t * (endValue.y);

        return point;
    }
}
