package com.bytedance.ug.sdk.luckycat.api.pendant.model;

import org.json.JSONObject;

public class IncomeInfo {
    private final JSONObject data;

    private IncomeInfo(JSONObject data) {
        this.data = data;
    }

    public static IncomeInfo extract(JSONObject json) {
        return json == null ? null : new IncomeInfo(json);
    }
}
