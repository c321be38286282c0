package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (runnable != null) {
            HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    public static void remove(Runnable runnable) {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
        }
    }
}
