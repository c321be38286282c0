/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). The callbacks of a
 * banner.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
