package com.bytedance.sdk.dp;

public class DPWidgetTextChainParams extends DPWidgetParam {
    public IDPComponentListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_DEFAULT;

    private DPWidgetTextChainParams() {
    }

    public static DPWidgetTextChainParams obtain() {
        return new DPWidgetTextChainParams();
    }

    public DPWidgetTextChainParams listener(IDPComponentListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetTextChainParams componentPosition(DPComponentPosition position) {
        mComponentPosition = position;
        return this;
    }
}
