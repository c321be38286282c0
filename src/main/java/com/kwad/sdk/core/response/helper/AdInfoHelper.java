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
