package com.bytedance.ug.sdk.luckycat.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPlus {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final TTThreadPoolExecutor EXECUTOR = new TTThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "luckycat-thread-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void submitRunnable(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    public static void runInUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(long delayMillis, Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }
}
