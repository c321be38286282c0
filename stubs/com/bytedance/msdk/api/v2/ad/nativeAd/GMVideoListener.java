/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). What the video of a native ad reports (the stand-in's native ads have no video).
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onProgressUpdate(long current, long duration);

    void onVideoCompleted();

    void onVideoError(AdError adError);
}
