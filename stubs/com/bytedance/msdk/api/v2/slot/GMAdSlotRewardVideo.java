/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A rewarded video ad request.
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.HashMap;
import java.util.Map;

public class GMAdSlotRewardVideo {
    private final int orientation;
    private final String rewardName;
    private final int rewardAmount;
    private final boolean muted;

    private GMAdSlotRewardVideo(Builder b) {
        orientation = b.orientation;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
        muted = b.muted;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isMuted() {
        return muted;
    }

    public static class Builder {
        private GMAdSlotGDTOption gdtOption;
        private GMAdSlotBaiduOption baiduOption;
        private int orientation;
        private String userID;
        private String rewardName;
        private int rewardAmount;
        private int downloadType;
        private Map<String, Object> extraObject = new HashMap<>();
        private boolean bidNotify;
        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption gdtOption) {
            this.gdtOption = gdtOption;
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption baiduOption) {
            this.baiduOption = baiduOption;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            if (key != null) {
                extraObject.put(key, value);
            }
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
