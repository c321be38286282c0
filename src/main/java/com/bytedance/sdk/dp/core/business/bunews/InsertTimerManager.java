/*
 * Keeps one InsertTimerTask per params code in a concurrent map and runs a repeating tick on its
 * own HandlerThread. The constructor starts the thread and posts the first tick; handleMessage
 * reposts a tick every 500 ms after any message it receives. checkTask creates a task bound to the
 * handler the first time a code is seen. The changeStatus methods toggle visibility flags on an
 * existing task, and removeTask drops a task and releases it. Lookups by int ignore codes of 0 or
 * below.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.sdk.dp.core.business.ad.AdKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InsertTimerManager implements Handler.Callback {
    private static final int WHAT_TICK = 1;

    private static volatile InsertTimerManager sManager;
    /**
     * Keyed by AdKey.getParamsCode. DPNewsTabsFragment passes its widget params hashCode to
     * changeStatus4Tab, so that call finds a task only when the two values match.
     */
    public Map<Integer, InsertTimerTask> mTimerTaskMap = new ConcurrentHashMap<>();
    private final HandlerThread mThread;
    private final Handler mHandler;

    private static final int TICK_TIME = 500;

    private InsertTimerManager() {
        mThread = new HandlerThread("InsertTimerThread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), this);
        mHandler.sendEmptyMessage(WHAT_TICK);
    }

    public static InsertTimerManager getInstance() {
        if (sManager == null) {
            synchronized (InsertTimerManager.class) {
                if (sManager == null) {
                    sManager = new InsertTimerManager();
                }
            }
        }
        return sManager;
    }

    /**
     * A missing task makes this a no-op. Status changes never create a task, so changes made
     * before checkTask are not kept.
     */
    public void changeStatus4Tab(int paramsCode, boolean visible) {
        InsertTimerTask task = getTask(paramsCode);
        if (task == null) {
            return;
        }
        task.setCanShow4Tab(visible);
    }

    public void changeStatus4ActivityDetail(int paramsCode, boolean visible) {
        InsertTimerTask task = getTask(paramsCode);
        if (task == null) {
            return;
        }
        task.setCanShow4ActivityDetail(visible);
    }

    /**
     * An existing task for the code is reused and stored again, so repeated calls keep a single
     * task.
     */
    public void checkTask(AdKey adKey) {
        if (adKey == null) {
            return;
        }
        InsertTimerTask task = getTask(adKey);
        if (task == null) {
            task = new InsertTimerTask(mHandler, adKey);
        }
        mTimerTaskMap.put(adKey.getParamsCode(), task);
    }

    public InsertTimerTask getTask(AdKey adKey) {
        if (adKey == null) {
            return null;
        }
        return mTimerTaskMap.get(adKey.getParamsCode());
    }

    public InsertTimerTask getTask(int paramsCode) {
        InsertTimerTask task = null;
        // A code of 0 or below is never looked up and yields null.
        if (paramsCode > 0) {
            task = mTimerTaskMap.get(paramsCode);
        }
        return task;
    }

    public void removeTask(AdKey adKey) {
        if (adKey == null) {
            return;
        }
        // A task is released only if one was registered under the code.
        InsertTimerTask task = mTimerTaskMap.remove(adKey.getParamsCode());
        if (task != null) {
            task.release();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_TICK) {
            doTick();
        }
        // Reschedules after every message regardless of its what value; returning true marks the
        // message as handled.
        mHandler.sendEmptyMessageDelayed(WHAT_TICK, TICK_TIME);
        return true;
    }

    private void doTick() {
    }

}
