package com.bytedance.sdk.dp;

import java.util.List;

public class DPWidgetNewsParams extends DPWidgetParam {
    public boolean mIsOutside = false;
    public String mNewsListAdCodeId;
    public String mRelatedAdCodeId;
    public String mNewsFirstAdCodeId;
    public String mNewsSecondAdCodeId;
    public String mVideoFirstAdCodeId;
    public String mVideoSecondAdCodeId;
    public String mNewsDrawAdCodeId;
    public String mNewsDrawNativeAdCodeId;
    public String mNewsInterstitialAdCodeId;
    public String mChannelCategory = "__all__";
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
    public boolean mDisableLuckView = false;
    public int mReportTopPadding = 0;
    public boolean mRoundCornerStyle = false;
    public int mPadding = 0;
    public boolean mShowRefreshAnim = true;
    public int mOffscreenPageLimit = 0;
    public boolean mInterceptEvent = false;
    public boolean mVideoJumpDraw = false;
    public List<IDPNativeData> mBannerDatas;
    public long mBannerFromGroupId = 0;
    public boolean mFromShare = false;

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams adNewsListCodeId(String codeId) {
        mNewsListAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adRelatedCodeId(String codeId) {
        mRelatedAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adNewsFirstCodeId(String codeId) {
        mNewsFirstAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adNewsSecondCodeId(String codeId) {
        mNewsSecondAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adVideoFirstCodeId(String codeId) {
        mVideoFirstAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adVideoSecondCodeId(String codeId) {
        mVideoSecondAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adNewsDrawCodeId(String codeId) {
        mNewsDrawAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adNewsDrawNativeCodeId(String codeId) {
        mNewsDrawNativeAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adNewsInterstitialAdCodeId(String codeId) {
        mNewsInterstitialAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams channelCategory(String category) {
        mChannelCategory = category;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        mListener = listener;
        return this;
    }
}
