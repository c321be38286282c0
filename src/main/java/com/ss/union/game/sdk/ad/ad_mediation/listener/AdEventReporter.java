/*
 * Builds analytics events for the ad flow and sends them through PageStater. Most report methods
 * put an ad_action value, plus any error or extra fields, into a new map and pass it through
 * fillCommonParams. That method classifies the ad unit id against the normal lists and fallback
 * ids from LGOptAdConfigManager and adds the id, ad type, A/B group and debug flag. Regular events
 * go under "ohayoo_sdk_ad" and repeat-request events under "ohayoo_sdk_ad_repeat_click". The
 * classification methods are public, so callers can also ask whether an id is a normal, fallback
 * or other slot.
 */
package com.ss.union.game.sdk.ad.ad_mediation.listener;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：广告事件上报
 */
public class AdEventReporter {
    // 广告类型
    public static final String AD_TYPE_BANNER = "banner";
    /**
     * These type keys are also the values compared in isNormalRit and isFallbackRit, which
     * recognise only reward, interstitialfull, banner and native, so splash and fullScreen ids
     * always classify as type 3.
     */
    public static final String AD_TYPE_SPLASH = "splash";
    public static final String AD_TYPE_INTERSTITIAL_FULL = "interstitialfull";

    // 广告错误码及错误信息
    public static final int ERR_COMMON = -99999;
    /**
     * Error codes count down by one from ERR_COMMON at -99999; each MSG_ constant pairs with the
     * code of the same name, and ERR_UNKNOWN is paired with MSG_UNKNOWN_ERROR.
     */
    public static final int ERR_NO_FILL = -99998;
    public static final int ERR_UNKNOWN = -99997;
    public static final int ERR_SDK_NOT_INITIALIZED = -99996;
    public static final String MSG_SDK_NOT_INITIALIZED = "SDK未初始化";
    public static final int ERR_SDK_INIT_FAILED = -99995;
    public static final String MSG_SDK_INIT_FAILED = "SDK初始化失败";
    public static final int ERR_AD_ID_EMPTY = -99994;
    public static final String MSG_AD_ID_EMPTY = "传入广告位ID为空";
    public static final int ERR_AD_ID_EMPTY_NO_FALLBACK = -99993;
    public static final String MSG_AD_ID_EMPTY_NO_FALLBACK = "传入广告位ID为空且配置中原始、兜底广告位为空";
    public static final int ERR_ACTIVITY_NULL = -99992;
    public static final String MSG_ACTIVITY_NULL = "传入Activity为空";
    public static final int ERR_ACTIVITY_AND_TOP_NULL = -99991;
    public static final String MSG_ACTIVITY_AND_TOP_NULL = "传入的Activity为空，获取栈顶Activity为空";
    public static final int ERR_ALL_LOAD_FAILED = -99990;
    public static final String MSG_ALL_LOAD_FAILED = "all ad load failure";
    public static final int ERR_DIY_SHOW_FAILED = -99989;
    public static final String MSG_DIY_SHOW_FAILED = "diy ad show failure";
    public static final int ERR_BANNER_SIZE_INVALID = -99988;
    public static final String MSG_BANNER_SIZE_INVALID = "banner ad width or height is error";
    public static final String MSG_UNKNOWN_ERROR = "未知错误";

    public static final String DIY_RIT_ID_KEY = "lg_diy_rit_id";

    public static final String AD_TYPE_REWARD = "reward";
    public static final String AD_TYPE_FULL_SCREEN = "fullScreen";
    public static final String AD_TYPE_NATIVE = "native";

    public static void reportLoad(String ritId, String adType) {
        reportAction("ohayoo_ad_load", ritId, adType);
    }

    public static void reportLoadSuccess(String ritId, String adType) {
        reportAction("ohayoo_ad_load_success", ritId, adType);
    }

    public static void reportLoadCached(String ritId, String adType) {
        reportAction("ohayoo_ad_load_cached", ritId, adType);
    }

    /**
     * Same shape as reportAction but also carries the error code and message as strings, so
     * callers convert numeric codes themselves.
     */
    public static void reportLoadFailure(String ritId, String adType, String errorCode, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load_failure");
        params.put("ad_err_code", errorCode);
        params.put("ad_err_msg", errorMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * Shared body for events that carry nothing but the action name and the common fields.
     */
    private static void reportAction(String action, String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", action);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * Produces the same event that reportAction("ohayoo_ad_show", ...) would.
     */
    public static void reportShow(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    public static void reportShowSuccess(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show_success");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    public static void reportShowFailure(String ritId, String adType, String errorCode, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show_failure");
        params.put("ad_err_code", errorCode);
        params.put("ad_err_msg", errorMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    public static void reportClick(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_click");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    public static void reportClose(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_close");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    public static void reportComplete(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_complete");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * Reward fields are recorded as given, alongside the ad_reward_again value that
     * fillCommonParams adds for reward ads.
     */
    public static void reportRewarded(String ritId, String adType, String rewardName, String rewardAmount, String rewardVerified) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_rewarded");
        params.put("unit_ad_reward_name", rewardName);
        params.put("unit_ad_reward_amount", rewardAmount);
        params.put("unit_ad_reward_verified", rewardVerified);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    public static void reportLoadRepeatClick(String ritId, String adType) {
        reportRepeatClick("ohayoo_ad_load", ritId, adType);
    }

    public static void reportShowRepeatClick(String ritId, String adType) {
        reportRepeatClick("ohayoo_ad_show", ritId, adType);
    }

    /**
     * Reuses the action names of the load and show events under a separate event name, so repeats
     * are counted apart from real loads and shows.
     */
    private static void reportRepeatClick(String action, String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", action);
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(params, ritId, adType));
    }

    /**
     * Like reportShowRepeatClick, but adds the caller's numeric reason as a decimal string.
     */
    public static void reportShowRepeat(String ritId, String adType, int repeatReason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show");
        params.put("ad_repeat_reason", repeatReason + "");
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(params, ritId, adType));
    }

    public static void reportLoadRepeat(String ritId, String adType, int repeatReason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load");
        params.put("ad_repeat_reason", repeatReason + "");
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(params, ritId, adType));
    }

    /**
     * 广告请求事件
     */
    public static void reportRequest(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_request");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 参数检查
     */
    public static void reportParamCheck(String ritId, String adType, String errorCode, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_param_check");
        params.put("ad_err_code", errorCode);
        params.put("ad_err_msg", errorMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 广告请求加载
     */
    public static void reportRequestLoad(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_request_load");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 请求时无缓存
     */
    public static void reportRequestNoCache(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_request_no_cache");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 加载时无缓存
     */
    public static void reportLoadNoCache(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_no_cache");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 广告加载结果
     */
    public static void reportLoadResult(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_result");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 广告加载超时
     */
    public static void reportLoadTimeout(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_timeout");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * SDK加载失败
     */
    public static void reportSdkLoadFailure(String ritId, String adType, String errorCode, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_failure");
        params.put("ad_err_code", errorCode);
        params.put("ad_err_msg", errorMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 缓存检查
     */
    public static void reportCacheCheck(String ritId, String adType, int checkTime) {
        // Type "0" marks this check apart from the after-cache variant, which sends "1"; checkTime
        // is sent as a decimal string.
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_cache_check");
        params.put("ad_cache_check_time", checkTime + "");
        params.put("ad_cache_check_type", "0");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 缓存检查(缓存后)
     */
    public static void reportCacheCheckAfterCache(String ritId, String adType, int checkTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_cache_check");
        params.put("ad_cache_check_time", checkTime + "");
        params.put("ad_cache_check_type", "1");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * AB分组上报,不附带fillCommonParams的通用参数
     */
    public static void reportAbTest(String abTest) {
        // Skips fillCommonParams, so the event carries only the action and the given group, with
        // no unit id, ad type or debug flag.
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_ad_ab");
        params.put("ad_ab_type", abTest);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    /**
     * CPS 替换
     */
    public static void reportCpsReplaceRitId(String oldCodeId, String replaceCodeId, String adType) {
        // The common fields describe the old id, while the replacement is sent separately as
        // unit_ad_id_new; concatenation turns a null replacement into the text "null".
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_cps_replace_rit_id");
        params.put("unit_ad_id_new", replaceCodeId + "");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, oldCodeId, adType));
    }

    /**
     * GM包事件上报
     */
    public static void reportGmPackage(String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_gm_package");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, ritId, adType));
    }

    /**
     * 使用跳过券
     */
    public static void reportSkipCoupon(String oldCodeId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_use_skip_coupon");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, oldCodeId, adType));
    }


    /**
     * 激励广告是否为重复激励
     */
    public static String getRewardType(String ritId, String adType) {
        // Only the normal reward-again list is checked, so any other id, including a fallback one,
        // is reported as plain "reward".
        if (containsId(ritId, LGOptAdConfigManager.getInstance().getNormalRitRewardAgain())) {
            return "rewardAgain";
        }
        return "reward";
    }

    /**
     * 通过广告位ID，获取类型
     *
     * @return 1正常、2兜底、3其他
     */
    public static int getRitType(String ritId, String adType) {
        // Normal takes priority over fallback, so an id that is both in a normal list and the
        // fallback id is type 1. A null id, an id in neither, or an unrecognised adType gives 3.
        if (isNormalRit(ritId, adType)) {
            return 1;
        } else if (isFallbackRit(ritId, adType)) {
            return 2;
        }
        return 3;
    }

    /**
     * 是否为正常流程广告位ID
     */
    public static boolean isNormalRit(String ritId, String adType) {
        // For reward ads, an id counts as normal if it appears in either the reward list or the
        // reward-again list.
        if (AD_TYPE_REWARD.equals(adType)) {
            return containsId(ritId, LGOptAdConfigManager.getInstance().getNormalRitReward())
                    || containsId(ritId, LGOptAdConfigManager.getInstance().getNormalRitRewardAgain());
        } else if (AD_TYPE_INTERSTITIAL_FULL.equals(adType)) {
            return containsId(ritId, LGOptAdConfigManager.getInstance().getNormalRitInterstitial());
        } else if (AD_TYPE_BANNER.equals(adType)) {
            return containsId(ritId, LGOptAdConfigManager.getInstance().getNormalRitBanner());
        } else if (AD_TYPE_NATIVE.equals(adType)) {
            return containsId(ritId, LGOptAdConfigManager.getInstance().getNormalRitNative());
        }
        return false;
    }

    /**
     * 判断是否为兜底广告位
     */
    public static boolean isFallbackRit(String ritId, String adType) {
        // Each type has a single fallback id, compared by exact equality; a null ritId is never a
        // fallback.
        if (ritId != null) {
            if (AD_TYPE_REWARD.equals(adType)) {
                return ritId.equals(LGOptAdConfigManager.getInstance().getFallbackRitReward());
            } else if (AD_TYPE_INTERSTITIAL_FULL.equals(adType)) {
                return ritId.equals(LGOptAdConfigManager.getInstance().getFallbackRitInterstitial());
            } else if (AD_TYPE_BANNER.equals(adType)) {
                return ritId.equals(LGOptAdConfigManager.getInstance().getFallbackRitBanner());
            } else if (AD_TYPE_NATIVE.equals(adType)) {
                return ritId.equals(LGOptAdConfigManager.getInstance().getFallbackRitNative());
            }
        }
        return false;
    }

    /**
     * A null id or null list yields false instead of throwing.
     */
    private static boolean containsId(String ritId, List<String> origins) {
        if (ritId != null && origins != null) {
            for (String origin : origins) {
                if (ritId.equals(origin)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds fields to the given map and returns that same map. Example: ritId "X" in the normal
     * interstitial list with adType "interstitialfull" gives ad_rit_id_type "1" and unit_ad_id
     * "X", plus the type, A/B group and debug flag; an unlisted id gives type "3" and leaves
     * unit_ad_id out.
     */
    public static Map<String, String> fillCommonParams(Map<String, String> params, String ritId, String adType) {
        params.put("ad_rit_id_type", "" + getRitType(ritId,adType));
        // The id itself is sent only for normal or fallback slots; other ids show up only as type
        // 3.
        if (getRitType(ritId,adType) != 3) {
            params.put("unit_ad_id", ritId);
        }
        params.put("unit_ad_type", adType);
        params.put("ad_ab_type", LGOptAdConfigManager.getInstance().getABTestGroup());
        params.put("ad_debug_type", ConfigManager.AppConfig.isDebug() ? "1" : "0");
        // Only reward ads get ad_reward_again, set to "rewardAgain" or "reward".
        if (AD_TYPE_REWARD.equals(adType)) {
            params.put("ad_reward_again", getRewardType(ritId,adType));
        }
        return params;
    }
}
