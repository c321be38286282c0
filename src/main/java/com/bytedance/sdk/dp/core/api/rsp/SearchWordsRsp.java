package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

import org.json.JSONObject;

public class SearchWordsRsp extends BaseRsp<JSONObject> {
}
