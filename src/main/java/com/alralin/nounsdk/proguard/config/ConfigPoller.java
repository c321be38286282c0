/*
 * Polls LuckyCatConfigManager for the device id, starting at once and then every 100 ms on a
 * java.util.Timer background thread. On the first non-empty value it logs, passes the id to the
 * listener given to start, and cancels both the timer and its task. An empty id just waits for the
 * next tick.
 */
package com.alralin.nounsdk.proguard.config;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigPoller {

    /**
     * Set by start and cleared by stop; a cancelled Timer cannot be scheduled again, so each start
     * builds a new one.
     */
    private Timer timer;
    private TimerTask timerTask;
    private ConfigListener listener;

    private ConfigPoller() {}

    public static ConfigPoller getInstance() {
        return ConfigPollerHolder.instance;
    }

    public void start(ConfigListener listener) {
        timer = new Timer();
        this.listener = listener;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                String value = LuckyCatConfigManager.getInstance().getDeviceId();
                // Null or empty means the id is not available yet; returning keeps the task
                // scheduled for the next 100 ms tick.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                Logger.d("luckycat", "ConfigUpdateManager onConfigUpdate");
                // callback
                if (ConfigPoller.this.listener != null) {
                    ConfigPoller.this.listener.onConfigUpdated(value);
                }
                // Stopping after the first delivery means the listener is not called again on
                // later ticks.
                stop();
            }
        };
        // No initial delay and a 100 ms fixed-delay period; the task runs on the Timer thread, not
        // the main thread.
        timer.schedule(timerTask, 0, 100L);
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private static class ConfigPollerHolder {
        private static ConfigPoller instance = new ConfigPoller();
    }

    public interface ConfigListener {
        void onConfigUpdated(String value);
    }
}
