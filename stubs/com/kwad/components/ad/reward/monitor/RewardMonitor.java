/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.components.ad.reward.monitor;

import android.util.Log;

import com.kwad.sdk.core.response.helper.AdInfoParser;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class RewardMonitor {
  public static void reportPreloadFailed(boolean shouldLoadAd, AdTemplate adTemplate, String errorMessage) {
    Log.w("RewardMonitor", "preload failed, load ad " + shouldLoadAd + ", video "
        + AdInfoHelper.getVideoUrl(AdInfoParser.getAdInfo(adTemplate)) + ": " + errorMessage);
  }
}
