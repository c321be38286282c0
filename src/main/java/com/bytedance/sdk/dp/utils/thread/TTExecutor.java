package com.bytedance.sdk.dp.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TTExecutor {
    private static volatile TTExecutor sInstance;

    private final ExecutorService mDefault;

    private TTExecutor() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ttdp-default-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        mDefault = executor;
    }

    public static TTExecutor get() {
        if (sInstance == null) {
            synchronized (TTExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TTExecutor();
                }
            }
        }
        return sInstance;
    }

    public void executeDefaultTask(TTRunnable runnable) {
        if (runnable != null) {
            mDefault.execute(runnable);
        }
    }
}
