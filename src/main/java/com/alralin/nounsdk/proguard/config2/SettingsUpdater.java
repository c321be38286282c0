/*
 * Keeps the latest init settings string, seeded once from the default preference key
 * init_settings. requestUpdate, when init settings are enabled, runs a SettingsRequest on
 * TaskExecutor. On success it stores the result and passes it to LuckyCatConfigManager and
 * SettingsStorage. A failure is only logged.
 */
package com.alralin.nounsdk.proguard.config2;

import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper;
import com.alralin.nounsdk.proguard.request.SettingsRequest;
import com.alralin.nounsdk.proguard.executor.TaskExecutor;

public class SettingsUpdater {

    /**
     * Volatile so a value written by the request callback is seen by other threads.
     */
    private volatile String settings;

    private SettingsUpdater() {
        // Read only when the singleton is first built; later changes to the preference are not
        // reread.
        settings = SharePrefHelper.getInstance().getPref("init_settings", "");
    }

    public static SettingsUpdater getInstance() {
        return SettingsUpdaterHolder.instance;
    }

    public void requestUpdate() {
        if (!LuckyCatConfigManager.getInstance().isInitSettingsEnabled()) {
            return;
        }
        TaskExecutor.execute(new SettingsRequest(new SettingsRequest.Callback() {
            @Override
            public void onSuccess(String newSettings) {
                // The local field is updated before the manager and storage are told.
                settings = newSettings;
                LuckyCatConfigManager.getInstance().onSettingUpdate(newSettings);
                SettingsStorage.getInstance(LuckyCatConfigManager.getInstance().getContext()).update(newSettings);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.d("PL", "update settings failed");
            }
        }));
    }

    private static class SettingsUpdaterHolder {
        private static SettingsUpdater instance = new SettingsUpdater();
    }
}
