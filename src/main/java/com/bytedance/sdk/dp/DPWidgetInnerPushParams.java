package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.graphics.Typeface;

public class DPWidgetInnerPushParams extends DPWidgetParam {
    public IDPComponentListener mListener;
    public IDPAdListener mAdListener;
    public DPComponentPosition mComponentPosition = DPComponentPosition.OTHERS;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_DEFAULT;
    public float[] mBackgroundRadius = new float[8];
    public int mBackgroundColor = Color.WHITE;
    public float[] mImageRadius = new float[8];
    public long mShowDuration = 5000;
    public boolean mShowWatch = true;
    public int mTitleTextColor = Color.BLACK;
    public float mTitleTextSize = 14;
    public Typeface mTitleTypeface;
    public int mWatchTextColor = Color.GRAY;
    public float mWatchTextSize = 12;
    public Typeface mWatchTypeface;

    private DPWidgetInnerPushParams() {
    }

    public static DPWidgetInnerPushParams obtain() {
        return new DPWidgetInnerPushParams();
    }

    public DPWidgetInnerPushParams listener(IDPComponentListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetInnerPushParams componentPosition(DPComponentPosition position) {
        mComponentPosition = position;
        return this;
    }
}
