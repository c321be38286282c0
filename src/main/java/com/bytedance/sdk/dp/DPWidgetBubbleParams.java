package com.bytedance.sdk.dp;

public class DPWidgetBubbleParams extends DPWidgetParam {
    public IDPComponentListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;

    private DPWidgetBubbleParams() {
    }

    public static DPWidgetBubbleParams obtain() {
        return new DPWidgetBubbleParams();
    }

    public DPWidgetBubbleParams listener(IDPComponentListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetBubbleParams componentPosition(DPComponentPosition position) {
        mComponentPosition = position;
        return this;
    }
}
