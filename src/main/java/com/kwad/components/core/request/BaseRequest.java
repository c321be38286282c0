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
