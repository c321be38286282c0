/*
 * Implements the update interface as a lazily created singleton that forwards each call to other
 * shared singletons. These are the setting data for personalised recommendation, the token helper,
 * the user info helper, a shared helper for an origin flag and task key, and the survey manager
 * with its report API for age and gender labels.
 */
package com.bytedance.sdk.dp.core.init;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPUserAge;
import com.bytedance.sdk.dp.DPUserGender;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.core.DpHelper;
import com.bytedance.sdk.dp.core.api.req.FeedSurveyApi;
import com.bytedance.sdk.dp.core.api.rsp.FeedSurveyRsp;
import com.bytedance.sdk.dp.core.business.budraw.UserInfoHelper;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.FeedSurveyManager;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.token.TokenHelper;

import java.util.Map;

public class DPUpdateImpl implements IDPUpdate {

    /**
     * The holder class is loaded on first call, so the instance is created lazily and once, with
     * class initialisation making it thread safe.
     */
    public static DPUpdateImpl getInstance() {
        return DPUpdateImpl.InnerHolder.instance;
    }

    @Override
    public void setPersonalRec(boolean isOpen) {
        // Stored as 1 for true and 0 for false; getPersonRec treats only 1 as on.
        SettingData.getInstance().setPersonalRec(isOpen ? 1 : 0);
    }

    @Override
    public boolean getPersonRec() {
        return SettingData.getInstance().getPersonalRec() == 1;
    }

    @Override
    public String getToken() {
        return TokenHelper.getInstance().getToken();
    }

    @Override
    public void setAvatarAndUserName(Bitmap bitmap, String userName) {
        UserInfoHelper.getInstance().setUserInfo(bitmap, userName);
    }

    @Override
    public void clearAvatarAndUserName() {
        UserInfoHelper.getInstance().clearUserInfo();
    }

    @Override
    public void setExtraFromLuckycat(Map<String, String> hashMap) {
        // Calling equals on the literal avoids a NullPointerException when the key is missing, but
        // the map itself must be non-null. For any other value nothing is written, so a flag and
        // task key set earlier stay in place.
        if ("1".equals(hashMap.get("from_luckycat"))) {
            DpHelper.getInstance().setIsFromLuckycat(true);
            if (!TextUtils.isEmpty(hashMap.get("task_key"))) {
                DpHelper.getInstance().setTaskKey(hashMap.get("task_key"));
            } else {
                DpHelper.getInstance().setTaskKey(hashMap.get(""));
            }

        }
    }

    @Override
    public boolean getLuckycatInfo() {
        return DpHelper.getInstance().getIsFromLuckycat();
    }

    @Override
    public void setUserLabel(DPUserAge age, DPUserGender gender) {
        // Each label is stored only when given, so passing null for one keeps its earlier value.
        if (age != null) {
            FeedSurveyManager.getInstance().putClient("age", age.getAge());
        }
        if (gender != null) {
            FeedSurveyManager.getInstance().putClient("gender", gender.getGender());
        }
        // 立即上报
        if (age != null || gender != null) {
            FeedSurveyApi.reportClient(new IApiCallback<FeedSurveyRsp>() {
                @Override
                public void onApiSuccess(FeedSurveyRsp data) {
                    // ignore
                }

                @Override
                public void onApiFailure(int code, String msg, FeedSurveyRsp error) {
                    // ignore
                }
            });
        }
    }

    private static class InnerHolder {
        private static final DPUpdateImpl instance = new DPUpdateImpl();
    }
}
