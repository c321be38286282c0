package com.bytedance.sdk.dp.core.api.rsp;

public class DeleteCommentRsp extends AddCommentRsp {
}
