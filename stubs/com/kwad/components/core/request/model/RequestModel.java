/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.components.core.request.model;

import com.kwad.sdk.api.KsScene;

public class RequestModel {
  public final KsScene scene;

  public RequestModel(KsScene scene) {
    this.scene = scene;
  }
}
