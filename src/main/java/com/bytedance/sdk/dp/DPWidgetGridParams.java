package com.bytedance.sdk.dp;

public class DPWidgetGridParams extends DPWidgetParam {
    /**
     * 1: grid, 2: staggered grid
     */
    public int mCardStyle = 1;
    public String mGridAdCodeId;
    public String mDrawAdCodeId;
    public String mDrawNativeAdCodeId;
    public IDPGridListener mListener;
    public IDPAdListener mAdListener;
    public boolean mDisableLuckView = false;
    public boolean mEnableRefresh = true;
    public int mReportTopPadding = 0;

    private DPWidgetGridParams() {
    }

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }

    public DPWidgetGridParams adGridCodeId(String codeId) {
        mGridAdCodeId = codeId;
        return this;
    }

    public DPWidgetGridParams adDrawCodeId(String codeId) {
        mDrawAdCodeId = codeId;
        return this;
    }

    public DPWidgetGridParams nativeAdDrawCodeId(String codeId) {
        mDrawNativeAdCodeId = codeId;
        return this;
    }
}
