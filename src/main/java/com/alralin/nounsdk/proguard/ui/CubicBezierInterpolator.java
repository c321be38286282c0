package com.alralin.nounsdk.proguard.ui;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Interpolator for a cubic Bezier with fixed endpoints 0 and 1: it searches 4096 steps of t for
 * the input on x, then returns y at that t.
 */
public class CubicBezierInterpolator implements Interpolator {

    // Step where the previous search stopped; the next search resumes from it.
    private int cachedIndex = 0;

    protected final PointF controlPoint1 = new PointF();

    protected final PointF controlPoint2 = new PointF();

    @Override
    public float getInterpolation(final float input) {
        float output = input;
        // If the cached step already reaches the input, the input has not moved forward, so the
        // search restarts from step 0.
        if (cachedIndex > 0 && cubicBezier(cachedIndex * 1.0F / 4096, 0.0, controlPoint1.x, controlPoint2.x, 1.0) >= input) {
            cachedIndex = 0;
        }
        // Picks the first step whose x reaches the input, which assumes x grows with t; e.g. step
        // 2048 is t 0.5. With no match, t stays at 4095/4096.
        for (int i = cachedIndex; i < 4096; i++) {
            output = i * 1.0F / 4096;
            if (cubicBezier(output, 0.0, controlPoint1.x, controlPoint2.x, 1.0) >= input) {
                cachedIndex = i;

                break;
            }
        }

        double result = cubicBezier(output, .0, controlPoint1.y, controlPoint2.y, 1.);
        // Snaps near-end values to exactly 1 and clears the cache for the next run.
        if (result > 0.999) {
            result = 1.0;
            cachedIndex = 0;
        }

        return (float) result;
    }


    /**
     * Bezier interpolation.
     *
     * @param t  0 <= t <= 1
     * @param p0 at (t == 0)
     * @param p1 first control point
     * @param p2 second control point
     * @param p3 at (t == 1)
     * @return Bezier value at <b>t</b>
     */
    public static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
        double t1 = 1. - t;

        return t1 * t1 * t1 * p0
                + 3.0 * t1 * t1 * t * p1
                + 3.0 * t1 * t * t * p2
                + t * t * t * p3;
    }
}
