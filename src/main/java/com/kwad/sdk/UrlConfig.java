package com.kwad.sdk;

import com.alralin.nounsdk.api.utils.ApiHost;

public final class UrlConfig {
  public static String getAdRequestUrl() {
    return ApiHost.base("https://open.kuaishou.example") + "/rest/e/ad/request";
  }
}
