package com.kwad.components.core.request.model;

import com.kwad.sdk.api.KsScene;

public class RequestModel {
  public final KsScene scene;

  public RequestModel(KsScene scene) {
    this.scene = scene;
  }
}
