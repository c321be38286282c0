/*
 * Response type that fixes BaseRsp's type parameter to a List of DramaDetail and adds no members.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.DramaDetail;
import com.bytedance.sdk.dp.net.api.BaseRsp;

import java.util.List;

public class DramaDetailRsp extends BaseRsp<List<DramaDetail>> {
}
