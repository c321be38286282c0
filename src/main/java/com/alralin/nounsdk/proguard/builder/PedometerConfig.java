/*
 * Holds the pedometer settings a host supplies, assembled through the nested builder. The builder
 * fills one private instance field by field and hands that same instance out from build(). The
 * private constructor means instances only come from the builder. PedometerHub.configure and
 * PedometerManager.init read the values back through the getters.
 */
package com.alralin.nounsdk.proguard.builder;

import com.alralin.nounsdk.proguard.callbacks.InitFinishCallback;
import com.alralin.nounsdk.proguard.interfaces.PedometerProvider;
import com.alralin.nounsdk.proguard.interfaces.SensorChecker;
import com.alralin.nounsdk.proguard.interfaces.StepReporter;

/**
 * 计步 SDK 配置类
 * 使用 Builder 模式组装配置参数
 *
 *
 */
public class PedometerConfig {

    private PedometerProvider provider;
    private StepReporter reporter;
    private SensorChecker sensorChecker;
    private InitFinishCallback initCallback;
    /**
     * PedometerHub.configure checks this flag and calls Logger.setLogLevel(3) when it is true.
     */
    private boolean debugEnabled;

    public PedometerProvider getProvider() {
        return provider;
    }

    public StepReporter getReporter() {
        return reporter;
    }

    public SensorChecker getSensorChecker() {
        return sensorChecker;
    }

    public InitFinishCallback getInitCallback() {
        return initCallback;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    private PedometerConfig() {
    }

    public static class PedometerConfigBuilder {

        /**
         * Every setter writes into this one instance and build() returns it as-is, so setter calls
         * made after build() still change the returned object.
         */
        private PedometerConfig config;

        public PedometerConfigBuilder() {
            config = new PedometerConfig();
        }

        /**
         * 设置计步数据提供者
         */
        public PedometerConfigBuilder setProvider(PedometerProvider provider) {
            config.provider = provider;
            return this;
        }

        /**
         * 设置统计结果上报器
         */
        public PedometerConfigBuilder setReporter(StepReporter reporter) {
            config.reporter = reporter;
            return this;
        }

        /**
         * 设置传感器检查器(可选)
         * 不设置时默认认为传感器可用
         */
        public PedometerConfigBuilder setSensorChecker(SensorChecker sensorChecker) {
            config.sensorChecker = sensorChecker;
            return this;
        }

        /**
         * 设置初始化完成回调(可选)
         */
        public PedometerConfigBuilder setInitCallback(InitFinishCallback callback) {
            config.initCallback = callback;
            return this;
        }

        /**
         * Nothing is validated, so unset fields stay null; PedometerHub treats a null provider as
         * not configured.
         */
        public PedometerConfig build() {
            return config;
        }
    }
}
