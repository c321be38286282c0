/*
 * SDK component for draw ads: it registers under the DrawAdApi type and hands each load request
 * straight to DrawAdLoader, needing no setup in init.
 */
package com.kwad.components.ad.draw;

import android.content.Context;

import com.kwad.components.ad.api.DrawAdApi;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.components.SdkComponent;

public final class DrawAdComponent extends SdkComponent implements DrawAdApi {
  @Override
  public final void init(Context context) {}

  @Override
  public final Class getComponentsType() {
    return DrawAdApi.class;
  }

  @Override
  public final void loadDrawAd(KsScene scene, KsLoadManager.DrawAdListener listener) {
    DrawAdLoader.loadDrawAd(scene, listener);
  }
}
