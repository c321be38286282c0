package com.bytedance.sdk.dp;

import android.app.Activity;

public class DPWidgetVideoCardParams extends DPWidgetParam {
    public String mVideoCardAdCodeId;
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;
    public IDPVideoCardListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;
    /**
     * dp; 0 takes the card type's own height
     */
    public int mCardHeight = 0;
    public boolean mIsHideTitle = false;
    public boolean mDisableLuckView = false;
    public int mReportTopPadding = 0;
    public Activity mActivity;
    public IDislikeListener mDislikeListener;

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

    public DPWidgetVideoCardParams listener(IDPVideoCardListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetVideoCardParams hideTitle(boolean hide) {
        mIsHideTitle = hide;
        return this;
    }

    public DPWidgetVideoCardParams dislikeListener(Activity activity, IDislikeListener listener) {
        mActivity = activity;
        mDislikeListener = listener;
        return this;
    }

    public interface IDislikeListener {
        void onSelected(String msg);
    }
}
