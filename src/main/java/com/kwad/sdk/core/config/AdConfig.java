package com.kwad.sdk.core.config;

public final class AdConfig {
  private static volatile int preloadSizeKb;

  public static int getPreloadSizeKb() {
    return preloadSizeKb;
  }
}
