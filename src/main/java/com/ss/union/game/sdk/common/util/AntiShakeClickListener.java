package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes on a click only when the last passed click is at least {@link #INTERVAL_MS} ago.
 */
public class AntiShakeClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500L;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public AntiShakeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
