package com.bytedance.sdk.dp;

public class DPWidgetVideoSingleCardParams extends DPWidgetParam {
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;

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
}
