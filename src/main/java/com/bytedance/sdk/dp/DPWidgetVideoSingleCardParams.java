package com.bytedance.sdk.dp;

public class DPWidgetVideoSingleCardParams extends DPWidgetParam {
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;
    public IDPComponentListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;
    public int mCoverWidth;
    public int mCoverHeight;
    public boolean mIsHidePlay = false;
    public boolean mIsHideTitle = false;
    public boolean mIsHideBottomInfo = false;
    public boolean mDisableLuckView = false;
    public int mReportTopPadding = 0;

    private DPWidgetVideoSingleCardParams() {
    }

    public static DPWidgetVideoSingleCardParams obtain() {
        return new DPWidgetVideoSingleCardParams();
    }

    public DPWidgetVideoSingleCardParams adVideoCardInnerCodeId(String codeId) {
        mVideoCardInnerAdCodeId = codeId;
        return this;
    }

    public DPWidgetVideoSingleCardParams nativeAdVideoCardInnerCodeId(String codeId) {
        mVideoCardInnerNativeAdCodeId = codeId;
        return this;
    }

    public DPWidgetVideoSingleCardParams listener(IDPComponentListener listener) {
        mListener = listener;
        return this;
    }
}
