package com.bytedance.sdk.dp.core.business.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdUtils {

    /**
     * Centres the ad views held by {@code frameLayout}.
     */
    public static void centerAd(FrameLayout frameLayout) {
        if (frameLayout == null) {
            return;
        }
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            View child = frameLayout.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            FrameLayout.LayoutParams params = lp instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) lp
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            child.setLayoutParams(params);
        }
    }
}
