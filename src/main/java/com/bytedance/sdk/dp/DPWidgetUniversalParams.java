package com.bytedance.sdk.dp;

public class DPWidgetUniversalParams extends DPWidgetParam {
    public IDPComponentListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_DEFAULT;
    public boolean mDisableLuckView = false;

    private DPWidgetUniversalParams() {
    }

    public static DPWidgetUniversalParams obtain() {
        return new DPWidgetUniversalParams();
    }

    public DPWidgetUniversalParams listener(IDPComponentListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetUniversalParams componentPosition(DPComponentPosition position) {
        mComponentPosition = position;
        return this;
    }
}
