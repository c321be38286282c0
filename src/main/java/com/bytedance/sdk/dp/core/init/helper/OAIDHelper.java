/*
 * Registers an observer with the app log instance so that, once the device OAID loads, a non-empty
 * id is written to the device utils by a task on the shared executor.
 */
package com.bytedance.sdk.dp.core.init.helper;

import android.text.TextUtils;

import com.bytedance.applog.IOaidObserver;
import com.bytedance.sdk.dp.utils.AppLogManager;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.thread.TTExecutor;
import com.bytedance.sdk.dp.utils.thread.TTRunnable;

public class OAIDHelper {
    private static final String TAG = "OAIDHelper";

    public static void init() {
        // Any throwable from registration is swallowed, so init never fails its caller, but the
        // observer may then never be set.
        try {
            AppLogManager.getAppLogInstance().setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                    try {
                        // Null or empty ids are dropped, and anything thrown inside the callback
                        // is swallowed.
                        if (!TextUtils.isEmpty(oaid.id)) {
                            update(oaid.id);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
            // ignore
        }
    }

    private static void update(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            TTExecutor.get().executeDefaultTask(new Task(oaid));
        }
    }

    /**
     * Holds the id so the write to DeviceUtils runs as a task on the executor's default queue
     * rather than inside the callback.
     */
    private static class Task extends TTRunnable {
        String oaid;

        Task(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(oaid)) {
                DeviceUtils.setOaid(oaid);
            }
        }
    }
}
