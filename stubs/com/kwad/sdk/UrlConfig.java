/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk;

import com.alralin.nounsdk.api.utils.ApiHost;

public final class UrlConfig {
  public static String getAdRequestUrl() {
    return ApiHost.base("https://open.kuaishou.example") + "/rest/e/ad/request";
  }
}
