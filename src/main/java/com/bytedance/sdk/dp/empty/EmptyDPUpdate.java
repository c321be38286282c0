/*
 * A no-op IDPUpdate shared as one instance. All setters and clearAvatarAndUserName discard their
 * input, and the getters return fixed values that do not depend on any earlier call.
 */
package com.bytedance.sdk.dp.empty;

import android.graphics.Bitmap;

import com.bytedance.sdk.dp.DPUserAge;
import com.bytedance.sdk.dp.DPUserGender;
import com.bytedance.sdk.dp.IDPUpdate;

import java.util.Map;

public class EmptyDPUpdate implements IDPUpdate {
    public static EmptyDPUpdate getInstance() {
        return InnerHolder.instance;
    }

    @Override
    public void setPersonalRec(boolean personalRec) {
    }

    /**
     * Always reports true, even right after setPersonalRec(false), because that setter keeps no
     * state.
     */
    @Override
    public boolean getPersonRec() {
        return true;
    }

    @Override
    public String getToken() {
        // Returns an empty string rather than null, so callers that only check for null will see a
        // token value.
        return "";
    }

    @Override
    public void setExtraFromLuckycat(Map<String, String> extra) {
    }

    /**
     * Always false, whatever setExtraFromLuckycat was given.
     */
    @Override
    public boolean getLuckycatInfo() {
        return false;
    }

    @Override
    public void setUserLabel(DPUserAge userAge, DPUserGender userGender) {
    }

    @Override
    public void setAvatarAndUserName(Bitmap bitmap, String userName) {
    }

    @Override
    public void clearAvatarAndUserName() {

    }

    private static class InnerHolder {
        private static final EmptyDPUpdate instance = new EmptyDPUpdate();
    }
}
