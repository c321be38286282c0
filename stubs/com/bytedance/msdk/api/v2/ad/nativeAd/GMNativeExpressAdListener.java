/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). What a rendered native ad reports.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(float width, float height);
}
