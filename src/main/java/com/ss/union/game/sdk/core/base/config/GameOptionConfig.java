/*
 * Applies a game-option response: updateGameOption gives the OtherConfig object to OtherConfig,
 * which saves its flags in the lg_game_option preference file, and gives the data object to
 * LGOptAdConfigManager and then AdnCheckConfigManager. OtherConfig's getters read the preferences
 * on every call, so values last across restarts, and each getter falls back to the same default
 * that updateConfig writes when a field is missing.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.SPUtils;

import org.json.JSONObject;

public class GameOptionConfig {
    public final static class GameOption {

        private static SPUtils getSp() {
            return SPUtils.getInstance("lg_game_option");
        }

        /**
         * A null response is ignored; a missing OtherConfig or data key passes null down to the
         * parsers.
         */
        public static void updateGameOption(JSONObject response) {
            if (null == response) {
                return;
            }
            JSONObject otherConfigObject = response.optJSONObject("OtherConfig");
            // A missing OtherConfig gives null, which updateConfig ignores, so the previously
            // stored flags stay.
            OtherConfig.updateConfig(otherConfigObject);

            JSONObject dataObject = response.optJSONObject("data");
            LGOptAdConfigManager.getInstance().parse(dataObject);
            AdnCheckConfigManager.parse(dataObject);
        }


        public static class OtherConfig {
            //（默认为false）
            private static final String SP_KEY_ENABLE_CATCH = "SP_KEY_ENABLE_CATCH";
            //（默认为true）
            private static final String SP_KEY_ENABLE_ADN_DETECT = "SP_KEY_ENABLE_ADN_DETECT";
            // 是否开启抵用券跳过功能
            private static final String SP_KEY_ENABLE_SKIP_COUPON = "SP_KEY_ENABLE_SKIP_COUPON";
            //（默认为false）
            private static final String SP_KEY_IS_DISTRIBUTION = "SP_KEY_IS_DISTRIBUTION";
            //每集短剧最大奖励数（默认为1）
            private static final String SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE = "SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE";

            /**
             * Every key is written on each update, so a field missing from a non-null object is
             * reset to its default rather than keeping the old stored value; for example, an
             * object without enable_adn_detect stores true.
             */
            private static void updateConfig(JSONObject otherConfigObject) {
                if (null == otherConfigObject) {
                    return;
                }
                //(默认false)
                getSp().put(SP_KEY_ENABLE_CATCH, otherConfigObject.optBoolean("enable_catch", false));
                //(默认true)
                getSp().put(SP_KEY_ENABLE_ADN_DETECT, otherConfigObject.optBoolean("enable_adn_detect", true));
                getSp().put(SP_KEY_ENABLE_SKIP_COUPON, otherConfigObject.optBoolean("enable_skip_coupon", false));
                getSp().put(SP_KEY_IS_DISTRIBUTION, otherConfigObject.optBoolean("is_distribution", false));
                // For example {"max_reward_each_short_episode": 3} stores 3, and an object without
                // that field stores 1.
                getSp().put(SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE, otherConfigObject.optInt("max_reward_each_short_episode", 1));
            }

            /**
             * Before any update has been stored this returns false.
             */
            public static boolean isEnableCatch() {
                return getSp().getBoolean(SP_KEY_ENABLE_CATCH, false);
            }

            public static boolean enableAdnDetect() {
                return getSp().getBoolean(SP_KEY_ENABLE_ADN_DETECT, true);
            }

            public static boolean enableSkipCoupon() {
                return getSp().getBoolean(SP_KEY_ENABLE_SKIP_COUPON, false);
            }

            public static boolean isDistribution() {
                return getSp().getBoolean(SP_KEY_IS_DISTRIBUTION, false);
            }


            /**
             * Returns 1 until a config with this field has been stored.
             */
            public static int getEachEpisodeReward() {
                return getSp().getInt(SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE, 1);
            }

        }
    }
}
