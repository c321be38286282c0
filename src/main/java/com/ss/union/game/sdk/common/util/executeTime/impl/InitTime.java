package com.ss.union.game.sdk.common.util.executeTime.impl;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the init modules: the time from start to end of each, and the time inside it that is to be ignored
 * (waiting for the user, e.g. a permission dialog). The "current init" times run from the first start.
 */
public class InitTime {

    private static final InitTime INSTANCE = new InitTime();

    private final Map<String, Long> startTimes = new HashMap<>();
    private final Map<String, Long> endTimes = new HashMap<>();
    private final Map<String, Long> ignoreStartTimes = new HashMap<>();
    private final Map<String, Long> ignoreTimes = new HashMap<>();
    private long initStartTime = -1;
    private IExecutorTimeLogger logger;

    public static InitTime getInstance() {
        return INSTANCE;
    }

    public synchronized void setLogger(IExecutorTimeLogger logger) {
        this.logger = logger;
    }

    public synchronized void start(String name) {
        long now = SystemClock.elapsedRealtime();
        if (initStartTime < 0) {
            initStartTime = now;
        }
        startTimes.put(name, now);
        endTimes.remove(name);
        log(name + " start");
    }

    public synchronized void end(String name) {
        endTimes.put(name, SystemClock.elapsedRealtime());
        log(name + " end, " + totalTime(name) + "ms");
    }

    public synchronized void ignoreStart(String name) {
        ignoreStartTimes.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void ignoreEnd(String name) {
        Long start = ignoreStartTimes.remove(name);
        if (start == null) {
            return;
        }
        Long ignored = ignoreTimes.get(name);
        ignoreTimes.put(name, (ignored == null ? 0 : ignored) + SystemClock.elapsedRealtime() - start);
    }

    public synchronized long totalTime(String name) {
        Long start = startTimes.get(name);
        if (start == null) {
            return 0;
        }
        Long end = endTimes.get(name);
        return (end == null ? SystemClock.elapsedRealtime() : end) - start;
    }

    public synchronized long ignoreTime(String name) {
        Long ignored = ignoreTimes.get(name);
        return ignored == null ? 0 : ignored;
    }

    public synchronized long realTime(String name) {
        return totalTime(name) - ignoreTime(name);
    }

    public synchronized long currentInitTotalTime() {
        return initStartTime < 0 ? 0 : SystemClock.elapsedRealtime() - initStartTime;
    }

    public synchronized long currentInitIgnoreTime() {
        long sum = 0;
        for (Long ignored : ignoreTimes.values()) {
            sum += ignored;
        }
        return sum;
    }

    public synchronized long currentInitRealTime() {
        return currentInitTotalTime() - currentInitIgnoreTime();
    }

    private void log(String msg) {
        if (logger != null) {
            logger.log(msg);
        }
    }
}
