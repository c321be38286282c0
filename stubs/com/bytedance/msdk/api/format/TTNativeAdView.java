/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The frame a native ad view is put in.
 */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {
    public TTNativeAdView(Context context) {
        super(context);
    }
}
