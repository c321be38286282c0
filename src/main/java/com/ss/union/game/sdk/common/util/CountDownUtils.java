package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时：按间隔回调剩余数量（与总数同一单位），可暂停、恢复、取消
 */
public class CountDownUtils {

    public interface OnCountDownTimerListener {
        void onTick(long remaining);

        void onFinish();
    }

    public interface ITimer {
        void start();

        void pause();

        void resume();

        void cancel();
    }

    /**
     * 创建并开始倒计时
     */
    public static ITimer createTimer(long count, long interval, TimeUnit unit, OnCountDownTimerListener listener) {
        Timer timer = new Timer(count, interval, unit, listener);
        timer.start();
        return timer;
    }

    private static class Timer implements ITimer, Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long interval;
        private final long intervalMs;
        private final OnCountDownTimerListener listener;
        private long remaining;
        private boolean started;
        private boolean paused;
        private boolean cancelled;

        Timer(long count, long interval, TimeUnit unit, OnCountDownTimerListener listener) {
            this.remaining = count;
            this.interval = interval <= 0 ? 1 : interval;
            this.intervalMs = unit.toMillis(this.interval);
            this.listener = listener;
        }

        @Override
        public void start() {
            if (started || cancelled) {
                return;
            }
            started = true;
            tick();
        }

        private void tick() {
            if (listener != null) {
                listener.onTick(remaining);
            }
            if (remaining <= 0) {
                cancelled = true;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            handler.postDelayed(this, intervalMs);
        }

        @Override
        public void run() {
            if (paused || cancelled) {
                return;
            }
            remaining = Math.max(0, remaining - interval);
            tick();
        }

        @Override
        public void pause() {
            if (!paused && !cancelled) {
                paused = true;
                handler.removeCallbacks(this);
            }
        }

        @Override
        public void resume() {
            if (paused && !cancelled) {
                paused = false;
                handler.postDelayed(this, intervalMs);
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            handler.removeCallbacks(this);
        }
    }
}
