/*
 * Part of the stand-in server (see StandInServer): the ohayoo game SDK's requests besides its distribution config
 * (which Routes serves): the show eCPM of a shown ad (the ad info the ad SDK handed over, read back with the server's
 * channel), the Douyin real-name check of a user (an auth code checks once), and the self-rendered fallback ad of a
 * type (data/diy_ads.json); the token SDK's passport account info and logout (a session token in X-Tt-Token).
 */
package standin;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class UnionRoutes {
    /** Douyin auth codes already spent */
    private static final Set<String> USED_CODES = ConcurrentHashMap.newKeySet();
    /** passport session tokens handed out and not logged out */
    private static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();

    private UnionRoutes() {
    }

    static void register(final StandInServer s) {
        // show eCPM (RewardVideoAdImpl, InterstitialFullAdWrapper, MediationBannerAd): ad_info is the JSON text of
        // {adn_name, slot_id, ecpm, ad_rit_type}; the answer's data.ad_info adds segment_id, channel, sub_channel
        s.route("/game_sdk/light_game/ad/show_ecpm", r -> {
            JSONObject info;
            try {
                info = new JSONObject(r.param("ad_info", ""));
            } catch (Exception e) {
                return fail(1001, "ad_info is not JSON");
            }
            if (info.optString("slot_id", "").isEmpty()) {
                return fail(1002, "slot_id missing");
            }
            info.put("segment_id", "").put("channel", "union").put("sub_channel", "");
            return StandInServer.ok(new JSONObject().put("ad_info", info));
        });
        // Douyin real-name check (AwemeRealNameValidator): code, optional user_id and token; a code checks once
        s.route("/game_sdk/light_game/identify_validate/aweme", r -> {
            String code = r.param("code", "");
            if (code.isEmpty()) {
                return fail(1001, "code missing");
            }
            if (!USED_CODES.add(code)) {
                return fail(1003, "code already used");
            }
            return StandInServer.ok(new JSONObject().put("is_real_name", true).put("is_adult", true));
        });
        // self-rendered fallback ad (DiyInterstitialLoader, DIYRewardDefaultAdLoad): ad_type interstitial|reward,
        // slot_id, package_name; data is the ad's material (DiyAdInfo.parse)
        s.route("/game_sdk/light_game/diy_ad/get", r -> {
            JSONObject ad = s.dataObject("diy_ads.json").optJSONObject(r.param("ad_type", ""));
            return ad == null ? fail(1004, "no ad of type " + r.param("ad_type", "")) : StandInServer.ok(ad);
        });
        // token SDK (TokenManager): account info keeps the session of the X-Tt-Token sent, or opens one; logout ends
        // the session sent and answers a new one
        s.route("/passport/account/info/v2/", r -> {
            String token = r.headers.get("x-tt-token");
            if (token == null || !SESSIONS.contains(token)) {
                token = newSession();
            }
            r.answerHeaders.put("X-Tt-Token", token);
            return StandInServer.ok(new JSONObject().put("session_key", token).put("scene", r.param("scene", "")));
        });
        s.route("/passport/user/logout/", r -> {
            if (!SESSIONS.remove(String.valueOf(r.headers.get("x-tt-token")))) {
                return StandInServer.fail(1005, "session expired");
            }
            r.answerHeaders.put("X-Tt-Token", newSession());
            return StandInServer.ok(new JSONObject().put("logout_from", r.param("logout_from", "")));
        });
    }

    /** a failure as this SDK's net client reads it: data.error_code and data.error_msg */
    private static JSONObject fail(int code, String message) throws org.json.JSONException {
        return new JSONObject().put("message", "error").put("data", new JSONObject().put("error_code", code).put("error_msg", message));
    }

    private static String newSession() {
        String token = "tt-" + java.util.UUID.randomUUID();
        SESSIONS.add(token);
        return token;
    }
}
