package com.bytedance.ies.xbridge.platform.web.inner;

import com.bytedance.ies.xbridge.XReadableArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReadableArrayImpl implements XReadableArray {
    private final JSONArray array;

    public ReadableArrayImpl(JSONArray array) {
        this.array = array != null ? array : new JSONArray();
    }

    @Override
    public int size() {
        return array.length();
    }

    @Override
    public List<Object> toList() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.opt(i)));
        }
        return list;
    }

    static Object unwrap(Object value) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return new ReadableMapImpl((JSONObject) value).toMap();
        }
        if (value instanceof JSONArray) {
            return new ReadableArrayImpl((JSONArray) value).toList();
        }
        return value;
    }
}
