/*
 * Holds four immutable values for a download event: an ad id, an extra value, a log extra string
 * and a back-dialog flag. They are set through the chained setters of Builder, and build copies
 * them into a new instance, so later changes to the builder do not affect objects already built.
 */
package com.ss.android.downloadlib.addownload.model;

public class DownloadEventInfo {
    private long mAdId;
    private long mExtValue;
    private String mLogExtra;
    private boolean mIsEnableBackDialog;

    public long getAdId() {
        return mAdId;
    }

    public long getExtValue() {
        return mExtValue;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    public boolean isEnableBackDialog() {
        return mIsEnableBackDialog;
    }

    public DownloadEventInfo(Builder builder) {

        mAdId = builder.mAdId;
        mExtValue = builder.mExtValue;
        mLogExtra = builder.mLogExtra;
        mIsEnableBackDialog = builder.mIsEnableBackDialog;

    }

    /**
     * Fields left unset build as 0, null or false. Because the fields are public, they can also be
     * assigned directly before build.
     */
    public static class Builder {
        public long mAdId;
        public long mExtValue;
        public String mLogExtra;
        public boolean mIsEnableBackDialog;


        public Builder setAdId(long adId) {
            mAdId = adId;
            return this;
        }

        public Builder setExtValue(long extValue) {
            mExtValue = extValue;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            mLogExtra = logExtra;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean isEnableBackDialog) {
            mIsEnableBackDialog = isEnableBackDialog;
            return this;
        }

        public DownloadEventInfo build() {
            return new DownloadEventInfo(this);
        }
    }
}
