/*
 * Response type that fixes BaseRsp's type parameter to AuthorBlockData and adds no members.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.AuthorBlockData;
import com.bytedance.sdk.dp.net.api.BaseRsp;

public class AuthorRelationRsp extends BaseRsp<AuthorBlockData> {
}
