package com.bytedance.sdk.dp.core.business.budraw;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The avatar and user name the host sets for the comment and home pages.
 */
public class UserInfoHelper {
    private volatile Bitmap mAvatar;
    private volatile String mUserName;
    private final Map<Long, String[]> mSnapshots = new ConcurrentHashMap<>();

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

    /**
     * The avatar (a data: url) shown with a comment written at this time: the one set when it was first asked for.
     */
    public String getAvatar(long time) {
        return snapshot(time)[0];
    }

    /**
     * The user name shown with a comment written at this time: the one set when it was first asked for.
     */
    public String getUserName(long time) {
        return snapshot(time)[1];
    }

    private String[] snapshot(long time) {
        String[] info = mSnapshots.get(time);
        if (info == null) {
            info = new String[]{toDataUrl(mAvatar), mUserName};
            mSnapshots.put(time, info);
        }
        return info;
    }

    private static String toDataUrl(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static class InnerHolder {
        private static final UserInfoHelper instance = new UserInfoHelper();
    }
}
