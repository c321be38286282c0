package com.alralin.nounsdk.proguard.core;

import android.os.SystemClock;

import com.alralin.nounsdk.proguard.listener.CompletionCallback;
import com.alralin.nounsdk.proguard.request.TimeRequest;
import com.alralin.nounsdk.proguard.util.FileLogger;
import com.alralin.nounsdk.proguard.util.Logger2;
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
        long elapsedRealtime = System.currentTimeMillis();
        if (!synced) {
            Logger2.log("LuckyCatPedometerSystemPedometer", "getLocalTime" + elapsedRealtime);
            return elapsedRealtime;
        }
        long timestamp = serverTimeMillis + (SystemClock.elapsedRealtime() - responseElapsed);
        Logger2.log("LuckyCatPedometerSystemPedometer", "getServerTime" + timestamp);
        return timestamp;
    }

    public long getServerTime() {
        return serverTimeMillis;
    }

    public long getResponseElapsed() {
        return responseElapsed;
    }

    public void syncTime(final CompletionCallback callback) {
        Logger2.log("LuckyCatPedometerSystemPedometer", "init_start_modify_time_call");
        FileLogger.log("LuckyCatPedometerSystemPedometer", "init_start_modify_time_call");
        if (!PedometerHub.getInstance().isConfigured()) {
            serverTimeMillis = System.currentTimeMillis();
            Logger2.log("Pedometer: ", "current time:" + String.valueOf(serverTimeMillis));
            FileLogger.log("Pedometer: ", "current time:" + String.valueOf(serverTimeMillis));
            responseElapsed = SystemClock.elapsedRealtime();
            Logger2.log("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
            FileLogger.log("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
            synced = true;
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        TaskExecutor.execute(new TimeRequest(new TimeRequest.TimeRequestCallback() {
            @Override
            public void onSuccess(long serverTime) {
                Logger2.log("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_success");
                FileLogger.log("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_success");
                Logger2.log("Pedometer: ", "current time:" + serverTime);
                FileLogger.log("Pedometer: ", "current time:" + serverTime);
                synced = true;
                serverTimeMillis = serverTime;
                responseElapsed = SystemClock.elapsedRealtime();
                Logger2.log("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
                FileLogger.log("Pedometer: ", "mResponseTimeStamp time:" + responseElapsed);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                Logger2.log("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_failed");
                FileLogger.log("LuckyCatPedometerSystemPedometer", "init_start_modify_time_inner_failed");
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
