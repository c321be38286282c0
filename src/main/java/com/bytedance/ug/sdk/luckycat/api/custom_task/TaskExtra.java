package com.bytedance.ug.sdk.luckycat.api.custom_task;

import org.json.JSONObject;

public class TaskExtra {
    public int callbackRewardType;
    public int cpm;
    public int amount;
    public String ritId;
    public String rewardType;
    public Boolean isSubRit;
    public JSONObject tokenExtra;

    public TaskExtra(int callbackRewardType, int cpm, int amount, String ritId) {
        this.callbackRewardType = callbackRewardType;
        this.cpm = cpm;
        this.amount = amount;
        this.ritId = ritId;
    }

    public TaskExtra(int callbackRewardType, int cpm, int amount, String ritId, String rewardType, boolean isSubRit) {
        this(callbackRewardType, cpm, amount, ritId);
        this.rewardType = rewardType;
        this.isSubRit = isSubRit;
    }

    public void setSubRit(boolean isSubRit) {
        this.isSubRit = isSubRit;
    }
}
