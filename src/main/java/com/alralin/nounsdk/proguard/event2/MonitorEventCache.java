/*
 * Routes monitor events to the config manager's onMonitorEvent listener, buffering them while no
 * device id is known. recordMonitorEvent wraps its arguments in a MonitorEvent. With no device id
 * it appends the event to a static list and raises a volatile flag; otherwise it dispatches the
 * event at once and then flushes the buffer. Dispatching logs the event first when debug is on,
 * then forwards it, and buffered events reach the listener after the event whose arrival triggered
 * the flush.
 */
package com.alralin.nounsdk.proguard.event2;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MonitorEventCache {

    private static String TAG = "luckycat_monitor";

    /**
     * Events held back while the device id is empty, in arrival order; also the lock that
     * flushCachedEvents synchronizes on.
     */
    private static CopyOnWriteArrayList<MonitorEvent> cachedEvents = new CopyOnWriteArrayList<>();

    /**
     * Lets flushCachedEvents skip locking when nothing was buffered; it is set after each add and
     * cleared at the start of a flush, under the lock.
     */
    private static volatile boolean hasCachedEvents = false;

    public static void flushCachedEvents() {
        if (hasCachedEvents) {
            Logger.d(TAG, "flushCacheMonitorEvent");
            synchronized (cachedEvents) {
                hasCachedEvents = false;
                if (cachedEvents.size() <= 0) {
                    return;
                }
                Iterator<MonitorEvent> iterator = cachedEvents.iterator();
                if (iterator == null)
                    return;
                while (iterator.hasNext()) {
                    MonitorEvent event = iterator.next();
                    dispatchMonitorEvent(event);
                }
                cachedEvents.clear();
                Logger.d(TAG, "flush cache monitor end");
            }
        }
    }

    public static void recordMonitorEvent(String eventName, int status, JSONObject duration, Map<String, String> category, Map<String, Double> metric, JSONObject extraData) {
        MonitorEvent data = new MonitorEvent();
        data.setServiceName(eventName);
        data.setStatus(status);
        data.setCategory(category);
        data.setDuration(duration);
        data.setLogExtra(extraData);
        data.setMetric(metric);

        String did = LuckyCatConfigManager.getInstance().getDeviceId();

        // events are cached until a device id is available
        if (TextUtils.isEmpty(did)) {
            Logger.d(TAG, "add cache monitor event");
            cachedEvents.add(data);
            hasCachedEvents = true;
        } else {
            // The new event goes out before the buffered ones, so with A and B buffered and C
            // arriving after the id is set, the listener sees C, then A, then B.
            dispatchMonitorEvent(data);
            flushCachedEvents();
        }
    }

    private static void dispatchMonitorEvent(MonitorEvent event) {

        if (event == null)
            return;

        logMonitorEvent(event);

        LuckyCatConfigManager.getInstance().onMonitorEvent(event);
    }

    private static void logMonitorEvent(MonitorEvent data) {
        try {
            // Only logs in debug mode. Each null category, metric, duration or extra is printed as
            // "empty", and any Throwable is caught and logged, so formatting never propagates an
            // error.
            if (!LuckyCatConfigManager.getInstance().isDebug())
                return;
            if (data == null)
                return;
            String event = data.getServiceName();
            int status = data.getStatus();
            JSONObject duration = data.getDuration();
            Map<String, String> category = data.getCategory();
            Map<String, Double> metric = data.getMetric();
            JSONObject extraData = data.getLogExtra();
            String sCate = "empty";

            if (category != null) {
                sCate = category.toString();
            }

            String sMetric = "empty";
            if (metric != null) {
                sMetric = metric.toString();
            }

            String sDuration = "empty";
            if (duration != null)
                sDuration = duration.toString();

            String sExtra = "empty";
            if (extraData != null)
                sExtra = extraData.toString();

            String did = LuckyCatConfigManager.getInstance().getDeviceId();

            Logger.i("LuckyCatSdkMonitor:" + event, "status: " + status + ", category: " + sCate + ", metric: " + sMetric + ", duration: " + sDuration + ", logExtra: " + sExtra + ", did : " + did);

        } catch (Throwable throwable) {
            Logger.d("PL", throwable.getMessage(), throwable);
        }
    }

}
