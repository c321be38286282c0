/*
 * Compares a detected network result with the app ids and ad unit ids in AdnCheckConfigManager. It
 * sends an "ohayoo_sdk_adn_scan" event through PageStater when they do not match. For Pangle, both
 * the app id and the unit id are checked. For the other networks, only the unit id is checked.
 * report always signals success afterwards, so the caching layer records every result it passes
 * here, whether or not an event was sent.
 */
package com.ss.union.game.sdk.core.base.adn_check.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetType;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdType;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheckReport;
import com.ss.union.game.sdk.core.base.config.AdnCheckConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class AdnRitIdReportImpl implements IAdnCheckReport<RitIdCheckResult> {
    /**
     * Static flags shared by all instances. They are reset at the start of each reportEvent and
     * read after the scan.
     */
    private static boolean appIdIsEqual = false;
    private static boolean ritIdIsEqual = false;

    @Override
    public void report(RitIdCheckResult result, AdnReportCallback adnReportCallback) {
        //上报方法
        reportEvent(result);
        // Called whether or not an event was sent, and also after reportEvent swallows an
        // exception.
        adnReportCallback.onSuccess();
    }

    //上报到数据平台
    private void reportEvent(RitIdCheckResult result) {
        try {
            appIdIsEqual = false;
            ritIdIsEqual = false;
            Map<String, String> map = new HashMap<String, String>();
            // Only config entries whose numeric network code maps to the result's network are
            // examined. If none match, ritIdIsEqual stays false and the event carries only the
            // name and format.
            for (AdnCheckConfigManager.AdnApps adnApps : AdnCheckConfigManager.getAdnApps()) {
                if (isAdnTypeMatch(result.adNetInfo.adnType, adnApps.adnType)) {
                    if (result.adNetInfo.adnType == AdNetType.Pangle) {
                        // App id check, for Pangle only. An empty id records "", a different id
                        // records the detected id, and an equal id sets appIdIsEqual.
                        if (TextUtils.isEmpty(result.adNetInfo.appId)) {
                            map.put("Third_ADN_Ad_AppID", "");
                        } else {
                            if (!result.adNetInfo.appId.equals(adnApps.adnAppId)) {
                                map.put("Third_ADN_Ad_AppID", result.adNetInfo.appId);
                            } else {
                                appIdIsEqual = true;
                            }
                        }
                    }
                    // Scans every rit group and does not stop at the first match. A group with no
                    // ids, or a result with an empty unit id, writes an empty unit id. Otherwise
                    // the id is looked up only in groups whose ad type code maps to the result's
                    // ad type.
                    for (AdnCheckConfigManager.Rits rits : AdnCheckConfigManager.getRits()) {
                        if (rits.rit.size() <= 0 || TextUtils.isEmpty(result.ritId)) {
                            map.put("Third_ADN_Ad_UnitID", "");
                        } else {
                            if (isAdTypeMatch(result.adType, rits.adType)) {
                                for (String id : rits.rit) {
                                    if (result.ritId.equals(id)) {
                                        ritIdIsEqual = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // With no match, the detected unit id overwrites any empty value that an
                    // earlier group wrote.
                    if (!ritIdIsEqual) {
                        map.put("Third_ADN_Ad_UnitID", result.ritId);
                    }
                }
            }
            if (result.adNetInfo.adnType == AdNetType.Pangle) {
                // Example for Pangle: the app id equals the config value but the unit id "123" is
                // absent. ritIdIsEqual is false, so an event is sent with the unit id "123", the
                // app id blanked to "", and the name and format.
                if (!ritIdIsEqual || !appIdIsEqual) {
                    reportAdnInfos(result, map);
                    if (appIdIsEqual) {
                        map.put("Third_ADN_Ad_AppID", "");
                    }
                    if (ritIdIsEqual) {
                        map.put("Third_ADN_Ad_UnitID", "");
                    }
                    PageStater.onEvent("ohayoo_sdk_adn_scan", map);
                }
            } else {
                // For other networks the event is sent only when the unit id was not found, and it
                // has no app id field.
                if (!ritIdIsEqual) {
                    reportAdnInfos(result, map);
                    PageStater.onEvent("ohayoo_sdk_adn_scan", map);
                }
            }
        } catch (Exception e) {
        }
    }

    private void reportAdnInfos(RitIdCheckResult result, Map<String, String> map) {
        // The display name is looked up from the enum's name(). Names other than the three handled
        // become "".
        map.put("Third_ADN_Name", convertAdnTypeToChinese(result.adNetInfo.adnType.name()));
        map.put("Third_ADN_format", result.adType.name());
    }

    /**
     * Config network codes 1, 2 and 5 map to Pangle, GDT and KS. Any other code never matches.
     */
    private boolean isAdnTypeMatch(AdNetType adNetType, int adnType) {
        if (adnType == 1 && adNetType == AdNetType.Pangle) {
            return true;
        } else if (adnType == 2 && adNetType == AdNetType.GDT) {
            return true;
        } else if (adnType == 5 && adNetType == AdNetType.KS) {
            return true;
        }
        return false;
    }

    /**
     * Config ad type codes 2, 4, 5 and 10 map to banner, interstitial, reward and
     * interstitialfull. Any other code never matches.
     */
    private boolean isAdTypeMatch(AdType currentAdType, int adType) {
        if (adType == 2 && currentAdType == AdType.banner) {
            return true;
        } else if (adType == 4 && currentAdType == AdType.interstitial) {
            return true;
        } else if (adType == 5 && currentAdType == AdType.reward) {
            return true;
        } else if (adType == 10 && currentAdType == AdType.interstitialfull) {
            return true;
        }
        return false;
    }

    //转中文
    private String convertAdnTypeToChinese(String adnType) {
        if ("Pangle".equals(adnType)) {
            return "穿山甲";
        } else if ("GDT".equals(adnType)) {
            return "优量汇";
        } else if ("KS".equals(adnType)) {
            return "快手";
        }
        return "";
    }
}
