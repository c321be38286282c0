/*
 * Component contract exposing ad settings: cache size, template style, autoplay and preload
 * switches.
 */
package com.kwad.components.ad.api;

import com.kwad.sdk.components.ComponentBase;
import com.kwad.sdk.core.response.helper.AdStyleInfo;

public interface AdConfigProvider extends ComponentBase {
  int getCacheSize();

  AdStyleInfo getAdTemplateConfig();

  boolean isAutoPlay();

  boolean isPreloadEnabled();
}
