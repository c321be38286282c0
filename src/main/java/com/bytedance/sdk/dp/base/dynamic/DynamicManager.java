package com.bytedance.sdk.dp.base.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * The SDK setting file the host ships in its assets (the name given to {@code DPSdk.init}):
 * <pre>
 * {"init": {"partner": "...", "secure_key": "...", "app_id": "...", "site_id": "..."},
 *  "code_ids": {"smallDrawCodeId": "...", "dramaDrawAdCodeId": "...", ...}}
 * </pre>
 * {@code code_ids} holds the ad slot ids by the names of {@link DynamicModel}'s fields without their "m".
 */
public class DynamicManager {
    private static final String TAG = "DynamicManager";

    private volatile DynamicModel mDynamicModel;

    public static DynamicManager getInstance() {
        return InnerHolder.instance;
    }

    /**
     * @return null when the file was read, otherwise what went wrong
     */
    public String init(Context context, String configName) {
        if (TextUtils.isEmpty(configName)) {
            return "no SDK setting file name";
        }
        String text;
        try {
            text = read(context.getAssets().open(configName));
        } catch (Throwable e) {
            LG.e(TAG, "SDK setting file not readable: " + configName, e);
            return "SDK setting file not found: " + configName;
        }
        JSONObject json = JSON.build(text);
        JSONObject init = JSON.getJsonObject(json, "init");
        if (init == null) {
            return "SDK setting file has no init part: " + configName;
        }
        DynamicModel model = new DynamicModel();
        model.mInitPartner = JSON.getString(init, "partner");
        model.mInitSecureKey = JSON.getString(init, "secure_key");
        model.mInitAppId = JSON.getString(init, "app_id");
        model.mInitSiteId = JSON.getString(init, "site_id");
        if (TextUtils.isEmpty(model.mInitPartner) || TextUtils.isEmpty(model.mInitSecureKey)) {
            return "SDK setting file has no partner or secure key: " + configName;
        }
        JSONObject codeIds = JSON.getJsonObject(json, "code_ids");
        if (codeIds != null) {
            for (Field field : DynamicModel.class.getFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class
                        || !name.startsWith("m") || name.startsWith("mInit")) {
                    continue;
                }
                String key = Character.toLowerCase(name.charAt(1)) + name.substring(2);
                try {
                    field.set(model, JSON.getString(codeIds, key));
                } catch (IllegalAccessException ignore) {
                }
            }
        }
        mDynamicModel = model;
        LG.d(TAG, "SDK setting: " + model);
        return null;
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public DynamicModel getDynamicModel() {
        return mDynamicModel;
    }

    public String getInitSiteId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mInitSiteId;
    }

    public String getFeedNewsOuterListCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedNewsOuterListCodeId;
    }

    public String getFeedNewsOuterFirstCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedNewsOuterFirstCodeId;
    }

    public String getFeedNewsOuterSecondCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedNewsOuterSecondCodeId;
    }

    public String getFeedOuterVideoSecondCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedOuterVideoSecondCodeId;
    }

    public String getFeedOuterRelatedCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedOuterRelatedCodeId;
    }

    public String getFeedNewsOuterDrawCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedNewsOuterDrawCodeId;
    }

    public String getFeedNewsOuterDrawNativeCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedNewsOuterDrawNativeCodeId;
    }

    public String getFeedNewsOuterInterstitialCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mFeedNewsOuterInterstitialCodeId;
    }

    private static class InnerHolder {
        private static final DynamicManager instance = new DynamicManager();
    }

    public String getLivePreviewDrawAdCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mLivePreviewDrawAdCodeId;
    }

    public String getLivePreviewDrawNativeAdCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mLivePreviewDrawNativeAdCodeId;
    }

    public String getSmallDrawNoteCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mSmallDrawNoteCodeId;
    }

    public String getSmallCardDrawCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mSmallCardDrawCodeId;
    }

    public String getSmallCardDrawNativeCodeId() {
        DynamicModel model = mDynamicModel;
        return model == null ? null : model.mSmallCardDrawNativeCodeId;
    }
}
