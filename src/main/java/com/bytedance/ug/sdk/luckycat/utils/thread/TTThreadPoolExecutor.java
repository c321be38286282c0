/*
 * Thread pool whose constructors supply the default thread factory and a shared AbortPolicy
 * whenever those are omitted. Both shutdown and shutdownNow are overridden to do nothing, so the
 * pool keeps its threads and keeps accepting tasks after either call. shutdownNow returns a new
 * empty list instead of the queued tasks.
 */
package com.bytedance.ug.sdk.luckycat.utils.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TTThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Shared by every instance built without a handler, so a task the pool rejects throws
     * RejectedExecutionException.
     */
    private static final RejectedExecutionHandler defaultHandler =
            new ThreadPoolExecutor.AbortPolicy();

    public TTThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, Executors.defaultThreadFactory(), defaultHandler);
    }

    public TTThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, Executors.defaultThreadFactory(), handler);
    }

    public TTThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, defaultHandler);
    }

    public TTThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * @return 空的返回值
     */
    @Override
    public List<Runnable> shutdownNow() {
        // do nothing
        return new ArrayList<>();
    }

    /**
     * Ignored, so isShutdown stays false and later submits still run.
     */
    @Override
    public void shutdown() {
        // do nothing
    }
}
