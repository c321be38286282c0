/*
 * Adapts the StepReporter interface to LuckyCatConfigManager logging: reportEvent passes the event
 * name and extras to onAppLogEvent, and reportResult passes feature, scene and result to
 * onALogEvent.
 */
package com.alralin.nounsdk.proguard.bridge2;

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.alralin.nounsdk.proguard.interfaces.StepReporter;

import org.json.JSONObject;

/**
 * 埋点事件上报of依赖
 */
public class EventBridge implements StepReporter {

    @Override
    public void reportEvent(String eventName, JSONObject extra) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(eventName, extra);
    }

    @Override
    public void reportResult(int feature, String scene, String result) {
        // The fourth argument to onALogEvent is always null from this bridge.
        LuckyCatConfigManager.getInstance().onALogEvent(feature, scene, result, null);
    }
}
