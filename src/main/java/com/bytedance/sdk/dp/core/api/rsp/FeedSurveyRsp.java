package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

import org.json.JSONObject;

/**
 * 信息流问卷接口返回结果
 */
public class FeedSurveyRsp extends BaseRsp<JSONObject> {
}
