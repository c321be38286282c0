package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdInfoParser {
  public static AdInfo getAdInfo(AdTemplate adTemplate) {
    if (adTemplate == null || adTemplate.adInfoList.isEmpty()) {
      return new AdInfo();
    }
    return adTemplate.adInfoList.get(0);
  }
}
