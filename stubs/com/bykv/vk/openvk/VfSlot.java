/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk): what one ad request asks for.
 */
package com.bykv.vk.openvk;

public final class VfSlot {
    private final String codeId;
    private final boolean supportDeepLink;
    private final TTAdLoadType adLoadType;
    private final String userData;
    private final int adCount;
    private final float expressViewWidth;
    private final float expressViewHeight;

    private VfSlot(Builder b) {
        codeId = b.codeId;
        supportDeepLink = b.supportDeepLink;
        adLoadType = b.adLoadType;
        userData = b.userData;
        adCount = b.adCount;
        expressViewWidth = b.expressViewWidth;
        expressViewHeight = b.expressViewHeight;
    }

    String getCodeId() {
        return codeId;
    }

    int getAdCount() {
        return adCount;
    }

    float getExpressViewWidth() {
        return expressViewWidth;
    }

    float getExpressViewHeight() {
        return expressViewHeight;
    }

    public static class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private TTAdLoadType adLoadType = TTAdLoadType.LOAD;
        private String userData;
        private int adCount = 1;
        private float expressViewWidth;
        private float expressViewHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this;
        }

        public VfSlot build() {
            return new VfSlot(this);
        }
    }
}
