package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams extends DPWidgetParam {
    public static final int DRAW_CONTENT_TYPE_ONLY_DRAMA = 4;
    public static final int DRAW_CHANNEL_TYPE_RECOMMEND = 1;

    public int mAdOffset = 0;
    public int mDrawContentType = 1;
    public int mDrawChannelType = DRAW_CHANNEL_TYPE_RECOMMEND;
    public boolean mIsHideChannelName = false;
    public boolean mIsHideDramaInfo = false;
    public boolean mIsHideDramaEnter = false;
    public int mDramaFree = 0;
    public long mTopDramaId = -1;
    public int mTopDramaIndex = 1;
    public DPDramaDetailConfig mDramaDetailConfig;
    public boolean mIsHideClose = false;
    public View.OnClickListener mCloseListener;
    public IDPDrawListener mListener;
    public String mAdCodeId;
    public String mNativeAdCodeId;
    public boolean mIsHideFollow = false;
    public IDPAdListener mAdListener;
    public boolean mDisableLuckView = false;
    public DPRole mRole = DPRole.NONE;
    public long mHostGroupId = 0;
    public int mQuizMode = 0;
    public int mBottomOffset = 0;
    public int mReportTopPadding = 0;
    public boolean mIsShowGuide = true;
    public boolean mEnableRefresh = true;
    public int mProgressBarStyle = 1;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int adOffset) {
        mAdOffset = adOffset;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int drawContentType) {
        mDrawContentType = drawContentType;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int drawChannelType) {
        mDrawChannelType = drawChannelType;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        mIsHideChannelName = hide;
        return this;
    }

    public DPWidgetDrawParams hideDramaInfo(boolean hide) {
        mIsHideDramaInfo = hide;
        return this;
    }

    public DPWidgetDrawParams hideDramaEnter(boolean hide) {
        mIsHideDramaEnter = hide;
        return this;
    }

    public DPWidgetDrawParams dramaFree(int dramaFree) {
        mDramaFree = dramaFree;
        return this;
    }

    public DPWidgetDrawParams topDramaId(long topDramaId) {
        mTopDramaId = topDramaId;
        return this;
    }

    /**
     * @param index the episode of the top drama to play first (from 1)
     */
    public DPWidgetDrawParams topDramaIndex(int index) {
        mTopDramaIndex = index;
        return this;
    }

    public DPWidgetDrawParams dramaDetailConfig(DPDramaDetailConfig config) {
        mDramaDetailConfig = config;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mIsHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetDrawParams adCodeId(String adCodeId) {
        mAdCodeId = adCodeId;
        return this;
    }

    public DPWidgetDrawParams nativeAdCodeId(String nativeAdCodeId) {
        mNativeAdCodeId = nativeAdCodeId;
        return this;
    }
}
