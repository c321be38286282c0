package com.bytedance.sdk.dp.core.business.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener told on the seventh click in a row (each within {@link #INTERVAL} ms of the last).
 */
public abstract class On7ClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private static final int COUNT = 7;

    private int mCount = 0;
    private long mLastTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        mCount = now - mLastTime <= INTERVAL ? mCount + 1 : 1;
        mLastTime = now;
        if (mCount >= COUNT) {
            mCount = 0;
            onSevenClick();
        }
    }

    protected void onSevenClick() {
    }
}
