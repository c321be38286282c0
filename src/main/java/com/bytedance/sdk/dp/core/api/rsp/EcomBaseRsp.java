package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

/**
 * An e-commerce answer: the common fields, and its "data" object as {@link #dataSource} for the subclass to read.
 */
public class EcomBaseRsp<T> extends BaseRsp<T> {
    protected JSONObject dataSource;

    public EcomBaseRsp(String jsonStr) {
        JSONObject json = JSON.build(jsonStr);
        if (json != null) {
            parseComm(json);
            dataSource = JSON.getJsonObject(json, "data");
        }
    }
}
