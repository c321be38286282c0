package com.ss.union.game.sdk.core.video.config;

import android.content.Context;

import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

public class SSVideoInitConfig {

    private final Context context;
    private final boolean useTextureView;
    private final VideoLogUtils.ILogger logger;

    private SSVideoInitConfig(Builder builder) {
        this.context = builder.context;
        this.useTextureView = builder.useTextureView;
        this.logger = builder.logger;
    }

    public Context getContext() {
        return context;
    }

    public boolean isUseTextureView() {
        return useTextureView;
    }

    public VideoLogUtils.ILogger getLogger() {
        return logger;
    }

    public static class Builder {
        private Context context;
        private boolean useTextureView;
        private VideoLogUtils.ILogger logger;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUseTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder setLogger(VideoLogUtils.ILogger logger) {
            this.logger = logger;
            return this;
        }

        public SSVideoInitConfig build() {
            return new SSVideoInitConfig(this);
        }
    }
}
