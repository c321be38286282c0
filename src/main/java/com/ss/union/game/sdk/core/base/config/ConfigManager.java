/*
 * Two holders of static settings. AppConfig reads string and boolean resources when init is
 * called, passing each field's current value as the lookup fallback, and its getters return the
 * coded defaults until then. AdConfig takes the bidding_conf object from a response's ad_config,
 * keeps it as JSON text both in memory and in a preference file, and on read falls back to the
 * stored copy when nothing has been parsed in this process.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = "ConfigManager";

    /**
     * Synchronized on ConfigManager.class; each call repeats all the resource lookups.
     */
    synchronized public static void init() {
        AppConfig.parse();
    }

    public final static class AppConfig {
        private static String mChannel = "";
        private static String mAppName = "";
        private static boolean mIsDebug = false;
        private static String mAppLogSchema = "";
        /**
         * Used as the logger prefix until init runs, and passed as the fallback for
         * lg_logger_prefix.
         */
        private static String mLoggerPrefix = "LG_LOGGER";
        private static boolean mUseTextureView = false;
        private static boolean mIsOpenNoNetworkWindow = true;
        private static String mWxAppId = "";
        private static String mWxPlatformId = "";

        private static void parse() {
            // Each lookup takes the field's current value as its fallback argument, so the coded
            // defaults above are what a first parse falls back to.
            mChannel = ResourceUtils.getString("lg_app_channel", mChannel);
            mAppName = ResourceUtils.getString("lg_app_name_v2", mAppName);
            mIsDebug = ResourceUtils.getBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = ResourceUtils.getString("lg_applog_scheme", mAppLogSchema);
            mLoggerPrefix = ResourceUtils.getString("lg_logger_prefix", mLoggerPrefix);
            mUseTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", mUseTextureView);
            mIsOpenNoNetworkWindow = ResourceUtils.getBoolean("lg_no_network_window_enable", mIsOpenNoNetworkWindow);
            mWxAppId = ResourceUtils.getString("lg_wx_appid", mWxAppId);
            mWxPlatformId = ResourceUtils.getString("lg_wx_platform_id", mWxPlatformId);
        }

        public static String appName() {
            return mAppName;
        }

        public static String appChannel() {
            return mChannel;
        }

        public static boolean isDebug() {
            return mIsDebug;
        }

        public static String appLogSchema() {
            return mAppLogSchema;
        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static boolean isUseTextureView() {
            return mUseTextureView;
        }

        public static boolean isOpenNoNetworkWindow() {
            return mIsOpenNoNetworkWindow;
        }

        public static String wxAppId() {
            return mWxAppId;
        }

        public static String wxPlatformId() {
            return mWxPlatformId;
        }
    }

    public static final class AdConfig {
        /**
         * Null means not yet loaded in this process; an empty string means it was loaded from
         * preferences and nothing had been stored.
         */
        private static String clientBiddingConfig = null;

        public static void parse(JSONObject jsonObject) {
            if (null == jsonObject) {
                return;
            }
            // A response without ad_config returns here, leaving both the memory and stored value
            // as they were.
            JSONObject adConfigObject = jsonObject.optJSONObject("ad_config");
            if (null == adConfigObject) {
                return;
            }
            parseClientBiddingConfig(adConfigObject);
        }

        private static void parseClientBiddingConfig(JSONObject adConfigObject) {
            JSONObject bidding_confObject = adConfigObject.optJSONObject("bidding_conf");
            // A missing bidding_conf leaves the previous value in memory and in preferences.
            if (bidding_confObject != null) {
                // Stored as the object's JSON text under CBConfig so a later process can read it
                // back before any response arrives.
                clientBiddingConfig = bidding_confObject.toString();
                getSp().put("CBConfig", clientBiddingConfig);
            }
        }

        public static String getClientBiddingConfig() {
            // The first read before any parse loads the stored text once; later reads use the
            // memory copy until a parse replaces it.
            if (clientBiddingConfig == null) {
                LogUtils.log(TAG, "ClientBidingAD getClientBiddingConfig from cache");
                clientBiddingConfig = getSp().getString("CBConfig", "");
            }
            return clientBiddingConfig;
        }


        /**
         * The preference file that holds only the CBConfig entry.
         */
        private static SPUtils getSp() {
            return SPUtils.getInstance("lg_ad_config_client_bidding");
        }
    }
}
