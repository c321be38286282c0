package com.kwad.components.ad.api;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.ComponentBase;

public interface DrawAdApi extends ComponentBase {
  void loadDrawAd(KsScene scene, KsLoadManager.DrawAdListener listener);
}
