package com.bytedance.sdk.dp;

import android.app.Application;

public class DPSdkConfig {
    private boolean mDebug;
    private boolean mNeedInitAppLog = true;
    private LuckConfig mLuckConfig;
    private LiveConfig mLiveConfig;
    private InitListener mInitListener;

    private DPSdkConfig(Builder builder) {
        mDebug = builder.mDebug;
        mNeedInitAppLog = builder.mNeedInitAppLog;
        mLuckConfig = builder.mLuckConfig;
        mLiveConfig = builder.mLiveConfig;
        mInitListener = builder.mInitListener;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isNeedInitAppLog() {
        return mNeedInitAppLog;
    }

    public LuckConfig getLuckConfig() {
        return mLuckConfig;
    }

    public LiveConfig getLiveConfig() {
        return mLiveConfig;
    }

    public InitListener getInitListener() {
        return mInitListener;
    }

    public void setInitListener(InitListener listener) {
        mInitListener = listener;
    }

    public static class Builder {
        private boolean mDebug;
        private boolean mNeedInitAppLog = true;
        private LuckConfig mLuckConfig;
        private LiveConfig mLiveConfig;
        private InitListener mInitListener;

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder needInitAppLog(boolean needInitAppLog) {
            mNeedInitAppLog = needInitAppLog;
            return this;
        }

        public Builder luckConfig(LuckConfig luckConfig) {
            mLuckConfig = luckConfig;
            return this;
        }

        public Builder liveConfig(LiveConfig liveConfig) {
            mLiveConfig = liveConfig;
            return this;
        }

        public Builder initListener(InitListener listener) {
            mInitListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }

    /**
     * The rewards (luckycat) integration: the host application and whether the rewards parts are shown.
     */
    public static class LuckConfig {
        public Application mApplication;
        public boolean mEnableLuck = false;

        public LuckConfig application(Application application) {
            mApplication = application;
            return this;
        }

        public LuckConfig enableLuck(boolean enableLuck) {
            mEnableLuck = enableLuck;
            return this;
        }
    }

    /**
     * The live integration's settings (no live SDK is shipped: the default live service ignores them).
     */
    public static class LiveConfig {
    }

    /**
     * The text size of the news lists and their dialogs.
     */
    public enum ArticleDetailListTextStyle {
        FONT_NORMAL, FONT_XL
    }

    public interface InitListener {
        void onInitComplete(boolean isSuccess, String message);
    }
}
