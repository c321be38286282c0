/*
 * Collects ad-network app entries and their rit groups from the "ad_config.adn_apps" array of a
 * response into two static lists that callers read through the getters. parse walks each app
 * object, stores an AdnApps for it, then adds every element of that app's "rits" array to the one
 * shared Rits list, so a Rits entry does not record which app it came from. Each call appends
 * without clearing, so parsing twice keeps both sets.
 */
package com.ss.union.game.sdk.core.base.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdnCheckConfigManager {

    /**
     * One entry per element of adn_apps, in array order, including elements that are not objects.
     */
    private static final List<AdnApps> sAdnApps = new ArrayList<>();
    private static final List<Rits> sRits = new ArrayList<>();


    /**
     * A null argument or a missing ad_config or adn_apps leaves both lists unchanged.
     */
    public static void parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        JSONObject adConfigObj = jsonObject.optJSONObject("ad_config");
        if (null == adConfigObj) {
            return;
        }

        JSONArray adnAppsJSONArray = adConfigObj.optJSONArray("adn_apps");
        if (adnAppsJSONArray == null) {
            return;
        }
        for (int i = 0; i < adnAppsJSONArray.length(); i++) {
            JSONObject adnAppsJSONObject = adnAppsJSONArray.optJSONObject(i);
            // Built and added before the null check, so a non-object element still yields a
            // default entry (type 0, null id); only its rits are skipped.
            AdnApps adnApps = AdnApps.parse(adnAppsJSONObject);
            sAdnApps.add(adnApps);
            if (adnAppsJSONObject == null) {
                continue;
            }
            JSONArray ritsJSONArray = adnAppsJSONObject.optJSONArray("rits");
            if (ritsJSONArray == null) {
                continue;
            }
            for (int j = 0; j < ritsJSONArray.length(); j++) {
                JSONObject ritsJSONObject = ritsJSONArray.optJSONObject(j);
                Rits rits = Rits.parse(ritsJSONObject);
                sRits.add(rits);
            }
        }

    }

    /**
     * Returns the static list itself, so a caller's changes are seen by every later reader.
     */
    public static List<AdnApps> getAdnApps() {
        return sAdnApps;
    }

    public static List<Rits> getRits() {
        return sRits;
    }

    public static class AdnApps {
        public int adnType;
        public String adnAppId;

        public static AdnApps parse(JSONObject adnAppsJSONObject) {
            AdnApps adnApps = new AdnApps();
            if(adnAppsJSONObject == null){
                return adnApps;
            }
            // A missing adn_type gives 0 and a missing adn_app_id gives an empty string.
            adnApps.adnType = adnAppsJSONObject.optInt("adn_type", 0);
            adnApps.adnAppId = adnAppsJSONObject.optString("adn_app_id", "");
            return adnApps;
        }
    }

    public static class Rits {
        public List<String> rit = new ArrayList<>();
        public int adType;

        public static Rits parse(JSONObject adRitsJSONObject) {
            Rits rits = new Rits();
            if(adRitsJSONObject == null){
                return rits;
            }
            JSONArray ritJSONArray = adRitsJSONObject.optJSONArray("rit");
            if (ritJSONArray != null) {
                for (int i = 0; i < ritJSONArray.length(); i++) {
                    // Each element is taken through optString, so a numeric rit such as 123 is
                    // stored as the text "123".
                    rits.rit.add(ritJSONArray.optString(i));
                }
            }
            // optInt with no fallback gives 0 when ad_type is absent or not numeric.
            rits.adType = adRitsJSONObject.optInt("ad_type");
            return rits;
        }
    }
}
