package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

import org.json.JSONObject;

/**
 * Dislike 接口返回结果
 */
public class DislikeRsp extends BaseRsp<JSONObject> {
}
