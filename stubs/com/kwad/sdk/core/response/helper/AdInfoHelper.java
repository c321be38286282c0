/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdInfo;

public final class AdInfoHelper {
  public static boolean shouldSkipVideoCache(AdInfo adInfo) {
    return adInfo.skipVideoCache;
  }

  public static String getVideoUrl(AdInfo adInfo) {
    return adInfo.videoUrl;
  }
}
