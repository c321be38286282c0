/*
 * Gives the points of a cubic Bezier curve for a PointF animation. Start and end come from the
 * animator, and the two control points are fixed at construction.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {


    private PointF controlPoint1;
    private PointF controlPoint2;
    /**
     * Every evaluate call overwrites and returns this same instance, so a caller that keeps a
     * result must copy it.
     */
    PointF point = new PointF();

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue,
                           PointF endValue) {

        float t3 = t * t * t;
        float t1 = 1 - t;
        float t1_3 = t1 * t1 * t1;
        float t1_2 = t1 * t1;

        // Cubic Bernstein weights. At t=0 the result is the start point and at t=1 the end point.
        // At t=0.5 the weights are 1/8, 3/8, 3/8 and 1/8.
        point.x = t1_3 * startValue.x
                + 3 * t1_2 * t * controlPoint1.x
                + 3 * t1 * t * t * controlPoint2.x
                + t3 * endValue.x;

        point.y = t1_3 * startValue.y
                + 3 * t1_2 * t * controlPoint1.y
                + 3 * t1 * t * t * controlPoint2.y
                + t3 * endValue.y;

        return point;
    }

}
