package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

public class LGOptMediationAdRequestReward extends LGOptMediationAdRequestBase {
    // 展示场景，透传给广告 SDK
    public TTAdConstant.GroMoreRitScenes ritScenes;
    public String customRitScenes;

    public LGOptMediationAdRequestReward(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
