/*
 * Collects key-value pairs through chained put calls and copies them into a JSONObject on build or
 * toString.
 */
package com.bytedance.bytewebview.nativerender.component.video.util;

import android.support.v4.util.ArrayMap;

import com.bytedance.bytewebview.nativerender.WebXLogger;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    public static final String TAG = "JsonBuilder";

    public Map<String, Object> params = new ArrayMap<>();

    public JSONObject json = new JSONObject();


    public JsonBuilder() {
    }

    public JsonBuilder put(String key, Object param) {
        this.params.put(key, param);
        return this;
    }


    @Override
    public String toString() {
        return build().toString();
    }

    /**
     * Entries are copied into the same json field each time, so repeated builds return one shared
     * object that keeps earlier keys. A JSONException is logged and stops the copy, skipping the
     * remaining entries.
     */
    public JSONObject build() {
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        try {
            for (Map.Entry<String, Object> entry : entries) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            WebXLogger.logError(TAG, e);
        }
        return json;
    }
}
