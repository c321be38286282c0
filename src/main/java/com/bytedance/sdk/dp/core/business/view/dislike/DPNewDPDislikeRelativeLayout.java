package com.bytedance.sdk.dp.core.business.view.dislike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The dislike dialog's card: a touch released outside its judge view (the page area) calls the callback (the
 * dialog closes); while the clip animation runs only {@code drawingClip} pixels of it are drawn, from its top or
 * from its bottom.
 */
public class DPNewDPDislikeRelativeLayout extends DPDislikeRelativeLayout {
    private View mJudgeView;
    private boolean mClipAnimationEnable;
    private boolean mFromBottomToTop;
    private int mDrawingClip;
    private final Rect mRect = new Rect();

    public DPNewDPDislikeRelativeLayout(Context context) {
        super(context);
    }

    public DPNewDPDislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPNewDPDislikeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateJudgeLocationView(View view) {
        mJudgeView = view;
    }

    public void setClipAnimationEnable(boolean enable) {
        mClipAnimationEnable = enable;
    }

    public void setFromBottomToTop(boolean fromBottomToTop) {
        mFromBottomToTop = fromBottomToTop;
    }

    public void setDrawingClip(int drawingClip) {
        mDrawingClip = drawingClip;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mJudgeView != null) {
            mJudgeView.getHitRect(mRect);
            if (!mRect.contains((int) event.getX(), (int) event.getY()) && mCallback != null) {
                mCallback.call();
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mClipAnimationEnable) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        if (mFromBottomToTop) {
            canvas.clipRect(0, mDrawingClip, getWidth(), getHeight());
        } else {
            canvas.clipRect(0, 0, getWidth(), mDrawingClip);
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
