package com.bytedance.ies.xbridge.utils;

import com.bytedance.ies.xbridge.XReadableArray;
import com.bytedance.ies.xbridge.XReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class XReadableJSONUtils {
    private XReadableJSONUtils() {
    }

    public static JSONObject xReadableMapToJSONObject(XReadableMap map) {
        if (map == null) {
            return new JSONObject();
        }
        return mapToJSONObject(map.toMap());
    }

    public static JSONArray xReadableArrayToJSONArray(XReadableArray array) {
        JSONArray json = new JSONArray();
        if (array == null) {
            return json;
        }
        for (Object item : array.toList()) {
            json.put(wrap(item));
        }
        return json;
    }

    public static JSONObject mapToJSONObject(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), wrap(entry.getValue()));
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof XReadableMap) {
            return xReadableMapToJSONObject((XReadableMap) value);
        }
        if (value instanceof Map) {
            return mapToJSONObject((Map<String, Object>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<Object>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        return value;
    }
}
