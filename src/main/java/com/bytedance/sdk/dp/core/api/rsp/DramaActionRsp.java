/*
 * Response type that fixes BaseRsp's type parameter to String and adds no members.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

public class DramaActionRsp extends BaseRsp<String> {
}
