/*
 * Computes one floating icon's position, size and alpha from a normalized time t. The constructor
 * fixes the start point and launch angle, derives an end x clamped to the bounding rect, and turns
 * the offsets into rates. getPath moves x linearly and y along a parabola, and getAlpha fades the
 * icon in and out.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MultiDiggPath {
    private int mStartX;
    private int mStartY;
    private Drawable mDrawable;

    //固定速度
    private double mRateX;
    private double mRateY;
    private double mDyRate;

    public MultiDiggPath(Drawable drawable, int startX, int startY, Rect height, double theta) {
        mDrawable = drawable;
        mStartX = startX;
        mStartY = startY;

        // Horizontal run for a rise equal to the rect height. For example, height 600 and theta
        // π/4 give 600, so a start x of 100 ends at 700 before being clamped to [0, right].
        double x = height.height() / Math.tan(theta);

        x += startX;
        x = Math.min(Math.max(0, x), height.right);

        //结束位置
        double endX = x;
        // The end point lies on the launch line: with right 500, the end x is 500 and the end y is
        // startY − 400.
        double endY = startY - Math.tan(theta) * (endX - mStartX);

        mRateX = endX - mStartX;
        mRateY = endY - startY;

        // With mRateY doubled to 2d and mDyRate = −2d, dY = 2d·t − d·t². It reaches the end offset
        // d at t = 1 with zero vertical speed.
        mRateY *= 2;

        mDyRate = -mRateY;
    }

    public Rect getPath(float t) {
        double[] nXY = new double[2];
        double scale = 1;
        double tempWidth;

        // 开始阶段逐渐缩小
        if (t < 0.2) {
            // Scale values: t = 0 gives 1, t = 0.1 gives 0.5, and t = 0.2 and later give 1.
            scale = (0.2 - t) * 5;
        }

        tempWidth = mDrawable.getIntrinsicWidth() * scale;
        double tempHeight = mDrawable.getIntrinsicHeight() * scale;

        // The rect is centered on the path point, so half the scaled size is subtracted.
        nXY[0] = (float) mRateX * t + mStartX - tempWidth / 2;

        double dY = t * t * mDyRate / 2 + t * mRateY;
        nXY[1] = (float) (dY + mStartY) - tempHeight / 2;

        return new Rect((int) nXY[0], (int) nXY[1], (int) (nXY[0] + tempWidth), (int) (nXY[1] + tempHeight));
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Alpha is 255·√(1 − t) after 0.8, so t = 0.96 gives 51. A t above 1 gives NaN, which casts to
     * 0.
     */
    public int getAlpha(float t) {
        int alpha;
        if (t < 0.1) {
            alpha = 0;
        } else if (t < 0.8) {
            alpha = 255;
        } else {
            alpha = (int) (255 * Math.pow(1 - t, 0.5));
        }
        return alpha;
    }
}
