package com.bytedance.sdk.dp.core.log.replaceimpl;

import com.bytedance.sdk.dp.core.log.BLogAgent;

/**
 * Marks an event of content that came from an API user stream with that user.
 */
public class ApiUserReplace implements BLogAgent.Replace {
    private final String mFromUserId;
    private final int mFromUserType;

    private ApiUserReplace(String fromUserId, int fromUserType) {
        mFromUserId = fromUserId;
        mFromUserType = fromUserType;
    }

    public static ApiUserReplace obtain(String fromUserId, int fromUserType) {
        return new ApiUserReplace(fromUserId, fromUserType);
    }

    @Override
    public void apply(BLogAgent agent) {
        agent.putString("from_user_id", mFromUserId);
        agent.putInt("from_user_type", mFromUserType);
    }
}
