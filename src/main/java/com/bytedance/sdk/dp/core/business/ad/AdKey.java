package com.bytedance.sdk.dp.core.business.ad;

import android.text.TextUtils;

import java.util.Map;

/**
 * What identifies an ad slot of a page: the host's scene, the ad code id, the page's params (by hash code), and
 * what the ads are wanted for (category, type, size, count).
 */
public class AdKey {
    private final String mThirdScene;
    private String mCodeId;
    private int mParamsCode;
    private String mCategory;
    private String mAdType;
    private String mAdCategory;
    private int mWidth;
    private int mHeight;
    private int mLoadCount = 1;
    private String mFeatureValues;
    private Map<String, Object> mCommonParams;
    private boolean mLuckScene;
    private boolean mFromLuckycat;

    private AdKey(String thirdScene) {
        mThirdScene = thirdScene;
    }

    public static AdKey obtain(String thirdScene) {
        return new AdKey(thirdScene);
    }

    public AdKey codeId(String codeId) {
        mCodeId = codeId;
        return this;
    }

    public AdKey paramsCode(int paramsCode) {
        mParamsCode = paramsCode;
        return this;
    }

    public AdKey category(String category) {
        mCategory = category;
        return this;
    }

    public AdKey adType(String adType) {
        mAdType = adType;
        return this;
    }

    public AdKey adCategory(String adCategory) {
        mAdCategory = adCategory;
        return this;
    }

    public AdKey width(int widthDp) {
        mWidth = widthDp;
        return this;
    }

    public AdKey height(int heightDp) {
        mHeight = heightDp;
        return this;
    }

    public AdKey loadCount(int loadCount) {
        mLoadCount = loadCount;
        return this;
    }

    public AdKey featureValues(String featureValues) {
        mFeatureValues = featureValues;
        return this;
    }

    public AdKey commonParams(Map<String, Object> commonParams) {
        mCommonParams = commonParams;
        return this;
    }

    /**
     * @param luckScene    the page shows the rewards pendant
     * @param fromLuckycat the page was opened from the rewards task page
     */
    public AdKey setAdSceneType(boolean luckScene, boolean fromLuckycat) {
        mLuckScene = luckScene;
        mFromLuckycat = fromLuckycat;
        return this;
    }

    public String getThirdScene() {
        return mThirdScene;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public int getParamsCode() {
        return mParamsCode;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getAdType() {
        return mAdType;
    }

    public String getAdCategory() {
        return mAdCategory;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getLoadCount() {
        return mLoadCount;
    }

    public String getFeatureValues() {
        return mFeatureValues;
    }

    public Map<String, Object> getCommonParams() {
        return mCommonParams;
    }

    public boolean isLuckScene() {
        return mLuckScene;
    }

    public boolean isFromLuckycat() {
        return mFromLuckycat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdKey)) {
            return false;
        }
        AdKey other = (AdKey) o;
        return mParamsCode == other.mParamsCode && TextUtils.equals(mCodeId, other.mCodeId)
                && TextUtils.equals(mThirdScene, other.mThirdScene);
    }

    @Override
    public int hashCode() {
        int result = mThirdScene == null ? 0 : mThirdScene.hashCode();
        result = 31 * result + (mCodeId == null ? 0 : mCodeId.hashCode());
        return 31 * result + mParamsCode;
    }
}
