/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.components.ad.draw;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

final class DrawAdLoader {
  static void loadDrawAd(KsScene scene, KsLoadManager.DrawAdListener listener) {
    KsLoadManager manager = KsAdSDK.getLoadManager();
    if (manager == null) {
      listener.onError(40001, "sdk not init");
      return;
    }
    manager.loadDrawAd(scene, listener);
  }
}
