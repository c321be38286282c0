package com.bytedance.bytewebview.nativerender.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/** Holds a native view with the tag's corner radii (top-left, top-right, bottom-right, bottom-left) clipped. */
public class CardContainer extends FrameLayout {
    private final Path clip = new Path();
    private float[] radii;
    private boolean preventCornerOverlap;

    public CardContainer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setPreventCornerOverlap(boolean prevent) {
        preventCornerOverlap = prevent;
        invalidate();
    }

    public void setRadius(float[] radius) {
        radii = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radii == null || radii.length < 4) {
            super.dispatchDraw(canvas);
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float[] r = new float[8];
        for (int i = 0; i < 4; i++) {
            float v = preventCornerOverlap ? Math.min(radii[i], max) : radii[i];
            r[2 * i] = v;
            r[2 * i + 1] = v;
        }
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
