/*
 * Marks a cleanable entry as an installation package whose optional ApkInfo supplies its display
 * name; ApkInfo is private here, so the inherited toJson and parse never carry it.
 */
package com.ss.android.download.api.clean;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApkCleanFile extends CleanFolder {
    public static final String APK_CLEAN_FILE = "apk_clean_file";
    private ApkInfo mApkInfo;

    public ApkInfo getApkInfo() {
        return mApkInfo;
    }

    public void setApkInfo(ApkInfo mApkInfo) {
        this.mApkInfo = mApkInfo;
    }

    @Override
    public String getName() {
        // An absent ApkInfo or an empty app name falls back to the name stored on the item.
        if (mApkInfo != null && !TextUtils.isEmpty(mApkInfo.getAppName())) {
            return mApkInfo.getAppName();
        }
        return super.getName();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        return jsonObject;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

    }

    /**
     * BaseCleanGroup.parse matches a child's classify_type against this constant to recreate an
     * ApkCleanFile.
     */
    @Override
    public String getClassifyType() {
        return APK_CLEAN_FILE;
    }
}
