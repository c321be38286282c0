/*
 * Holds the current app id bundle: an encoded secret string is read from preferences or, failing
 * that, from the lg_app_id string resource, decoded through XORUtils into JSON, and split into
 * per-service ids held in one AppIdEntity. init loads it at startup, and syncAppId swaps in a
 * newer secret and persists it, so on the next init the preference copy is used ahead of the
 * resource. Every getter returns an empty string until an entity has been built. Most methods hold
 * the class lock; wxAppId and wxPlatformId read the volatile field without it.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.XORUtils;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class AppIdManager {
    /**
     * Replaced as a whole and never changed field by field, so one read gives a consistent set of
     * ids; volatile keeps the unlocked readers current.
     */
    private static volatile AppIdEntity appIdEntity;
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";
    public static final String KEY_LG_APP_ID = "lg_app_id";

    public AppIdManager() {
    }

    public static synchronized void init() {
        try {
            // Set to 1 only when the resource fallback is used, so only that case is written back
            // to preferences.
            int isFromLocal = 0;
            SPUtils spUtils = SPUtils.getInstance(SP_NAME_FOR_APP_ID, 0);
            String secretAppId = null;
            if (spUtils != null) {
                secretAppId = spUtils.getString(KEY_APP_ID_IN_SP, "");
            }
            if (TextUtils.isEmpty(secretAppId)) {
                secretAppId = ResourceUtils.getString(KEY_LG_APP_ID);
                isFromLocal = 1;
            }

            if (TextUtils.isEmpty(secretAppId)) {
                LogCoreUtils.logInit("secretAppId is null，please check 【lg_app_id】in string.xml ");
                return;
            }

            // The constructor decodes and parses; if it throws, the catch below logs the error and
            // both the entity and the stored preference stay as they were.
            appIdEntity = new AppIdEntity(secretAppId);

            if (isFromLocal != 0) {
                spUtils.put(KEY_APP_ID_IN_SP, secretAppId);
            }
        } catch (Throwable throwable) {
            LogCoreUtils.logInit("AppIdManager init Error " + Log.getStackTraceString(throwable));
        }
    }

    /**
     * True when the decoded bundle has no dy_appID entry, and also before any bundle is loaded.
     */
    public static synchronized boolean notDyLogin() {
        return TextUtils.isEmpty(dyAppKey());
    }

    public static synchronized void syncAppId(String secretAppID) {
        if (TextUtils.isEmpty(secretAppID)) {
            return;
        }

        // The event headers get the value even when it equals the current secret, since this runs
        // before the equality shortcut.
        EventJSONHeaders.getInstance().updateOnlineAppId(secretAppID);

        // The same secret skips the decode and the preference write.
        if (appIdEntity != null && secretAppID.equals(appIdEntity.mSecretAppID)) {
            return;
        }

        try {
            // The entity is assigned before the write, so if decoding throws, the error is
            // dropped, the old entity stays and nothing is stored.
            appIdEntity = new AppIdEntity(secretAppID);
            SPUtils.getInstance(SP_NAME_FOR_APP_ID, 0).put(KEY_APP_ID_IN_SP, secretAppID);
        } catch (Throwable throwable) {

        }
    }

    public static synchronized String secretAppId() {
        return appIdEntity != null ? appIdEntity.mSecretAppID : "";
    }

    public static synchronized String lgAppID() {
        return appIdEntity != null ? appIdEntity.mLgAppID : "";
    }

    public static synchronized String apAppID() {
        return appIdEntity != null ? appIdEntity.mApAppID : "";
    }

    public static synchronized String adAppID() {
        return appIdEntity != null ? appIdEntity.mAdAppID : "";
    }

    public static synchronized String dyAppKey() {
        return appIdEntity != null ? appIdEntity.mDyAppKey : "";
    }

    public static synchronized String ttAppKey() {
        return appIdEntity != null ? appIdEntity.mTtAppKey : "";
    }

    public static synchronized String dyPlatformAppId() {
        return appIdEntity != null ? appIdEntity.mDyPlatformAppId : "";
    }

    public static synchronized String appLogScheme() {
        return appIdEntity != null ? appIdEntity.mAppLogScheme : "";
    }

    public static String wxAppId() {
        return appIdEntity != null ? appIdEntity.mWxAppId : "";
    }

    public static String wxPlatformId() {
        return appIdEntity != null ? appIdEntity.mWxPlatformId : "";
    }

    public static String sdkAid() {
        return "193123";
    }

    public static String sdkDemoAid() {
        return "160247";
    }

    /**
     * Built from one secret string; each public field is the matching key of the decoded JSON, and
     * optString leaves an empty string for any key that is absent.
     */
    private static final class AppIdEntity {

        /**
         * This "appID" is a key inside the decoded JSON, separate from the outer preference key
         * that has the same text.
         */
        private static final String KEY_LG_APP_ID = "appID";

        private static final String KEY_AD_APP_ID = "ad_appID";

        private static final String KEY_AP_APP_ID = "ap_appID";

        private static final String KEY_DY_APP_ID = "dy_appID";

        private static final String KEY_TT_APP_ID = "tt_appID";

        private static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";

        private static final String KEY_APP_LOG_SCHEME = "applog_schema_url";

        private static final String KEY_WX_APP_ID = "wx_app_id";

        private static final String KEY_WX_PLATFORM_ID = "wx_platform_app_id";

        private String mSecretAppID;

        public String mLgAppID;

        public String mApAppID;

        public String mAdAppID;

        public String mDyAppKey;

        public String mTtAppKey;

        public String mDyPlatformAppId;

        public String mAppLogScheme;

        public String mWxAppId;

        public String mWxPlatformId;

        public AppIdEntity(String secretAppID) throws Throwable {
            try {
                mSecretAppID = secretAppID;
                String decryptString = XORUtils.decrypt(secretAppID);
                // Decoded text that is not a JSON object makes this throw, and the rethrow below
                // passes that to the caller.
                JSONObject jsonObject = new JSONObject(decryptString);
                mLgAppID = jsonObject.optString(KEY_LG_APP_ID);
                mApAppID = jsonObject.optString(KEY_AP_APP_ID);
                mAdAppID = jsonObject.optString(KEY_AD_APP_ID);
                mDyAppKey = jsonObject.optString(KEY_DY_APP_ID);
                mTtAppKey = jsonObject.optString(KEY_TT_APP_ID);
                mDyPlatformAppId = jsonObject.optString(KEY_DY_PLATFORM_APP_ID);
                mAppLogScheme = jsonObject.optString(KEY_APP_LOG_SCHEME);
                mWxAppId = jsonObject.optString(KEY_WX_APP_ID);
                mWxPlatformId = jsonObject.optString(KEY_WX_PLATFORM_ID);
            } catch (Throwable throwable) {
                throw throwable;
            }
        }

    }
}
