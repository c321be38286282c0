/*
 * Reads five values from three named SharedPreferences files once, when the singleton is first
 * built. flushToPrefs copies each value into the default SharePrefHelper store under a different
 * key. It skips values that are zero, empty or false, so existing entries are not overwritten with
 * defaults.
 */
package com.alralin.nounsdk.proguard.settings;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

public class SettingsCache {

    // from sp
    private SharePrefHelper polarisPrefs;
    private SharePrefHelper redPacketPrefs;
    private SharePrefHelper invitePrefs;

    private boolean hasShownRedPacketGuide;
    private String redPacketSettings;
    private boolean inviteUploaded;
    private String inviteCode;
    private long lastProfitRemindUpdate;

    /**
     * The context must already be set in LuckyCatConfigManager when getInstance is first called,
     * because the holder builds the instance then.
     */
    private SettingsCache() {
        Context context = LuckyCatConfigManager.getInstance().getContext();
        polarisPrefs = SharePrefHelper.getInstance(context, "polaris_setting");
        redPacketPrefs = SharePrefHelper.getInstance(context, "red_packet");
        invitePrefs = SharePrefHelper.getInstance(context, "invitation_code_sp");

        hasShownRedPacketGuide = polarisPrefs.getPref("key_redpacket_guide_has_show", Boolean.FALSE);
        redPacketSettings = redPacketPrefs.getPref("red_packet_settings", "");
        inviteUploaded = invitePrefs.getPref("invitation_code_upload_succeed_flag", Boolean.FALSE);
        inviteCode = invitePrefs.getPref("invitation_code", "");
        // Defaults to 0, which flushToPrefs treats as never set.
        lastProfitRemindUpdate = polarisPrefs.getPref("last_update_profit_remind_config_time", 0);
    }

    // ---- Write back to target sp ----

    public void flushToPrefs() {
        if (lastProfitRemindUpdate > 0) {
            // Example: a stored time of 0 writes nothing, while a positive time is copied
            // unchanged.
            SharePrefHelper.getInstance().setPref("key_next_profit_remind_time", lastProfitRemindUpdate);
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            SharePrefHelper.getInstance().setPref("key_invite_code_cache", inviteCode);
        }
        if (inviteUploaded) {
            SharePrefHelper.getInstance().setPref("key_had_upload_invite_code", true);
        }
        if (!TextUtils.isEmpty(redPacketSettings)) {
            // SettingsUpdater reads init_settings only when it is first built, so a flush after
            // that is not seen by its existing instance.
            SharePrefHelper.getInstance().setPref("init_settings", redPacketSettings);
        }
        if (hasShownRedPacketGuide) {
            SharePrefHelper.getInstance().setPref("key_had_try_show_big_red_packet", true);
        }
    }


    public static SettingsCache getInstance() {
        return SettingsCacheHolder.instance;
    }

    private static class SettingsCacheHolder {
        private static final SettingsCache instance = new SettingsCache();
    }
}
