/*
 * Follow-typed response that adds a status code to the success check.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.Follow;
import com.bytedance.sdk.dp.net.api.BaseRsp;

/**
 * 关注、取关返回结果
 */
public class FollowRsp extends BaseRsp<Follow> {
    private int mStatus;

    @Override
    public boolean isOk() {
        // A status of 0, the default, keeps the base result; any other value forces false.
        return super.isOk() && mStatus == 0;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
