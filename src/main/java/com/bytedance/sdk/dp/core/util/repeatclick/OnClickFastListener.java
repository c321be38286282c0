package com.bytedance.sdk.dp.core.util.repeatclick;

import android.os.SystemClock;
import android.view.View;

public abstract class OnClickFastListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500L;
    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onFastClick(v);
    }

    public abstract void onFastClick(View v);
}
