/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.components.core.request;

import com.kwad.components.core.request.model.RequestModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
  private final JSONObject body = new JSONObject();

  public BaseRequest(RequestModel requestModel) {
    if (requestModel.scene != null) {
      putBody("posId", requestModel.scene.getPosId());
    }
  }

  public abstract String getUrl();

  public void putBody(String key, Object value) {
    try {
      body.put(key, value);
    } catch (JSONException ignored) {
    }
  }

  public JSONObject getBody() {
    return body;
  }
}
