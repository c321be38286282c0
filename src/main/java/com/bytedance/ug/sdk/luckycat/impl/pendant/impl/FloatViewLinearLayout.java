package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class FloatViewLinearLayout extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(View view, float x, float y);
    }

    private final int touchSlop;
    private float sideMargin;
    private float topInset;
    private float leftInset;
    private int anchorMode;
    private float posX;
    private float posY;
    private float downRawX;
    private float downRawY;
    private float downViewX;
    private float downViewY;
    private boolean dragging;
    private OnPositionChangedListener positionChangedListener;

    public FloatViewLinearLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initView(context);
    }

    protected void initView(Context context) {
    }

    protected int getAdditionalHeight() {
        return 0;
    }

    public void initLayout(float sideMargin, float topInset, int anchorMode, float leftInset) {
        this.sideMargin = sideMargin;
        this.topInset = topInset;
        this.anchorMode = anchorMode;
        this.leftInset = leftInset;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        positionChangedListener = listener;
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        applyPosition();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!dragging) {
            applyPosition();
        }
    }

    private void applyPosition() {
        View parent = (View) getParent();
        if (parent == null || parent.getWidth() == 0) {
            return;
        }
        float x = anchorMode == 0 ? parent.getWidth() - getWidth() - sideMargin - posX : leftInset + sideMargin + posX;
        float maxY = parent.getHeight() - getHeight() - getAdditionalHeight();
        setX(x);
        setY(Math.max(topInset, Math.min(posY, maxY)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && passedSlop(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || passedSlop(ev)) {
                    dragging = true;
                    setX(downViewX + ev.getRawX() - downRawX);
                    setY(downViewY + ev.getRawY() - downRawY);
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    posY = getY();
                    posX = 0;
                    applyPosition();
                    if (positionChangedListener != null) {
                        positionChangedListener.onPositionChanged(this, posX, posY);
                    }
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = false;
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        downViewX = getX();
        downViewY = getY();
    }

    private boolean passedSlop(MotionEvent ev) {
        return Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop;
    }
}
