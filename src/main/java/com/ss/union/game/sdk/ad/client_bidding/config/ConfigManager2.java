/*
 * Holds the client-bidding configuration as static state shared by the adapters. parseConfig reads
 * a JSON string into a timeout, a list of network configs and a list of rit groups; getRits and
 * getTimeout serve the banner adapter during loads, and initAdns initializes each configured
 * network. parseConfig must run before initAdns and getRits for them to see any entries, and each
 * call appends to the lists without clearing earlier ones. Parsing, lookup and timeout reads are
 * synchronized on the class; initAdns is not.
 */
package com.ss.union.game.sdk.ad.client_bidding.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager2 {

    private static final List<CBAdnConfigBean> adnConfigs = new ArrayList<>();
    private static final List<CBAdRitBean> ritConfigs = new ArrayList<>();
    /**
     * Load timeout in milliseconds, kept at 2000 unless the "sys" object carries a "timeout" key.
     */
    private static long timeout = 2000L;

    public static synchronized void parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            log("parse json fail, json is empty");
            return;
        }
        // On malformed JSON the error is logged, jsonObject stays null and no setting changes.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(configStr);
        } catch (Throwable e) {
            CBLog.logBiddingError("CBConfigManager", "parse json fail, json =", configStr, e);
        }
        if (jsonObject != null) {
            //out time config:
            JSONObject timeOutJson = jsonObject.optJSONObject("sys");
            if (timeOutJson != null && timeOutJson.has("timeout")) {
                // optLong falls back to the current timeout if the value is not a number.
                timeout = timeOutJson.optLong("timeout", ConfigManager2.timeout);
            } else {
                log("parse out time config fail , use default time = " + ConfigManager2.timeout);
            }

            //adn config:
            JSONArray adnConfigJsonArray = jsonObject.optJSONArray("adn_infos");
            if (adnConfigJsonArray != null && adnConfigJsonArray.length() > 0) {
                for (int i = 0; i < adnConfigJsonArray.length(); i++) {
                    JSONObject adnConfigJson = adnConfigJsonArray.optJSONObject(i);
                    // Entries that fail to parse are logged and skipped; the rest are appended in
                    // array order.
                    CBAdnConfigBean adnConfigBean = CBAdnConfigBean.parse(adnConfigJson);
                    if (adnConfigBean != null) {
                        adnConfigs.add(adnConfigBean);
                    } else {
                        log("parse adnInfos fail , " + adnConfigJson);
                    }
                }
            } else {
                log("parse adnInfos fail , adnInfos list is empty");
            }
            //rit config:
            JSONArray ritConfigJsonArray = jsonObject.optJSONArray("rit_infos");
            if (ritConfigJsonArray != null && ritConfigJsonArray.length() > 0) {
                for (int i = 0; i < ritConfigJsonArray.length(); i++) {
                    JSONObject ritConfigJson = ritConfigJsonArray.optJSONObject(i);
                    CBAdRitBean ritConfig = CBAdRitBean.parse(ritConfigJson);
                    if (ritConfig != null) {
                        ritConfigs.add(ritConfig);
                    } else {
                        log("parse adnInfos fail , " + ritConfigJson);
                    }
                }
            } else {
                log("parse adnInfos fail , adnInfos list is empty");
            }
        } else {
            log("parse adn config fail response is null");
        }
    }

    /**
     * Returns the adn_rits list of the first group whose ohayoo_rit_id equals slotId, as the
     * group's own list rather than a copy; with no match or a null slotId a new empty list is
     * returned.
     */
    public static synchronized List<CBAdRitBean.Rit> getRits(String slotId) {
        if (ritConfigs != null) {
            for (CBAdRitBean ritConfig : ritConfigs) {
                if (ritConfig != null && slotId != null && slotId.equals(ritConfig.ohayoo_rit_id)) {
                    return ritConfig.adn_rits;
                }
            }
        }
        return new ArrayList<>();
    }

    public static synchronized long getTimeout() {
        return timeout;
    }

    public static void initAdns() {
        for (CBAdnConfigBean adnConfig : adnConfigs) {
            if (adnConfig != null && adnConfig.adn_type != null) {
                log("start init adn " + adnConfig.adn_type.adnName);
                // Personal ads are on unless the mediation config's personal-ads type is "0"; the
                // flag is set on the bean just before init so each network's init reads the
                // current setting.
                adnConfig.isOpenPersonalAds = !"0".equals(AdConfigManager.getPersonalAdsType());
                adnConfig.adn_type.init(GlobalApplicationUtils.getContext(), adnConfig);
            }
        }
    }

    private static void log(String msg) {
        CBLog.logBidding("CBConfigManager", "", msg);
    }
}
