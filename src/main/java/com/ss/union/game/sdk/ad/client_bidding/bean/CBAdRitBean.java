/*
 * Parses one ad-slot mapping from JSON: an id, an ad type and a list of per-network slot entries,
 * each built by the nested Rit parser. A broken entry is logged and dropped. A missing or
 * malformed top-level field makes the whole parse log and return null, so callers must check for
 * null.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CBAdRitBean {

    public String ohayoo_rit_id;
    public int ad_type;
    public List<Rit> adn_rits;

    public static CBAdRitBean parse(JSONObject json) {
        try {
            CBAdRitBean ritInfoBean = new CBAdRitBean();
            // getString and getInt throw when the key is absent, which jumps to the catch and
            // yields null for the whole bean.
            ritInfoBean.ohayoo_rit_id = json.getString("ohayoo_rit_id");
            ritInfoBean.ad_type = json.getInt("ad_type");
            // The list is created before the array is read, so a returned bean never has a null
            // list, and an empty JSON array gives an empty list.
            ritInfoBean.adn_rits = new ArrayList<>();
            JSONArray rits = json.getJSONArray("adn_rits");
            for (int i = 0; i < rits.length(); i++) {
                Rit rit = Rit.parse(rits.getJSONObject(i));
                // Rit.parse returns null on failure, so one broken entry is skipped without
                // failing the bean; for example, three entries where the second lacks adn_rit_id
                // give a list of two.
                if (rit != null) {
                    ritInfoBean.adn_rits.add(rit);
                }
            }
            return ritInfoBean;
        } catch (Throwable throwable) {
            CBLog.logBiddingError("CBAdRitBean", "parse ADNRitInfoBean fail: ","" + json, throwable);
        }
        return null;
    }

    public static class Rit {

        public String adn_rit_id;
        public CBAdnType adnType;

        public static Rit parse(JSONObject json) {
            try {
                Rit rit = new Rit();
                // Both keys are required: if either adn_type or adn_rit_id is missing, the catch
                // logs and returns null.
                rit.adnType = CBAdnType.findByType(json.getInt("adn_type"));
                rit.adn_rit_id = json.getString("adn_rit_id");
                return rit;
            } catch (Throwable throwable) {
                CBLog.logBiddingError("CBAdRitBean.Rit", "parse rit fail: ","" + json, throwable);
            }
            return null;
        }

        @Override
        public String toString() {
            return "Rit{" +
                    "adn_rit_id='" + adn_rit_id + '\'' +
                    ", adnType=" + adnType +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ADNRitInfoBean{" +
                "ohayoo_rit_id='" + ohayoo_rit_id + '\'' +
                ", ad_type=" + ad_type +
                ", adn_rits=" + adn_rits +
                '}';
    }
}
