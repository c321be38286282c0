/*
 * Keeps a clock that follows server time once synced. It stores a server timestamp together with
 * the elapsedRealtime reading taken when that timestamp arrived, and later adds the time elapsed
 * since. syncTime fills that pair from a TimeRequest run on TaskExecutor when PedometerHub has a
 * provider, or from the local clock otherwise. The completion callback fires on success and on
 * failure alike.
 */
package com.alralin.nounsdk.proguard.core;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

import android.os.SystemClock;

import com.alralin.nounsdk.proguard.listener.CompletionCallback;
import com.alralin.nounsdk.proguard.request.TimeRequest;
import com.alralin.nounsdk.proguard.executor.TaskExecutor;

public class SystemPedometerClock {

    private long serverTimeMillis;
    private long responseElapsed;

    private boolean synced;

    private SystemPedometerClock() {
    }

    public static SystemPedometerClock getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public long getCurrentTime() {
        // Local wall-clock time, returned as-is while no sync has succeeded.
        long elapsedRealtime = System.currentTimeMillis();
        if (!synced) {
            Logger.d("LuckyCatPedometerSystemPedometer", "getLocalTime" + elapsedRealtime);
            return elapsedRealtime;
        }
        // elapsedRealtime is monotonic, so the offset survives device clock changes. Example:
        // server time 1,000,000 stamped at elapsed 5,000 gives 1,003,000 at elapsed 8,000.
        long timestamp = serverTimeMillis + (SystemClock.elapsedRealtime() - responseElapsed);
        Logger.d("LuckyCatPedometerSystemPedometer", "getServerTime" + timestamp);
        return timestamp;
    }

    public long getServerTime() {
        return serverTimeMillis;
    }

    public long getResponseElapsed() {
        return responseElapsed;
    }

    public void syncTime(final CompletionCallback callback) {
        Logger.d("LuckyCatPedometerSystemPedometer", "init_start_modify_time_call");
        Logger.i("LuckyCatPedometerSystemPedometer", "init_start_modify_time_call");
        if (!PedometerHub.getInstance().isConfigured()) {
            // With no provider, the local clock becomes the synced base, so synced turns true
            // without a network call.
            serverTimeMillis = System.currentTimeMillis();
            Logger.d("Pedometer: ", "current time:" + String.valueOf(serverTimeMillis));
            Logger.i("Pedometer: ", "current time:" + String.valueOf(serverTimeMillis));
            responseElapsed = SystemClock.elapsedRealtime();
            Logger.d("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
            Logger.i("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
            synced = true;
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        TaskExecutor.execute(new TimeRequest(new TimeRequest.TimeRequestCallback() {
            @Override
            public void onSuccess(long serverTime) {
                Logger.d("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_success");
                Logger.i("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_success");
                Logger.d("Pedometer: ", "current time:" + serverTime);
                Logger.i("Pedometer: ", "current time:" + serverTime);
                synced = true;
                serverTimeMillis = serverTime;
                responseElapsed = SystemClock.elapsedRealtime();
                Logger.d("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
                Logger.i("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                Logger.d("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_failed");
                Logger.i("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_failed");
                // A failure leaves the earlier values and the synced flag as they were, but still
                // calls onComplete.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }));
    }

    private static class InstanceHolder {
        private static SystemPedometerClock INSTANCE = new SystemPedometerClock();
    }

}
