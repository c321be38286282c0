/*
 * Turns each ACTION_UP into a doClick call. Subclasses can take an event first through
 * onMultiClick, or limit how often clicks fire through clickIntervalEnable and setClickInterval.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 *  与 {@link View.OnClickListener} 同时只能使用其中之一，
 *  如果同时设置则 {@link OnMultiDiggClickListener} 会消费所有触摸事件,
 *  导致click事件无法执行,这点一定要注意
 *
 */
public abstract class OnMultiDiggClickListener implements View.OnTouchListener {
    private long mLastClick;
    private long mClickInterval = 500;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A true result from onMultiClick takes the event whole, and doClick is skipped.
        if (onMultiClick(v, event)) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickIntervalEnable()) {
                // Example with the default 500 ms: after a click at 1000, an up at 1400 gives 400,
                // not above 500, so it is dropped; an up at 1600 gives 600 and fires.
                if (SystemClock.elapsedRealtime() - mLastClick > mClickInterval) {
                    mLastClick = SystemClock.elapsedRealtime();
                    doClick(v);
                    return true;
                }
            } else {
                mLastClick = SystemClock.elapsedRealtime();
                doClick(v);
            }
        }

        return true;
    }

    public void setClickInterval(long interval) {
        mClickInterval = interval;
    }

    /**
     * Defaults to false, so without an override every ACTION_UP reaches doClick and mClickInterval
     * has no effect.
     */
    public boolean clickIntervalEnable() {
        return false;
    }

    public boolean onMultiClick(View v, MotionEvent event) {
        return false;
    }

    public abstract void doClick(View v);
}
