package com.alralin.nounsdk.proguard.core;

import android.content.Context;

import com.alralin.nounsdk.proguard.pedometer.StepCallback;

/**
 * 计步数据源接口，由 SystemPedometer 和 BrandPedometer 实现
 * 由 PedometerManager 统一管理
 */
public interface PedometerDriver {

    void start(Context context);

    void registerListener(StepCallback stepListener);

    boolean isAvailable();

    /**
     * A negative value from the brand source makes PedometerManager keep the system source.
     */
    int getSteps();
}
