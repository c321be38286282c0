package com.bytedance.sdk.dp.core.business.budraw;

import android.graphics.Bitmap;

/**
 * The avatar and user name the host sets for the comment and home pages.
 */
public class UserInfoHelper {
    private volatile Bitmap mAvatar;
    private volatile String mUserName;

    public static UserInfoHelper getInstance() {
        return InnerHolder.instance;
    }

    public void setUserInfo(Bitmap avatar, String userName) {
        mAvatar = avatar;
        mUserName = userName;
    }

    public void clearUserInfo() {
        mAvatar = null;
        mUserName = null;
    }

    private static class InnerHolder {
        private static final UserInfoHelper instance = new UserInfoHelper();
    }
}
