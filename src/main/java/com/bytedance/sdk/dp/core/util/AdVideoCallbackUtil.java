package com.bytedance.sdk.dp.core.util;

import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.model.Feed;

import java.util.Map;

/**
 * Fills the map handed to the host's ad listener (IDPAdListener) with the ad's facts.
 */
public class AdVideoCallbackUtil {

    public static void addCallbackParams(Map<String, Object> map, AdKey key, IDPAd ad, Feed feed) {
        addCallbackParams(map, key == null ? null : key.getCodeId(), ad);
        if (map != null && feed != null) {
            map.put("group_id", feed.getGroupId());
            map.put("req_id", feed.getReqId());
        }
    }

    public static void addCallbackParams(Map<String, Object> map, String codeId, IDPAd ad) {
        if (map == null) {
            return;
        }
        map.put("ad_id", codeId);
        if (ad != null) {
            map.put("request_id", ad.getRequestId());
            map.put("ad_title", ad.getTitle());
        }
    }

    public static void addTotalDuration(long duration, Map<String, Object> map) {
        if (map != null) {
            map.put("total_duration", duration);
        }
    }

    public static void addCurrentDuration(long duration, Map<String, Object> map) {
        if (map != null) {
            map.put("current_duration", duration);
        }
    }
}
