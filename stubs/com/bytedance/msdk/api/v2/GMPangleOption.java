/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The Pangle network's options.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    private final boolean isPaid;
    private final boolean allowShowNotify;
    private final boolean allowShowPageWhenScreenLock;
    private final boolean isUseTextureView;
    private final String data;
    private final String keywords;
    private final int[] directDownloadNetworkType;

    private GMPangleOption(Builder builder) {
        isPaid = builder.isPaid;
        allowShowNotify = builder.allowShowNotify;
        allowShowPageWhenScreenLock = builder.allowShowPageWhenScreenLock;
        isUseTextureView = builder.isUseTextureView;
        data = builder.data;
        keywords = builder.keywords;
        directDownloadNetworkType = builder.directDownloadNetworkType;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private boolean isPaid;
        private boolean allowShowNotify = true;
        private boolean allowShowPageWhenScreenLock;
        private boolean isUseTextureView;
        private String data;
        private String keywords;
        private int[] directDownloadNetworkType;

        public Builder setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setIsUseTextureView(boolean useTextureView) {
            this.isUseTextureView = useTextureView;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(this);
        }
    }
}
