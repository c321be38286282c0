package com.bytedance.sdk.dp;

public class DPWidgetLiveCardParams extends DPWidgetParam {
    public String mLiveCardCodeId;
    public IDPLiveCardListener mListener;
    public IDPAdListener mAdListener;
    /**
     * px on each side of the list
     */
    public int mPadding = 0;
    public boolean mShowRefreshAnim = true;

    private DPWidgetLiveCardParams() {
    }

    public static DPWidgetLiveCardParams obtain() {
        return new DPWidgetLiveCardParams();
    }

    public DPWidgetLiveCardParams adLiveCardCodeId(String codeId) {
        mLiveCardCodeId = codeId;
        return this;
    }

    public DPWidgetLiveCardParams listener(IDPLiveCardListener listener) {
        mListener = listener;
        return this;
    }
}
