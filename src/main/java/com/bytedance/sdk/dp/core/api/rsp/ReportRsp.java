package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.ReportModel;
import com.bytedance.sdk.dp.net.api.BaseRsp;

import java.util.List;

/**
 * 举报接口返回结果
 */
public class ReportRsp extends BaseRsp<List<ReportModel>> {
}
