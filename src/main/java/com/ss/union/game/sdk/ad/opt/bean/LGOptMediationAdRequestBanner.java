package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;
import android.view.ViewGroup;

public class LGOptMediationAdRequestBanner extends LGOptMediationAdRequestBase {
    // 指定的父布局；为空时放在 activity 的内容区
    public ViewGroup mBannerParent;
    // 在父布局中的位置，单位像素
    public int x;
    public int y;
    // 1 顶部，2 底部；其他值按 x、y 摆放
    public int location;

    public LGOptMediationAdRequestBanner(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
