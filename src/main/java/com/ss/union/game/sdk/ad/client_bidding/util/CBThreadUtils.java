/*
 * Provides one shared fixed-size thread pool and one main-looper Handler for client-bidding work.
 * Helpers run tasks on the pool, post them to the UI thread, or pass through a pool thread before
 * posting.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CBThreadUtils {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Guarantees at least five threads: 4 cores give 5 threads, and 8 cores give 8.
     */
    private static final int POOL_SIZE = Math.max(CPU_COUNT, 5);
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int QUEUE_CAPACITY = 128;

    /**
     * Core and maximum sizes are equal and core threads do not time out, so the keep-alive has no
     * effect. Once every thread is busy and 128 tasks are queued, execute and submit throw
     * RejectedExecutionException under the default policy.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            POOL_SIZE,
            POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY)
    );

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnThreadPool(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The runnable itself still runs on the main thread. The pool thread only posts it there.
     */
    public static void runOnUIThreadByThreadPool(final Runnable runnable) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(runnable);
            }
        });
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        // Any exception the callable throws is stored in the Future and is rethrown, wrapped, from
        // get.
        return threadPool.submit(callable);
    }
}
