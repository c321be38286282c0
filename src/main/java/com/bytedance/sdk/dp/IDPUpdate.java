package com.bytedance.sdk.dp;

import android.graphics.Bitmap;

import java.util.Map;

public interface IDPUpdate {
    void setPersonalRec(boolean personalRec);

    boolean getPersonRec();

    String getToken();

    void setExtraFromLuckycat(Map<String, String> extra);

    boolean getLuckycatInfo();

    void setUserLabel(DPUserAge userAge, DPUserGender userGender);

    void setAvatarAndUserName(Bitmap bitmap, String userName);

    void clearAvatarAndUserName();
}
