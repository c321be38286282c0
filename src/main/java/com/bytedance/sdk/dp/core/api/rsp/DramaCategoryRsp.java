package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

import java.util.List;

public class DramaCategoryRsp extends BaseRsp<List<String>> {
}
