/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.components.ad.api;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.ComponentBase;

public interface DrawAdApi extends ComponentBase {
  void loadDrawAd(KsScene scene, KsLoadManager.DrawAdListener listener);
}
