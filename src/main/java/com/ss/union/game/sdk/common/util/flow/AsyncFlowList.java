package com.ss.union.game.sdk.common.util.flow;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its items side by side: the first item that succeeds ends the list; it fails once every item has failed, or
 * times out when no item has succeeded within the time limit.
 */
public class AsyncFlowList<T extends AsyncFlowItem> {

    public interface IAsyncFlowListener {
        void onFinishSuccess(AsyncFlowItem item);

        void onFinishFailure();

        void onFinishTimeout();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<T> items = new ArrayList<>();
    private long timeoutMs;
    private IAsyncFlowListener listener;
    private int failures;
    private boolean started;
    private boolean finished;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (finish()) {
                listener.onFinishTimeout();
            }
        }
    };

    public AsyncFlowList<T> async(T item) {
        if (item != null) {
            item.attach(this);
            items.add(item);
        }
        return this;
    }

    public AsyncFlowList<T> timeoutS(int seconds) {
        this.timeoutMs = seconds * 1000L;
        return this;
    }

    public void start(IAsyncFlowListener listener) {
        List<T> toRun;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            this.listener = listener;
            toRun = new ArrayList<>(items);
        }
        if (toRun.isEmpty()) {
            if (finish()) {
                listener.onFinishFailure();
            }
            return;
        }
        if (timeoutMs > 0) {
            MAIN.postDelayed(timeoutTask, timeoutMs);
        }
        for (T item : toRun) {
            synchronized (this) {
                if (finished) {
                    return;
                }
            }
            item.doIt();
        }
    }

    void onItemSuccess(AsyncFlowItem item) {
        if (finish()) {
            listener.onFinishSuccess(item);
        }
    }

    void onItemFailure(AsyncFlowItem item) {
        boolean allFailed;
        synchronized (this) {
            failures++;
            allFailed = failures >= items.size();
        }
        if (allFailed && finish()) {
            listener.onFinishFailure();
        }
    }

    private boolean finish() {
        synchronized (this) {
            if (finished || listener == null) {
                return false;
            }
            finished = true;
        }
        MAIN.removeCallbacks(timeoutTask);
        return true;
    }
}
