package com.bytedance.sdk.dp;

public class DPWidgetVideoParams extends DPWidgetParam {
    public IDPComponentListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;
    /**
     * "channel_text_chain", "channel_inner_push" or "channel_banner"
     */
    public String mChannel;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_DEFAULT;

    private DPWidgetVideoParams() {
    }

    public static DPWidgetVideoParams obtain() {
        return new DPWidgetVideoParams();
    }

    public DPWidgetVideoParams listener(IDPComponentListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetVideoParams componentPosition(DPComponentPosition position) {
        mComponentPosition = position;
        return this;
    }
}
