package com.bytedance.sdk.dp.core.settings;

import com.bytedance.sdk.dp.model.ev.BEPersonalRec;
import com.bytedance.sdk.dp.model.ev.BESettingUpdate;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SP;
import com.bytedance.sdk.dp.utils.SPUtils;

import org.json.JSONObject;

/**
 * The server's settings for the SDK (kept between starts), and the user's personal-recommendation choice.
 */
public class SettingData {
    private static final String KEY_DATA = "data";
    private static final String KEY_PERSONAL_REC = "personal_rec";

    private final SPUtils mSp;
    private volatile JSONObject mData;

    private SettingData() {
        mSp = SP.settings();
        JSONObject data = JSON.build(mSp.getString(KEY_DATA, null));
        mData = data != null ? data : new JSONObject();
    }

    public static SettingData getInstance() {
        return InnerHolder.instance;
    }

    /**
     * Takes the settings the server sent and tells the pages.
     */
    public void update(JSONObject data) {
        if (data == null) {
            return;
        }
        mData = data;
        mSp.put(KEY_DATA, data.toString());
        BESettingUpdate.build().send();
    }

    /**
     * @return 1: personalised recommendation on (the default), 0: off
     */
    public int getPersonalRec() {
        return mSp.getInt(KEY_PERSONAL_REC, JSON.getInt(mData, KEY_PERSONAL_REC, 1));
    }

    public void setPersonalRec(int personalRec) {
        if (personalRec == getPersonalRec()) {
            return;
        }
        mSp.put(KEY_PERSONAL_REC, personalRec);
        new BEPersonalRec(personalRec).send();
    }

    private static class InnerHolder {
        private static final SettingData instance = new SettingData();
    }
}
