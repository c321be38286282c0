/*
 * Singleton that stores the application context and the host's provider, reporter and sensor
 * checker, copied from a PedometerConfig, and forwards calls to them. Each forwarding method has a
 * fallback when nothing was supplied: sensors count as supported, queries return null, the name is
 * empty and reports are dropped. configure must run first, as PedometerManager.init does, or every
 * call takes those fallbacks.
 */
package com.alralin.nounsdk.proguard.core;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

import android.content.Context;

import com.alralin.nounsdk.proguard.builder.PedometerConfig;
import com.alralin.nounsdk.proguard.interfaces.PedometerProvider;
import com.alralin.nounsdk.proguard.interfaces.SensorChecker;
import com.alralin.nounsdk.proguard.interfaces.StepReporter;

import org.json.JSONObject;

/**
 * 管理配置和宿主提供的接口实现
 */
public class PedometerHub {

    private Context appContext;
    private PedometerProvider provider;
    private StepReporter reporter;
    private SensorChecker sensorChecker;

    private PedometerHub() {
    }

    public static PedometerHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void configure(Context context, PedometerConfig config) {
        // The singleton keeps the application context rather than the passed one; context must not
        // be null here.
        this.appContext = context.getApplicationContext();
        // A null config leaves any previously configured values unchanged.
        if (config != null) {
            this.provider = config.getProvider();
            this.reporter = config.getReporter();
            this.sensorChecker = config.getSensorChecker();
            if (config.isDebugEnabled()) {
                Logger.setLogLevel(3);
            }
        }
    }

    /**
     * Only the provider decides this; SystemPedometerClock.syncTime uses it to choose between
     * local time and a TimeRequest.
     */
    public boolean isConfigured() {
        return provider != null;
    }

    public boolean checkSensorSupport() {
        if (sensorChecker != null) {
            return sensorChecker.isSensorSupported();
        }
        return true;
    }

    public String queryData(int userId, String ticket) throws Exception {
        if (provider != null) {
            return provider.queryData(userId, ticket);
        }
        return null;
    }

    public String getProviderName() {
        if (provider != null) {
            return provider.getProviderName();
        }
        return "";
    }

    public void reportResult(int code, String message, String extra) {
        if (reporter != null) {
            reporter.reportResult(code, message, extra);
        }
    }

    public void reportEvent(String eventName, JSONObject params) {
        if (reporter != null) {
            reporter.reportEvent(eventName, params);
        }
    }

    private static class InstanceHolder {
        private static PedometerHub INSTANCE = new PedometerHub();
    }
}
