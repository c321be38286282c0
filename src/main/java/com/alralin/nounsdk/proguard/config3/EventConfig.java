/*
 * Forwards the reward module's app-log events to EventLogger and its monitor events to
 * MonitorHelper, both shared singletons. Internal log lines go to an optional LogSink and are
 * dropped when none is present.
 */
package com.alralin.nounsdk.proguard.config3;

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.alralin.nounsdk.proguard.event.EventLogger;
import com.alralin.nounsdk.proguard.event.LogSink;
import com.alralin.nounsdk.proguard.event.MonitorHelper;

import org.json.JSONObject;

public class EventConfig implements ILuckyCatEventConfig {

    public static final EventConfig INSTANCE = new EventConfig();



    private final ILuckyCatService luckyCatService = ServiceManager.getInstance().getService(ILuckyCatService.class);
    /**
     * When null, onALogEvent drops the log line.
     */
    private LogSink appLogCallback;




    @Override
    public void onAppLogEvent(String eventName, JSONObject properties) {
        EventLogger.INSTANCE.logEvent(eventName, properties);
    }


    @Override
    public void onMonitorEvent(MonitorEvent monitorEvent) {
        MonitorHelper.INSTANCE.report(monitorEvent);
    }

    @Override
    public void onALogEvent(int level, String tag, String msg, Throwable throwable) {
        // Copying to a local keeps the null check and the call on the same reference, even if the
        // field is replaced between them.
        LogSink callback = appLogCallback;
        if(callback != null) {
            callback.log(level, tag, msg, throwable);
        }
    }

}
