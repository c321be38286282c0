/*
 * Keeps an estimate of the server clock and the latest server data object, and refreshes both
 * through DataRequestTask. init registers a connectivity receiver and runs the first sync. Later
 * syncs come from network changes, from server-set countdowns or from direct requestSync calls,
 * and all are ignored before init. Each successful sync anchors server time to
 * SystemClock.elapsedRealtime, so getServerTimeMs can extrapolate without relying on the device
 * wall clock. It also passes the data to LuckyCatConfigManager.updateRedDot along with the reason
 * that triggered the sync.
 */
package com.alralin.nounsdk.proguard.timesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.utils.NetworkUtils;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.alralin.nounsdk.proguard.common.DataRequestTask;
import com.alralin.nounsdk.proguard.executor.TaskExecutor;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public class TimeSyncManager {
    /**
     * Set while a request is in flight, so overlapping requestSync calls return early instead of
     * queuing.
     */
    private volatile boolean syncing = false;
    private boolean initialized = false;
    private JSONObject latestData = null;
    /**
     * Holds the server time in milliseconds at the last successful sync, and stays 0 until the
     * first one.
     */
    private volatile long serverTimeMs;
    private volatile long elapsedRealtimeAtSync;

    private TimeSyncManager() {
    }

    /**
     * The holder class builds the instance on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        private static TimeSyncManager instance = new TimeSyncManager();
    }

    public static TimeSyncManager getInstance() {
        return SingletonHolder.instance;
    }

    private void registerNetworkReceiver() {
        BroadcastReceiver networkReceiver = new BroadcastReceiver() {
            private long lastReceiveMs;

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts that find the network available can trigger a sync.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    long nowMs = System.currentTimeMillis();
                    // Drops broadcasts that arrive within 1000 ms of the last accepted one, so a
                    // burst of changes causes one sync. lastReceiveMs starts at 0, so the first
                    // broadcast always passes.
                    if (nowMs - lastReceiveMs < 1000L) {
                        return;
                    }
                    lastReceiveMs = nowMs;
                    requestSync("networkChange");
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registration uses the context held by LuckyCatConfigManager.
        Context context = LuckyCatConfigManager.getInstance().getContext();
        context.registerReceiver(networkReceiver, filter);
    }

    public JSONObject getLatestData() {
        return latestData;
    }

    public void init() {
        // Repeat calls do nothing, so the receiver is registered only once.
        if (initialized) {
            return;
        }

        initialized = true;
        registerNetworkReceiver();
        requestSync("init");
    }

    public void updateData(JSONObject data) {
        if (!initialized) {
            return;
        }
        // Only a changed object replaces latestData and calls updateRedDot with the reason
        // "by_others".
        if (!isSameJson(data, latestData)) {
            latestData = data;
            LuckyCatConfigManager.getInstance().updateRedDot("by_others", latestData);
        }
    }

    /**
     * Makes a shallow comparison: key counts must match and every key of a must exist in b with an
     * Objects.equals value. Two nulls count as equal.
     */
    private boolean isSameJson(JSONObject a, JSONObject b) {
        if (a == null && b == null)
            return true;

        if (a == null || b == null) {
            return false;
        }

        if (a.length() != b.length()) {
            return false;
        }

        try {
            Iterator<String> keys = a.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (!b.has(key)) {
                    return false;
                }

                if (!Objects.equals(b.opt(key), a.opt(key))) {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public void requestSync(String reason) {
        if (!initialized) {
            return;
        }
        if (syncing) {
            return;
        }
        syncing = true;
        IRequestNetworkCallback requestCallback = new IRequestNetworkCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                syncing = false;
                // cur_time is in seconds, so 1000 becomes 1,000,000 ms. A missing cur_time yields
                // 0, and the device clock is used instead.
                serverTimeMs = data.optLong("cur_time") * 1000L;
                if (serverTimeMs == 0) {
                    serverTimeMs = System.currentTimeMillis();
                }
                // This anchor is captured right after serverTimeMs, so the realtime elapsed since
                // this moment can be added on later.
                elapsedRealtimeAtSync = SystemClock.elapsedRealtime();

                latestData = data;
                LuckyCatConfigManager.getInstance().updateRedDot(reason, latestData);

                // A missing or zero next_time schedules nothing, and the next sync then waits for
                // a network change or a direct call.
                long nextTimeMs = data.optLong("next_time") * 1000L;
                if (nextTimeMs > 0) {
                    scheduleNextSync(nextTimeMs);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failure only clears the flag, and no retry is scheduled.
                syncing = false;
            }
        };
        DataRequestTask requestTask = new DataRequestTask(requestCallback);
        TaskExecutor.execute(requestTask);
    }

    private void scheduleNextSync(long nextTimeMs) {
        if (nextTimeMs <= 0 || getServerTimeMs() <= 0) {
            return;
        }
        // Example: cur_time 1000 and next_time 1060 give 1,000,000 and 1,060,000 ms. Right after
        // the sync the interval is about 60,000 ms, so requestSync runs a minute later on the main
        // thread. A next_time that has already passed schedules nothing.
        long intervalMs = nextTimeMs - getServerTimeMs();
        if (intervalMs > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestSync("countDown");
                }
            }, intervalMs);
        }
    }

    // Server time extrapolated by the realtime elapsed since the last sync.
    public long getServerTimeMs() {
        // Before any successful sync, this falls back to the device wall clock.
        if (serverTimeMs <= 0) {
            return System.currentTimeMillis();
        }
        long elapsed = SystemClock.elapsedRealtime() - elapsedRealtimeAtSync;
        return serverTimeMs + elapsed;
    }
}
