/*
 * Holds the ad-slot configuration that the game SDK reads when it requests banner, reward,
 * interstitial and native ads. A single lazily created instance wraps one Config object. Config
 * first loads defaults from Android resources, and parse later overlays values from a remote JSON
 * object, keeping the earlier value for any key that is absent. Banner entries arrive as strings
 * carrying an id, a width and a height joined by underscores. After each load they are split into
 * an id list plus width and height maps, which the getters below read.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SafeConvertUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LGOptAdConfigManager {

    /**
     * Initialization-on-demand holder: INSTANCE is built only when getInstance first touches
     * Holder, and class loading makes that creation happen once without explicit locking.
     */
    private static class Holder {
        private static final LGOptAdConfigManager INSTANCE = new LGOptAdConfigManager();
    }

    public static final LGOptAdConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Starts out populated from resource defaults, so the getters return usable values even before
     * any remote config has been parsed.
     */
    private Config mAdConfig = new Config();

    private LGOptAdConfigManager() {
    }

    /**
     * Mutates the existing Config in place, so the new JSON is merged over earlier values and does
     * not replace them. Keys missing from this JSON keep their resource or previously parsed
     * values.
     */
    public void parse(JSONObject json) {
        if (mAdConfig == null) {
            mAdConfig = new Config();
        }
        mAdConfig.parse(json);
    }

    /**
     * 获取普通广告ritId横幅
     */
    public List<String> getNormalRitBanner() {
        // Returns the parsed id list, without the size suffixes. It stays null until at least one
        // non-empty banner entry has existed, because updateBannerRitInfo only assigns it in that
        // case.
        return mAdConfig == null ? null : mAdConfig.mLGRitIdBanner;
    }

    /**
     * 获取可用的普通广告ritId横幅
     */
    public String getAvailableNormalRitBanner() {
        // Picks the first non-empty id in list order and returns "" when the list is null, empty
        // or holds only empty entries. For example, ["", "b1", "b2"] gives "b1".
        List<String> list = getNormalRitBanner();
        String realReward = "";
        if (list != null && list.size() > 0) {
            for (String rit : list) {
                if (rit != null && rit.length() > 0) {

                    realReward = rit;
                    break;
                }
            }
        }
        return realReward;
    }

    /**
     * 根据横幅ritId获取宽
     */
    public int getRitBannerWidth(String rit) {
        // Returns 0 for any id that never came through updateBannerRitInfo or
        // updateCPSBannerRitIdWidthHeight, and also for a key whose stored value is null.
        int defaultWidth = 0;
        if (mAdConfig != null && mAdConfig.mBannerRitWidth != null) {
            Integer width = mAdConfig.mBannerRitWidth.get(rit);
            if (width != null) {
                defaultWidth = width;
            }
        }
        return defaultWidth;
    }

    /**
     * 根据横幅ritId获取高
     */
    public int getRitBannerHeight(String rit) {
        // Same lookup as the width getter, against the height map, and it falls back to 0 in the
        // same cases.
        int defaultHeight = 0;
        if (mAdConfig != null && mAdConfig.mBannerRitHeight != null) {
            Integer height = mAdConfig.mBannerRitHeight.get(rit);
            if (height != null) {
                defaultHeight = height;
            }
        }
        return defaultHeight;
    }

    /**
     * cps横幅ritId需要更新对应的宽高数据
     */
    public void updateCPSBannerRitIdWidthHeight(String oldRit, String newRit) {
        // Copies the stored size of oldRit onto newRit so the size getters keep working after an
        // id is swapped. If oldRit is unknown, null is stored under newRit, and both size getters
        // then report 0 for it.
        if (mAdConfig != null) {
            if (mAdConfig.mBannerRitHeight != null) {
                mAdConfig.mBannerRitHeight.put(newRit, mAdConfig.mBannerRitHeight.get(oldRit));
            }
            if (mAdConfig.mBannerRitWidth != null) {
                mAdConfig.mBannerRitWidth.put(newRit, mAdConfig.mBannerRitWidth.get(oldRit));
            }
        }
    }

    /**
     * 普通激励类型ritId
     */
    public List<String> getNormalRitReward() {
        return mAdConfig == null ? null : mAdConfig.mLGRitReward;
    }

    /**
     * 可用的普通激励类型ritId
     */
    public String getAvailableNormalRitReward() {
        // Same first-non-empty selection as the banner variant, applied to the reward list.
        List<String> list = getNormalRitReward();
        String realReward = "";
        if (list != null && list.size() > 0) {
            for (String rit : list) {
                if (rit != null && rit.length() > 0) {

                    realReward = rit;
                    break;
                }
            }
        }
        return realReward;
    }

    /**
     * 普通激励类型ritId再次尝试
     */
    public List<String> getNormalRitRewardAgain() {
        return mAdConfig == null ? null : mAdConfig.mLGRitRewardAgain;
    }

    /**
     * 可用的普通激励类型ritId再次尝试
     */
    public String getAvailableNormalRitRewardAgain() {
        // Same first-non-empty selection, applied to the retry reward list.
        List<String> list = getNormalRitRewardAgain();
        String realReward = "";
        if (list != null && list.size() > 0) {
            for (String rit : list) {
                if (rit != null && rit.length() > 0) {

                    realReward = rit;
                    break;
                }
            }
        }
        return realReward;
    }

    /**
     * CP插屏类型ritId
     */
    public List<String> getNormalRitInterstitial() {
        return mAdConfig == null ? null : mAdConfig.mLGRitInterstitial;
    }

    /**
     * 可用的CP插屏类型ritId
     */
    public String getAvailableNormalRitInterstitial() {
        // Same first-non-empty selection, applied to the interstitial list.
        List<String> list = getNormalRitInterstitial();
        String realReward = "";
        if (list != null && list.size() > 0) {
            for (String rit : list) {
                if (rit != null && rit.length() > 0) {

                    realReward = rit;
                    break;
                }
            }
        }
        return realReward;
    }

    /**
     * 普通原生类型ritId
     */
    public List<String> getNormalRitNative() {
        return mAdConfig == null ? null : mAdConfig.mLGRitNative;
    }

    /**
     * 降级横幅类型ritId
     */
    public String getFallbackRitBanner() {
        // Returns only the id part of the fallback banner entry. It can be null when no fallback
        // entry has ever split into an id with width and height.
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackRitBanner;
    }

    /**
     * 降级激励类型ritId
     */
    public String getFallbackRitReward() {
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackReward;
    }

    /**
     * 降级插屏类型ritId
     */
    public String getFallbackRitInterstitial() {
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackInterstitial;
    }

    /**
     * 降级原生类型ritId
     */
    public String getFallbackRitNative() {
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackNative;
    }

    /**
     * 广告超时时间 SDK在请求广告时, 最多等待多久, 超过设定的超时时间, 还没有加载到广告, 认为无广告填充, 单位：秒
     */
    public int getAdTimeOut() {
        // The constant fallback only applies if mAdConfig is null. Otherwise the resource value or
        // the JSON value is used, in seconds.
        return mAdConfig == null ? Config.DEFAULT_AD_TIME_OUT : mAdConfig.mLGAdTimeout;
    }

    /**
     * 获取智能请求广告缓存检测时间最小值
     *
     * @return 单位秒
     */
    public int getAdCacheCheckTimeMin() {
        // Value in seconds. It comes from the resource, then from ad_cache_check_config when that
        // config is present.
        return mAdConfig == null ? Config.DEFAULT_AD_CACHE_CHECK_TIME_MIN : mAdConfig.mLGAdCacheCheckTimeMin;
    }

    /**
     * 获取智能请求广告缓存检测时间最大值
     *
     * @return 单位秒
     */
    public int getAdCacheCheckTimeMax() {
        return mAdConfig == null ? Config.DEFAULT_AD_CACHE_CHECK_TIME_MAX : mAdConfig.mLGAdCacheCheckTimeMax;
    }

    /**
     * 获取智能请求广告缓存检测时间增量值
     */
    public int getAdCacheCheckIncrementalTime() {
        return mAdConfig == null ? Config.DEFAULT_AD_CACHE_CHECK_INCREMENTAL_TIME : mAdConfig.mLGAdCacheCheckIncrementalTime;
    }


    /**
     * 是否命中广告优化实验
     *
     * @return true：命中
     */
    public boolean isHitOptAdTest() {
        // Only the exact group string "1" counts as a hit. "0", any other group and an unset group
        // all return false.
        return "1".equals(getABTestGroup());
    }

    /**
     * 获取广告优化AB实验中的分组
     */
    public String getABTestGroup() {
        // Null or empty groups collapse to "0", so callers never see null. This also covers the
        // case where AppLog threw before any group was stored.
        if (mAdConfig == null) {
            return "0";
        } else {
            if (TextUtils.isEmpty(mAdConfig.mAbGroup)) {
                return "0";
            } else {
                return mAdConfig.mAbGroup;
            }
        }
    }

    /**
     * 检查ritId是否在配置中
     *
     * @return true: ritId在配置中  false:ritId不在配置中
     */
    public boolean checkCPRewardRitIdIsInConfig(String rit) {
        // An id matches if it appears in either the primary reward list or the retry reward list.
        return isInList(rit, getNormalRitReward()) || isInList(rit, getNormalRitRewardAgain());
    }

    /**
     * 检查CP插页ritId是否在配置中
     *
     * @return true: ritId在配置中  false:ritId不在配置中
     */
    public boolean checkCPInterstitialRitIdIsInConfig(String rit) {
        return isInList(rit, getNormalRitInterstitial());
    }

    /**
     * 检查CP横幅ritId是否在配置中
     *
     * @return true: ritId在配置中  false:ritId不在配置中
     */
    public boolean checkCPBannerRitIdIsInConfig(String rit) {
        // Compares against the id list that has the size suffixes removed, so a raw "id_w_h"
        // string will not match.
        return isInList(rit, getNormalRitBanner());
    }

    /**
     * 判断是否在广告列表中
     */
    private boolean isInList(String rit, List<String> list) {
        // Uses an exact equals on each entry. A null rit, a null list or an empty list all give
        // false.
        if (rit != null && list != null && list.size() > 0) {
            for (String targetRit : list) {
                if (rit.equals(targetRit)) {
                    return true;
                }
            }
        }
        return false;
    }

    private final static class Config {

        /**
         * Resolves to "opt_ad_LGOptAdConfigManager" and tags every log line written by Config.
         */
        private static final String TAG = "opt_ad_" + LGOptAdConfigManager.class.getSimpleName();

        //banner的配置，格式：xxxxx_width_height
        private List<String> mLGRitBanner;
        //解析后的banner ritId
        private List<String> mLGRitIdBanner;
        /**
         * Keyed by banner id. Entries are only ever added or overwritten, never removed, so ids
         * from earlier configs keep their sizes after a later parse.
         */
        private Map<String, Integer> mBannerRitWidth = new HashMap<>();
        private Map<String, Integer> mBannerRitHeight = new HashMap<>();
        //激励的ritId
        private List<String> mLGRitReward;
        private List<String> mLGRitRewardAgain;
        //插屏的ritId
        private List<String> mLGRitInterstitial;
        //自渲染的ritId
        private List<String> mLGRitNative;
        //banner的分配降级ritId
        private String mLGRitFallbackBanner;
        /**
         * Holds the id part of mLGRitFallbackBanner, which itself still carries the size suffixes.
         */
        private String mLGRitFallbackRitBanner;
        //激励的分配降级ritId
        private String mLGRitFallbackReward;
        //插屏的分配降级ritId
        private String mLGRitFallbackInterstitial;
        //自渲染的分配降级ritId
        private String mLGRitFallbackNative;
        //深度优化测试分组
        private String mAbGroup;
        /**
         * 默认的广告超时时间 SDK在请求广告时, 最多等待多久, 超过设定的超时时间, 还没有加载到广告, 认为无广告填充, 单位：秒
         */
        private static final int DEFAULT_AD_TIME_OUT = 4;
        //广告超时时间 单位:秒
        private int mLGAdTimeout;
        /**
         * 默认广告缓存检查最小时间
         */
        private static final int DEFAULT_AD_CACHE_CHECK_TIME_MIN = 60;
        //广告缓存检查最小时间 单位:秒
        private int mLGAdCacheCheckTimeMin;
        /**
         * 默认广告缓存检查最大时间
         */
        private static final int DEFAULT_AD_CACHE_CHECK_TIME_MAX = 300;
        //广告缓存检查最大时间 单位:秒
        private int mLGAdCacheCheckTimeMax;
        /**
         * 默认广告缓存检查增量时间
         */
        private static final int DEFAULT_AD_CACHE_CHECK_INCREMENTAL_TIME = 60;
        //广告缓存检查增量时间 单位:秒
        private int mLGAdCacheCheckIncrementalTime;

        /**
         * Temporary result of splitting one banner entry. Width and height are in whatever units
         * the entry used.
         */
        private static final class BannerRitConfig {
            String rit;
            int width;
            int height;
        }

        /**
         * Order matters here: the banner list and the fallback banner string must be loaded before
         * updateBannerRitInfo splits them. Missing list resources become empty lists, and missing
         * scalar resources take the given defaults.
         */
        public Config() {
            LogUtils.log(TAG, "start parse config");
            mLGRitBanner = parseListFromResource("lg_rit_banner");
            mLGRitReward = parseListFromResource("lg_rit_reward");
            mLGRitRewardAgain = parseListFromResource("lg_rit_reward_again");
            mLGRitInterstitial = parseListFromResource("lg_rit_interstial");
            mLGRitNative = parseListFromResource("lg_rit_native");
            mLGRitFallbackBanner = ResourceUtils.getString("lg_rit_banner_backup", "");
            mLGRitFallbackReward = ResourceUtils.getString("lg_rit_reward_backup", "");
            mLGRitFallbackInterstitial = ResourceUtils.getString("lg_rit_interstial_backup", "");
            mLGRitFallbackNative = ResourceUtils.getString("lg_rit_native_backup", "");
            mLGAdTimeout = ResourceUtils.getInteger("lg_ad_timeout", DEFAULT_AD_TIME_OUT);
            mLGAdCacheCheckTimeMin = ResourceUtils.getInteger("lg_ad_cache_check_time_min", DEFAULT_AD_CACHE_CHECK_TIME_MIN);
            mLGAdCacheCheckTimeMax = ResourceUtils.getInteger("lg_ad_cache_check_time_max", DEFAULT_AD_CACHE_CHECK_TIME_MAX);
            mLGAdCacheCheckIncrementalTime = ResourceUtils.getInteger("lg_ad_cache_check_incremental_time", DEFAULT_AD_CACHE_CHECK_INCREMENTAL_TIME);
            updateBannerRitInfo();
            initAbGroup();
            printDebugLog("local ad config result \n");
        }

        private void initAbGroup() {
            try {
                // Reads the "ad_opt_test" experiment group with "0" as the default. If AppLog
                // throws, mAbGroup keeps its previous value, which is null on first construction.
                mAbGroup = AppLog.getAbConfig("ad_opt_test", "0");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Each of the three sub-objects is optional, and a missing one leaves its fields
         * unchanged. An exception part way through keeps the assignments already made, and the
         * derived banner data and AB group are still refreshed afterwards.
         */
        private void parse(JSONObject config) {
            try {
                if (config != null) {
                    JSONObject adTopConfig = config.optJSONObject("ad_config");
                    if (adTopConfig != null) {
                        //广告rit相关配置
                        JSONObject adRitConfig = adTopConfig.optJSONObject("ad_rit_config");
                        if (adRitConfig != null) {
                            // The raw banner strings with size suffixes are replaced here.
                            // Splitting them happens later, in updateBannerRitInfo.
                            mLGRitBanner = parseList("lg_rit_banner", adRitConfig, mLGRitBanner);
                            mLGRitReward = parseList("lg_rit_reward", adRitConfig, mLGRitReward);
                            mLGRitRewardAgain = parseList("lg_rit_reward_again", adRitConfig, mLGRitRewardAgain);
                            mLGRitInterstitial = parseList("lg_rit_interstial", adRitConfig, mLGRitInterstitial);
                            mLGRitNative = parseList("lg_rit_native", adRitConfig, mLGRitNative);
                        } else {
                            LogUtils.log(TAG, " ad rit config is null");
                        }
                        //广告rit备用相关配置
                        JSONObject adBackUpConfig = adTopConfig.optJSONObject("ad_backup_rit_config");
                        if (adBackUpConfig != null) {
                            // optString falls back to the current value, so an absent key keeps
                            // the resource or previous fallback id.
                            mLGRitFallbackBanner = adBackUpConfig.optString("lg_rit_banner_backup", mLGRitFallbackBanner);
                            mLGRitFallbackReward = adBackUpConfig.optString("lg_rit_reward_backup", mLGRitFallbackReward);
                            mLGRitFallbackInterstitial = adBackUpConfig.optString("lg_rit_interstial_backup", mLGRitFallbackInterstitial);
                            mLGRitFallbackNative = adBackUpConfig.optString("lg_rit_native_backup", mLGRitFallbackNative);
                        } else {
                            LogUtils.log(TAG, " ad backup config is null");
                        }
                        JSONObject adCacheCheckConfig = adTopConfig.optJSONObject("ad_cache_check_config");
                        if (adCacheCheckConfig != null) {

                            // The timeout is read from the cache-check object rather than a
                            // separate section, so it is only updated when ad_cache_check_config
                            // exists.
                            mLGAdTimeout = adCacheCheckConfig.optInt("lg_ad_timeout", mLGAdTimeout);
                            mLGAdCacheCheckTimeMin = adCacheCheckConfig.optInt("lg_ad_cache_check_time_min", mLGAdCacheCheckTimeMin);
                            mLGAdCacheCheckTimeMax = adCacheCheckConfig.optInt("lg_ad_cache_check_time_max", mLGAdCacheCheckTimeMax);
                            mLGAdCacheCheckIncrementalTime = adCacheCheckConfig.optInt("lg_ad_cache_check_incremental_time", mLGAdCacheCheckIncrementalTime);
                        } else {
                            LogUtils.log(TAG, " ad cache check config is null");
                        }
                    } else {
                        LogUtils.log(TAG, " ad config is null");
                    }
                } else {
                    LogUtils.log(TAG, "config is null");
                }
            } catch (Throwable e) {
                LogUtils.log(TAG, "parse init config failure \n" + Log.getStackTraceString(e));
            }
            // Runs outside the try block so the id list and size maps always reflect the current
            // raw strings, even after a partial parse.
            updateBannerRitInfo();
            initAbGroup();
            printDebugLog("final ad config result \n");
        }

        /**
         * 横幅ritId后台下配置的格式：xxxxx_width_height,以下划线分割
         */
        private void updateBannerRitInfo() {
            // An empty or null raw list leaves mLGRitIdBanner as it was. Otherwise it is rebuilt
            // from scratch, and entries that fail to split are dropped. For example, ["a_640_100",
            // "bad"] yields ids ["a"] with width 640 and height 100.
            if (mLGRitBanner != null && mLGRitBanner.size() > 0) {
                List<String> ritIds = new ArrayList<>();
                for (String ritSplitStr : mLGRitBanner) {
                    BannerRitConfig ritConfig = parseBannerRit(ritSplitStr);
                    if (ritConfig != null && ritConfig.rit != null && ritConfig.rit.length() > 0) {

                        ritIds.add(ritConfig.rit);

                        mBannerRitWidth.put(ritConfig.rit, ritConfig.width);
                        mBannerRitHeight.put(ritConfig.rit, ritConfig.height);
                    }
                }
                mLGRitIdBanner = ritIds;
            }

            // Splits the fallback banner the same way. If the string lacks two underscores or is
            // null, parseBannerRit returns null and the previous fallback id stays.
            BannerRitConfig fallbackConfig = parseBannerRit(mLGRitFallbackBanner);
            if (fallbackConfig != null && fallbackConfig.rit != null && fallbackConfig.rit.length() > 0) {
                mLGRitFallbackRitBanner = fallbackConfig.rit;

                mBannerRitWidth.put(fallbackConfig.rit, fallbackConfig.width);
                mBannerRitHeight.put(fallbackConfig.rit, fallbackConfig.height);
            }
        }

        private BannerRitConfig parseBannerRit(String ritSplitStr) {
            try {
                // Only the first three underscore-separated parts are used. A null string or fewer
                // than three parts throws, and the catch below turns that into a null result. For
                // example, "r_320_50" gives rit "r", width 320 and height 50. Extra parts such as
                // "r_320_50_x" are ignored.
                String[] values = ritSplitStr.split("_");
                BannerRitConfig ritConfig = new BannerRitConfig();
                ritConfig.rit = values[0];
                // A non-numeric size is converted with 0 passed as the fallback, so the entry is
                // still kept with that size.
                ritConfig.width = SafeConvertUtils.convertToInt(values[1], 0);
                ritConfig.height = SafeConvertUtils.convertToInt(values[2], 0);
                return ritConfig;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }

        private void printDebugLog(String header) {
            // The whole dump is built only when debug logging is on, so release builds skip the
            // string work.
            if (LogUtils.isDebug) {
                StringBuilder sb = new StringBuilder(header);
                sb.append("mAbGroup=").append(mAbGroup).append("\n");
                sb.append("mLGRitBanner=").append(mLGRitBanner).append("\n");
                sb.append("mLGRitIdBanner=").append(mLGRitIdBanner).append("\n");
                sb.append("mBannerRitWidth=").append(mBannerRitWidth).append("\n");
                sb.append("mBannerRitHeight=").append(mBannerRitHeight).append("\n");
                sb.append("mLGRitReward=").append(mLGRitReward).append("\n");
                sb.append("mLGRitRewardAgain=").append(mLGRitRewardAgain).append("\n");
                sb.append("mLGRitInterstitial=").append(mLGRitInterstitial).append("\n");
                sb.append("mLGRitNative=").append(mLGRitNative).append("\n");
                sb.append("mLGRitFallbackBanner=").append(mLGRitFallbackBanner).append("\n");
                sb.append("mLGRitFallbackRitBanner=").append(mLGRitFallbackRitBanner).append("\n");
                sb.append("mLGRitFallbackReward=").append(mLGRitFallbackReward).append("\n");
                sb.append("mLGRitFallbackInterstitial=").append(mLGRitFallbackInterstitial).append("\n");
                sb.append("mLGRitFallbackNative=").append(mLGRitFallbackNative).append("\n");
                sb.append("mLGAdTimeout=").append(mLGAdTimeout).append("\n");
                sb.append("mLGAdCacheCheckTimeMin=").append(mLGAdCacheCheckTimeMin).append("\n");
                sb.append("mLGAdCacheCheckTimeMax=").append(mLGAdCacheCheckTimeMax).append("\n");
                sb.append("mLGAdCacheCheckIncrementalTime=").append(mLGAdCacheCheckIncrementalTime).append("\n");
                LogUtils.log(TAG, sb.toString());
            }
        }

        /**
         * Once the key exists, the previous list is discarded even if the value is not an array,
         * in which case the result is an empty list. An absent key returns defaultValue unchanged.
         * Empty elements are skipped, and optString turns non-string elements into their string
         * form.
         */
        private List<String> parseList(String targetVaule, JSONObject config, List<String> defaultValue) {
            if (config != null && config.has(targetVaule)) {
                defaultValue = new ArrayList<>();
                try {
                    JSONArray array = config.optJSONArray(targetVaule);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            String value = array.optString(i, "");
                            if (value != null && value.length() > 0) {
                                defaultValue.add(value);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // ignored, keep what was parsed so far
                }
            }
            return defaultValue;
        }

        /**
         * Always returns a non-null list. A missing resource, a lookup that throws, or an array of
         * only empty strings all yield an empty list.
         */
        private List<String> parseListFromResource(String target) {
            List<String> ritIds = new ArrayList<>();
            try {
                String[] array = ResourceUtils.getStringArray(target, null);
                if (array != null && array.length > 0) {
                    for (String ritSplitStr : array) {
                        if (ritSplitStr != null && ritSplitStr.length() > 0) {
                            ritIds.add(ritSplitStr);
                        }
                    }
                }
            } catch (Throwable e) {
                // ignored, missing resource yields an empty list
            }
            return ritIds;
        }
    }
}
