package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A pager that pages vertically: touches are handed to the ViewPager with x and y swapped, and each page is
 * moved along y instead of x.
 */
public class VerticalViewPager extends ViewPager {
    private boolean mCanScroll = true;
    private int mMinScrollDistance = 0;
    private float mDownY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * @param distance dp a swipe must go before it counts as a fling
     */
    public void setMinFlingDistance(int distance) {
        if (distance > 0) {
            setPagerField("mFlingDistance", (int) (distance * getResources().getDisplayMetrics().density));
        }
    }

    /**
     * @param velocity dp per second a swipe must reach to count as a fling
     */
    public void setMinFlingVelocity(int velocity) {
        if (velocity > 0) {
            setPagerField("mMinimumVelocity", (int) (velocity * getResources().getDisplayMetrics().density));
        }
    }

    /**
     * @param distance dp a finger must move before the pager takes the swipe
     */
    public void setMinScrollDistance(int distance) {
        mMinScrollDistance = (int) (Math.max(0, distance) * getResources().getDisplayMetrics().density);
    }

    private void setPagerField(String name, int value) {
        try {
            Field field = ViewPager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(this, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Moves to the next page, if there is one.
     */
    public void scrollNextItem(boolean smoothScroll) {
        if (getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1) {
            setCurrentItem(getCurrentItem() + 1, smoothScroll);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = height > 0 ? ev.getY() / height * width : ev.getY();
        float newY = width > 0 ? ev.getX() / width * height : ev.getX();
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mMinScrollDistance > 0
                && Math.abs(ev.getY() - mDownY) < mMinScrollDistance) {
            swapXY(ev);
            super.onInterceptTouchEvent(ev);
            swapXY(ev);
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            return false;
        }
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled;
    }

    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
