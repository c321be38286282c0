package com.bytedance.sdk.dp.core.util;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.dp.core.api.req.FeedApi;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the content the host got from the content API and hands to a page (Base64 of the items' JSON).
 */
public class ApiParamsUtil {

    private ApiParamsUtil() {
    }

    public static ApiParamsUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return the JSON text, or null where the data is not Base64
     */
    public String decode(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * @return the items of the data: one item, a list of items, or an object with a "data" list
     */
    public List<Feed> parse(String data) {
        String json = decode(data);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONArray arr = JSON.buildArr(json);
        JSONObject obj = null;
        if (arr == null) {
            obj = JSON.build(json);
            if (obj == null) {
                return null;
            }
            arr = JSON.getJsonArray(obj, "data");
        }
        List<Feed> list = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                add(list, arr.optJSONObject(i));
            }
        } else {
            add(list, obj);
        }
        return list;
    }

    private static void add(List<Feed> list, JSONObject item) {
        if (item == null) {
            return;
        }
        Feed feed = FeedApi.parseFeed(item);
        if (feed != null) {
            feed.setApiStream(true);
            feed.setFromUserId(JSON.getString(item, "from_user_id", null));
            feed.setFromUserType(JSON.getInt(item, "from_user_type"));
            list.add(feed);
        }
    }

    private static class Holder {
        static final ApiParamsUtil INSTANCE = new ApiParamsUtil();
    }
}
