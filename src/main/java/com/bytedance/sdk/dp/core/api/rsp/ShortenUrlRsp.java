package com.bytedance.sdk.dp.core.api.rsp;

import java.util.List;

/**
 * The short-link service's answer: {code, message, now, data: [{short_url, status, target}]}.
 */
public class ShortenUrlRsp {
    private int mCode = -1;
    private String mMessage;
    private long mNow;
    private List<Data> mData;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public long getNow() {
        return mNow;
    }

    public void setNow(long now) {
        mNow = now;
    }

    public List<Data> getData() {
        return mData;
    }

    public void setData(List<Data> data) {
        mData = data;
    }

    public static class Data {
        private String mShortUrl;
        private String mStatus;
        private String mTarget;

        public String getShort_url() {
            return mShortUrl;
        }

        public void setShort_url(String shortUrl) {
            mShortUrl = shortUrl;
        }

        public String getStatus() {
            return mStatus;
        }

        public void setStatus(String status) {
            mStatus = status;
        }

        public String getTarget() {
            return mTarget;
        }

        public void setTarget(String target) {
            mTarget = target;
        }
    }
}
