package com.bytedance.sdk.dp.core.business.report;

import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.model.Feed;

import java.util.Map;

public class DPReportParams {
    public String mCategory;
    public Feed mFeed;
    public int mPosition;
    public String mSource = "";
    public int mReportTopPadding;
    public IDPReportCallback mListener;

    public static DPReportParams obtain() {
        return new DPReportParams();
    }

    public DPReportParams category(String category) {
        mCategory = category;
        return this;
    }

    public DPReportParams feed(Feed feed) {
        mFeed = feed;
        return this;
    }

    public DPReportParams position(int position) {
        mPosition = position;
        return this;
    }

    public DPReportParams source(String source) {
        mSource = source;
        return this;
    }

    public DPReportParams reportTopPadding(int topPadding) {
        mReportTopPadding = topPadding;
        return this;
    }

    public DPReportParams reportListener(IDPReportCallback listener) {
        mListener = listener;
        return this;
    }

    @Override
    public String toString() {
        return "DPReportParams{category=" + mCategory + ", source=" + mSource + ", position=" + mPosition
                + ", groupId=" + (mFeed == null ? 0 : mFeed.getGroupId()) + "}";
    }

    public interface IDPReportCallback {
        void onOpen(FragProxy fragProxy);

        void onClose(FragProxy fragProxy);

        void onDPReportResult(boolean isSuccess, Map<String, Object> result);
    }
}
