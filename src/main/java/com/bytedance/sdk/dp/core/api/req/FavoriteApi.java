package com.bytedance.sdk.dp.core.api.req;

import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.FavoriteInvalidRsp;
import com.bytedance.sdk.dp.core.api.rsp.FavoriteListRsp;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's favourite (liked) videos: a page of them, and clearing the ones that are no longer available.
 */
public class FavoriteApi {

    public static void getFavoriteList(int offset, int count, IApiCallback<FavoriteListRsp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        DramaApi.request(ApiUrl.favoriteList(), params, new DramaApi.Parser<FavoriteListRsp>() {
            @Override
            public FavoriteListRsp parse(JSONObject json) {
                FavoriteListRsp rsp = new FavoriteListRsp();
                rsp.parseComm(json);
                rsp.setHasMore(JSON.getBoolean(json, "has_more"));
                rsp.setOffset(JSON.getInt(json, "offset"));
                List<Feed> feeds = new ArrayList<>();
                JSONArray arr = JSON.getJsonArray(json, "data");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.optJSONObject(i);
                        if (item != null) {
                            feeds.add(FeedApi.parseFeed(item));
                        }
                    }
                }
                rsp.setData(feeds);
                return rsp;
            }
        }, callback);
    }

    public static void clearInvalid(List<Long> groupIds, IApiCallback<FavoriteInvalidRsp> callback) {
        JSONArray ids = new JSONArray();
        if (groupIds != null) {
            for (Long id : groupIds) {
                ids.put(id);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("group_ids", ids.toString());
        DramaApi.request(ApiUrl.favoriteClearInvalid(), params, new DramaApi.Parser<FavoriteInvalidRsp>() {
            @Override
            public FavoriteInvalidRsp parse(JSONObject json) {
                FavoriteInvalidRsp rsp = new FavoriteInvalidRsp();
                rsp.parseComm(json);
                JSONObject data = JSON.getJsonObject(json, "data");
                rsp.setCleanCount(JSON.getInt(data, "clean_count"));
                rsp.setFailCount(JSON.getInt(data, "fail_count"));
                JSONArray failed = JSON.getJsonArray(data, "fail_group_ids");
                if (failed != null) {
                    for (int i = 0; i < failed.length(); i++) {
                        rsp.addFailGroupId(failed.optLong(i));
                    }
                }
                return rsp;
            }
        }, callback);
    }
}
