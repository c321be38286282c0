package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.graphics.Typeface;

public class DPWidgetBannerParams extends DPWidgetParam {
    public IDPComponentListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;
    public int mWidth;
    public int mHeight;
    public float[] mRadius = new float[8];
    public boolean mShowUp = true;
    /**
     * 1: left, 2: centre
     */
    public int mTitleGravity = 1;
    public int mTitleLeftMargin = 12;
    public int mTitleRightMargin = 12;
    public int mTitleTextColor = Color.WHITE;
    public float mTitleTextSize = 14;
    public Typeface mTitleTypeface;
    public int mUpTextColor = Color.WHITE;
    public float mUpTextSize = 12;
    public Typeface mUpTypeface;

    private DPWidgetBannerParams() {
    }

    public static DPWidgetBannerParams obtain() {
        return new DPWidgetBannerParams();
    }

    public DPWidgetBannerParams listener(IDPComponentListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetBannerParams componentPosition(DPComponentPosition position) {
        mComponentPosition = position;
        return this;
    }
}
