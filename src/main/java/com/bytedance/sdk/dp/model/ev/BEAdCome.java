/*
 * Event carrying an ad code id and a type flag, created through build() and filled by setters that
 * return this for chaining.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public final class BEAdCome extends BusEvent {

    /**
     * This is the only type value defined; mType starts at 0, so isReward() is false until
     * setReward() is called.
     */
    private static final int TYPE_REWARD = 1;

    private String mCodeId;
    private int mType;

    public static BEAdCome build() {
        return new BEAdCome();
    }

    private BEAdCome() {

    }

    public String getCodeId() {
        return mCodeId;
    }

    public BEAdCome setCodeId(String codeId) {
        this.mCodeId = codeId;
        return this;
    }

    public BEAdCome setReward() {
        this.mType = TYPE_REWARD;
        return this;
    }

    public boolean isReward() {
        return mType == TYPE_REWARD;
    }

}
