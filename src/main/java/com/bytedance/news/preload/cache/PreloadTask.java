/*
 * Base for runnable tasks posted to a PreloadDispatcher; it holds the request, the dispatcher, a
 * task priority and the Future from its submission.
 */
package com.bytedance.news.preload.cache;

import java.util.concurrent.Future;

public abstract class PreloadTask implements Runnable {

    protected PreloadRequest request;

    protected PreloadDispatcher scheduler;

    Priority priority;

    Future<?> future;

    PreloadTask(PreloadRequest request, PreloadDispatcher scheduler) {
        this.request = request;
        this.scheduler = scheduler;
    }

    boolean cancelFuture() {
        // Returns false if the task was never submitted (future still null) or if cancel fails;
        // passing false lets a running task finish without interruption.
        return future != null && future.cancel(false);
    }

    // Combined ordering weight of the request priority and the task priority
    int getSortWeight() {
        if (priority == null) {
            priority = Priority.NORMAL;
        }
        return request.getPriority().ordinal() + priority.ordinal();
    }

    void setPriority(Priority priority) {
        this.priority = priority;
    }
}
