/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.core.videocache.provider;

import android.content.Context;

import com.kwad.sdk.core.videocache.VideoCacheProxy;

import java.io.File;

public final class VideoCacheProvider {
  private static volatile VideoCacheProxy proxy;

  public static synchronized VideoCacheProxy getProxy(Context context) {
    if (proxy == null) {
      proxy = new VideoCacheProxy(new File(context.getCacheDir(), "ksad_video_cache"));
    }
    return proxy;
  }
}
