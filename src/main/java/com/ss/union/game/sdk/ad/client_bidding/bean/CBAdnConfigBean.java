/*
 * Builds a network's app configuration from JSON, and logs and returns null when a required field
 * is missing or has the wrong type.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import org.json.JSONObject;

public class CBAdnConfigBean {

    public String adn_app_id;
    public String adn_app_key;
    /**
     * Starts as true and is not read from JSON, so it changes only if code sets it after parsing.
     */
    public boolean isOpenPersonalAds = true;
    public CBAdnType adn_type;

    public static CBAdnConfigBean parse(JSONObject json) {
        try {
            CBAdnConfigBean configBean = new CBAdnConfigBean();
            configBean.adn_app_id = json.getString("adn_app_id");
            // This key is optional: when it is absent the value becomes an empty string, unlike
            // adn_app_id and adn_type, whose absence fails the parse.
            configBean.adn_app_key = json.optString("adn_app_key", "");
            configBean.adn_type = CBAdnType.findByType(json.getInt("adn_type"));
            return configBean;
        } catch (Throwable throwable) {
            CBLog.logBiddingError("CBAdnConfigBean", "", "parse adn config fail ", throwable);
        }
        return null;
    }

    @Override
    public String toString() {
        return "ADNConfigBean{" +
                "adn_app_id='" + adn_app_id + '\'' +
                ", adn_app_key='" + adn_app_key + '\'' +
                ", adnType=" + adn_type +
                '}';
    }
}
