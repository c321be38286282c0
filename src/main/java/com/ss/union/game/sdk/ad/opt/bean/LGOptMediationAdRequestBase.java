package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

/**
 * 广告展示请求
 */
public class LGOptMediationAdRequestBase {
    public Activity activity;
    // 广告位 id
    public String ritId;

    public LGOptMediationAdRequestBase(Activity activity, String ritId) {
        this.activity = activity;
        this.ritId = ritId;
    }
}
