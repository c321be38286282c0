package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * An image with rounded corners; the radii are in dp.
 */
public class DPRoundImageView extends ImageView {
    private final float[] mRadii = new float[8];
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public DPRoundImageView(Context context) {
        super(context);
    }

    public DPRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radiusDp) {
        float px = UIUtil.dp2px(radiusDp);
        for (int i = 0; i < mRadii.length; i++) {
            mRadii[i] = px;
        }
        invalidate();
    }

    public void setCornerTopLeftRadius(float radiusDp) {
        setCorner(0, radiusDp);
    }

    public void setCornerTopRightRadius(float radiusDp) {
        setCorner(1, radiusDp);
    }

    public void setCornerBottomRightRadius(float radiusDp) {
        setCorner(2, radiusDp);
    }

    public void setCornerBottomLeftRadius(float radiusDp) {
        setCorner(3, radiusDp);
    }

    private void setCorner(int corner, float radiusDp) {
        float px = UIUtil.dp2px(radiusDp);
        mRadii[corner * 2] = px;
        mRadii[corner * 2 + 1] = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
