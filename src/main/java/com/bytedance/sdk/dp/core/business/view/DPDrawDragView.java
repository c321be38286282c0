package com.bytedance.sdk.dp.core.business.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * A panel the user can drag down: let go far enough and the listener is told (the panel closes), else it goes
 * back up. A drag starts only when the web page inside is scrolled to its top.
 */
public class DPDrawDragView extends LinearLayout {
    private static final float RELEASE_RATE = 0.25f;

    private final int mTouchSlop;
    private onDragListener mListener;
    private float mDownY;
    private float mDownX;
    private boolean mDragging;

    public DPDrawDragView(Context context) {
        this(context, null);
    }

    public DPDrawDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPDrawDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(onDragListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                float dx = ev.getRawX() - mDownX;
                if (dy > mTouchSlop && dy > Math.abs(dx) && !canContentScrollUp(this)) {
                    mDragging = true;
                    mDownY = ev.getRawY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.max(0, event.getRawY() - mDownY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (getTranslationY() > getHeight() * RELEASE_RATE) {
                    if (mListener != null) {
                        mListener.onRelease();
                    }
                } else {
                    ValueAnimator back = ValueAnimator.ofFloat(getTranslationY(), 0);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setTranslationY((Float) animation.getAnimatedValue());
                        }
                    });
                    back.setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }

    private static boolean canContentScrollUp(View view) {
        if (view instanceof WebView && view.getVisibility() == VISIBLE) {
            return view.canScrollVertically(-1);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canContentScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface onDragListener {
        void onRelease();
    }
}
