package com.bytedance.sdk.dp;

public class DPWidgetVideoCardParams extends DPWidgetParam {
    public String mVideoCardAdCodeId;
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;

    private DPWidgetVideoCardParams() {
    }

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }

    public DPWidgetVideoCardParams adVideoCardCodeId(String codeId) {
        mVideoCardAdCodeId = codeId;
        return this;
    }

    public DPWidgetVideoCardParams adVideoCardInnerCodeId(String codeId) {
        mVideoCardInnerAdCodeId = codeId;
        return this;
    }

    public DPWidgetVideoCardParams nativeAdVideoCardInnerCodeId(String codeId) {
        mVideoCardInnerNativeAdCodeId = codeId;
        return this;
    }
}
