/*
 * Represents one category of cleanable items chosen by a negative type code, holding both the
 * child folders it inherits and a map of CleanAppCache objects keyed by string. getName turns the
 * code into a fixed display label. toJson writes the type and nests each cache object's JSON under
 * app_cache_list by the same key, and parse reverses this. The parcel form writes the group's
 * fields, the type, a count, then key and value pairs.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanType extends BaseCleanGroup implements Parcelable {
    private Map<String, CleanAppCache> appCacheItems = new HashMap<>();
    /**
     * Expected to hold one of the Type codes; optInt in parse yields 0 when the key is missing.
     */
    private int type;

    public CleanType() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public Map<String, CleanAppCache> getAppCacheItems() {
        return appCacheItems;
    }

    /**
     * Source-only annotation, so it leaves no trace at runtime and the codes are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int APK = -1;
        int LOG = -2;
        int CACHE = -3;
        int REMAIN = -4;
        int OTHERS = -5;
    }

    @Override
    public String getName() {

        switch (type) {
            case Type.APK:
                return "无用的安装包";
            case Type.LOG:
                return "广告垃圾";
            case Type.CACHE:
                return "应用缓存垃圾";
            case Type.REMAIN:
                return "卸载残留垃圾";
            case Type.OTHERS:
                return "系统盘垃圾";
        }

        // Any code outside Type, including 0, gets an empty label.
        return "";
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("type", type);
            JSONObject allAppCache = new JSONObject();
            for (Map.Entry<String, CleanAppCache> entry : appCacheItems.entrySet()) {
                // Each entry is guarded on its own, so one that throws, such as one with a null
                // value, is printed and left out while the rest are still written.
                try {
                    allAppCache.putOpt(entry.getKey(), entry.getValue().toJson());
                } catch (Exception e ) {
                    e.printStackTrace();
                }
            }
            jsonObject.putOpt("app_cache_list", allAppCache);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        type = jsonObject.optInt("type");
        JSONObject appCacheJson = jsonObject.optJSONObject("app_cache_list");
        if (appCacheJson != null && appCacheJson.length() > 0) {
            // Keys from the JSON replace entries with the same key already in the map; other
            // entries are kept.
            Iterator<String> keys = appCacheJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject itemJson = appCacheJson.optJSONObject(key);
                CleanAppCache appCache = new CleanAppCache();
                appCache.parse(itemJson);
                appCacheItems.put(key, appCache);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        // The count comes before the pairs so the Parcel constructor reads exactly that many keys
        // and values.
        dest.writeInt(appCacheItems.size());
        for (Map.Entry<String, CleanAppCache> entry : appCacheItems.entrySet()) {
            try {
                String key = entry.getKey();
                CleanAppCache value = entry.getValue();
                dest.writeString(key);
                dest.writeParcelable(value, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    CleanType(Parcel in) {
        super(in);
        this.type = in.readInt();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // The class loader comes from CleanAppCache so the value's CREATOR can be found when
            // it is recreated.
            CleanAppCache value = in.readParcelable(CleanAppCache.class.getClassLoader());
            appCacheItems.put(key, value);
        }
    }

    public static final Parcelable.Creator<CleanType> CREATOR = new Parcelable.Creator<CleanType>() {
        @Override
        public CleanType createFromParcel(Parcel source) {
            return new CleanType(source);
        }

        @Override
        public CleanType[] newArray(int size) {
            return new CleanType[size];
        }
    };
}
