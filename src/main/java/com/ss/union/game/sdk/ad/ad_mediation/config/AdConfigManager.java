/*
 * Holds ad settings that init reads once from app resources and exposes them through static
 * getters. It also maintains adData, a JSON array of name/value objects, into which the game
 * adapter did and the personal ads type are merged by name. The personal ads type is also
 * persisted through SPUtils, so the next init merges the saved choice again. Two methods push
 * values straight into the mediation SDK instead of storing them here.
 */
package com.ss.union.game.sdk.ad.ad_mediation.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：广告相关配置管理
 */
public class AdConfigManager {
    private static boolean paid;

    /**
     * 是否使用TextureView
     */
    private static boolean useTextureView;

    /**
     * 是否允许在屏幕锁定时展示页面
     */
    private static boolean allowShowOnLockScreen;

    /**
     * 是否允许显示通知
     */
    private static boolean allowShowNotify;


    private static String adData;

    private static String keywords;

    private static int[] directDownloadNetworkTypes;


    /**
     * Any failure while reading is logged and swallowed, leaving fields not yet assigned at their
     * previous values. The saved personal ads type is merged only after adData has been read,
     * because reading adData afterwards would replace the merged item.
     */
    public static void init() {
        try {
            paid = ResourceUtils.getBoolean("lg_ad_paid", false);
            useTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", false);
            allowShowOnLockScreen = ResourceUtils.getBoolean("lg_ad_allow_show_page_when_screen_lock", false);
            allowShowNotify = ResourceUtils.getBoolean("lg_ad_allow_show_notify", true);
            adData = ResourceUtils.getString("lg_ad_data");
            keywords = ResourceUtils.getString("lg_ad_keywords");
            directDownloadNetworkTypes = ResourceUtils.getIntegerArray("lg_ad_direct_download_network_type", new int[0]);
            // 将已保存的个性化广告类型写入广告数据
            setPersonalAdsType(getPersonalAdsType());
        } catch (Throwable e) {
            AdLogger.log("LGAdConfigManager init Error " + Log.getStackTraceString(e));
        }
    }

    public static boolean isPaid() {
        return paid;
    }

    public static boolean isUseTextureView() {
        return useTextureView;
    }

    public static boolean isAllowShowOnLockScreen() {
        return allowShowOnLockScreen;
    }

    public static boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public static String getAdData() {
        return adData;
    }

    public static String getKeywords() {
        return keywords;
    }

    public static int[] getDirectDownloadNetworkTypes() {
        return directDownloadNetworkTypes;
    }

    /**
     * 设置游戏适配的did
     */
    public static void setGameAdapterDid(String adapterDid) {
        if (StringUtils.isEmpty(adapterDid)) {
            return;
        }
        putAdDataItem("game_adapter_did", adapterDid);
    }

    /**
     * Defaults to "-1" when nothing is saved; setPersonalAdsType ignores that value, so without a
     * saved choice no personal_ads_type item is added.
     */
    public static String getPersonalAdsType() {
        return SPUtils.getInstance().getString("lg_personal_ads_type", "-1");
    }

    public static void setPersonalAdsType(String personalAdsType) {
        // Only "1" and "0" are accepted; any other value, including null, leaves both adData and
        // the stored preference unchanged.
        if ("1".equals(personalAdsType) || "0".equals(personalAdsType)) {
            putAdDataItem("personal_ads_type", personalAdsType);
            SPUtils.getInstance().put("lg_personal_ads_type", personalAdsType);
        }
    }

    /**
     * Replaces the value of the item whose name matches, or appends a new item. If adData is empty
     * or not a valid JSON array, a fresh array is started and the old text is dropped. Example:
     * adData [{"name":"a","value":1}] with name "game_adapter_did" and value "d1" becomes
     * [{"name":"a","value":1},{"name":"game_adapter_did","value":"d1"}]; a second call with "d2"
     * rewrites that second item in place.
     */
    private static <T> void putAdDataItem(String name, T value) {
        JSONArray adDataArr = null;
        if (!StringUtils.isEmpty(adData)) {
            try {
                adDataArr = new JSONArray(adData);
            } catch (Throwable e) {
            }
        }
        if (adDataArr == null) {
            adDataArr = new JSONArray();
        }
        JSONObject item = null;
        for (int i = 0; i < adDataArr.length(); i++) {
            JSONObject tmp = adDataArr.optJSONObject(i);
            String tmpName = tmp.optString("name");
            if (name.equals(tmpName)) {
                item = tmp;
                break;
            }
        }
        if (item == null) {
            item = new JSONObject();
            adDataArr.put(item);
        }
        try {
            item.put("name", name);
            item.put("value", value);
        } catch (Throwable e) {
        }
        // adData is stored back as text, so each call parses the whole array again.
        adData = adDataArr.toString();
    }

    /**
     * 更新穿山甲的自定义数据
     */
    public static void updatePangleCustomData(String customData) {
        try {
            // Builds a config that carries only the Pangle option and hands it to the mediation
            // SDK; any exception is logged, not rethrown.
            GMPangleOption pangleOption = new GMPangleOption.Builder()
                    .setData(customData) // 穿山甲的自定义广告数据
                    .build();
            GMAdConfig adConfig = new GMAdConfig
                    .Builder()
                    .setPangleOption(pangleOption)
                    .build();
            GMMediationAdSdk.updatePangleConfig(adConfig);
        } catch (Exception e) {
            AdLogger.log("setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 更新开发者的Did
     */
    public static void updatePublisherDid(String did) {
        // An empty or null did is logged and not forwarded to the SDK.
        if (TextUtils.isEmpty(did)) {
            AdLogger.log("updateDidToMSdk did is null...");
            return;
        }
        GMMediationAdSdk.setPulisherDid(did);
    }
}
