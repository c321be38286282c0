package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

/**
 * The comment the server took or deleted: its id, text and time (s).
 */
public class AddCommentRsp extends BaseRsp<Object> {
    private String mCommentId;
    private String mCommentText;
    private long mCreateTime;

    public String getComment_id() {
        return mCommentId;
    }

    public void setComment_id(String commentId) {
        mCommentId = commentId;
    }

    public String getComment_text() {
        return mCommentText;
    }

    public void setComment_text(String commentText) {
        mCommentText = commentText;
    }

    public Long getCreate_time() {
        return mCreateTime;
    }

    public void setCreate_time(long createTime) {
        mCreateTime = createTime;
    }
}
