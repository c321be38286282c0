/*
 * Response type that fixes BaseRsp's type parameter to VideoM and adds no members.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.net.api.BaseRsp;

public class VideoModelRsp extends BaseRsp<VideoM> {
}
