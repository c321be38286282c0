/*
 * Draws a circular progress indicator as a filled disc (the track) with a stroked arc on top of it
 * that grows clockwise from twelve o'clock. The view measures itself as a square. The arc's sweep
 * is progress divided by maxProgress, times 360 degrees. The arc is redrawn whenever setProgress
 * is called.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private Paint progressPaint;
    private Paint trackPaint;
    private final RectF arcRect = new RectF();
    private float radius;
    private float maxProgress = 1;
    float progress = 0;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side, so both shapes fit the top-left square of the view;
        // for example a 100x80 size gives a radius of 40 and an 80x80 drawing area.
        radius = Math.min(w, h) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller of the two offered sizes becomes both width and height, so the view is
        // always square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    public void setMaxProgress(float aMaxProgress) {
        maxProgress = aMaxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full 360-degree sweep with the FILL paint paints a solid disc across the whole
        // square.
        arcRect.set(0, 0, radius * 2, radius * 2);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // An 8-pixel inset on each side pulls the progress ring inside the disc edge, since a
        // stroke is centred on the oval outline and would otherwise be clipped.
        arcRect.set(8, 8, radius * 2 - 8, radius * 2 - 8);
        // Starting at 270 degrees puts the arc at the top. For example, progress 15 with
        // maxProgress 30 sweeps 180 degrees, down the right side to the bottom.
        canvas.drawArc(arcRect, 270, progress / maxProgress * 360, false, progressPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void initPaints() {
        // draw progress
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#FFDD76"));
        progressPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 5 dp converted to pixels with the screen density, so the ring looks
        // equally thick on every screen.
        progressPaint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // draw pie
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(Color.parseColor("#4D000000"));
        trackPaint.setStrokeCap(Paint.Cap.SQUARE);
    }
}
