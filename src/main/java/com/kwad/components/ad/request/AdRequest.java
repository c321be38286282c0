/*
 * Request built from a RequestModel and sent to the ad request URL; construction stamps the body
 * with the current epoch time in milliseconds.
 */
package com.kwad.components.ad.request;

import com.kwad.components.core.request.BaseRequest;
import com.kwad.components.core.request.model.RequestModel;
import com.kwad.sdk.UrlConfig;

public final class AdRequest extends BaseRequest {
  @Override
  public final String getUrl() {
    return UrlConfig.getAdRequestUrl();
  }

  public AdRequest(RequestModel requestModel) {
    super(requestModel);
    putBody("requestTime", System.currentTimeMillis());
  }
}
