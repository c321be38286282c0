package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 广告图标：圆角或圆形裁剪，可带描边
 */
public class DIYAdNiceImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;
    private float borderWidth;
    private boolean circle;

    public DIYAdNiceImageView(Context context) {
        this(context, null);
    }

    public DIYAdNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCornerRadius(float radius, boolean invalidate) {
        cornerRadius = radius;
        if (invalidate) {
            invalidate();
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        float radius = circle ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
