/*
 * Static facade over the PedometerManager singleton. Call init first, since isSupported,
 * getStepCount and registerStepCallback return false, return -1 or do nothing until initialization
 * completes.
 */
package com.alralin.nounsdk.proguard.pedometer;

import android.content.Context;

import com.alralin.nounsdk.proguard.builder.PedometerConfig;
import com.alralin.nounsdk.proguard.core.PedometerManager;

public class PedometerApi {

    public static void init(Context context, PedometerConfig config){
        PedometerManager.getInstance().init(context, config);
    }

    public static boolean isSupported() {

        return PedometerManager.getInstance().isSupported();
    }

    public static boolean isInitialized() {

        return PedometerManager.getInstance().isInitialized();
    }

    public static int getStepCount() {

        return PedometerManager.getInstance().getStepCount();
    }

    public static void registerStepCallback(StepCallback callback) {

        // A callback passed before init completes is dropped, not queued.
        PedometerManager.getInstance().startMonitor(callback);
    }
}
