/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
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
