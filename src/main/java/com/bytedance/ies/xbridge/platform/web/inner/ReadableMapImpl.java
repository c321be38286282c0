package com.bytedance.ies.xbridge.platform.web.inner;

import com.bytedance.ies.xbridge.XDynamic;
import com.bytedance.ies.xbridge.XReadableArray;
import com.bytedance.ies.xbridge.XReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableMapImpl implements XReadableMap {
    private final JSONObject json;

    public ReadableMapImpl(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public JSONObject getJSONObject() {
        return json;
    }

    @Override
    public boolean isNull(String name) {
        return json.isNull(name);
    }

    @Override
    public String getString(String name) {
        return json.optString(name, "");
    }

    @Override
    public int getInt(String name) {
        return json.optInt(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return json.optBoolean(name);
    }

    @Override
    public XReadableMap getMap(String name) {
        JSONObject value = json.optJSONObject(name);
        return value != null ? new ReadableMapImpl(value) : null;
    }

    @Override
    public XReadableArray getArray(String name) {
        JSONArray value = json.optJSONArray(name);
        return value != null ? new ReadableArrayImpl(value) : null;
    }

    @Override
    public XDynamic get(String name) {
        return json.has(name) ? new XDynamic(ReadableArrayImpl.unwrap(json.opt(name))) : null;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, ReadableArrayImpl.unwrap(json.opt(key)));
        }
        return map;
    }
}
