package com.ss.union.game.sdk.core.base.third.entity;

import org.json.JSONObject;

/**
 * 抖音实名校验结果
 */
public class DyRealNameEntity {
    public boolean isRealName;
    public boolean isAdult;

    public void parse(JSONObject result) {
        if (result == null) {
            return;
        }
        isRealName = result.optBoolean("is_real_name");
        isAdult = result.optBoolean("is_adult");
    }
}
