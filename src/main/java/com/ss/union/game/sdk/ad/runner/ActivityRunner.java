package com.ss.union.game.sdk.ad.runner;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * Runs work on the main thread for an Activity: {@link #run} as soon as possible, {@link #runWhenReady} once the
 * Activity's window is attached (so that ads can be shown over it).
 */
public class ActivityRunner {

    public static void run(Activity activity, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadExecutor.post(runnable);
        }
    }

    public static void runWhenReady(Activity activity, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (activity == null || isGone(activity) || activity.getWindow() == null) {
            run(activity, runnable);
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        if (decorView.getWindowToken() != null) {
            run(activity, runnable);
        } else {
            decorView.post(runnable);
        }
    }

    private static boolean isGone(Activity activity) {
        if (activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
