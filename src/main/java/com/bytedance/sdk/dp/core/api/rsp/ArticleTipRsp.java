/*
 * Response type that fixes BaseRsp's type parameter to ArticleTip and adds no members.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.ArticleTip;
import com.bytedance.sdk.dp.net.api.BaseRsp;

public class ArticleTipRsp extends BaseRsp<ArticleTip> {

}
