/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.core.diskcache.manager;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.network.download.Downloader;

import java.io.File;

public final class DiskCacheManager {
  private static final DiskCacheManager INSTANCE = new DiskCacheManager();

  public static DiskCacheManager getInstance() {
    return INSTANCE;
  }

  public File getCachedFile(String url) {
    Context context = KsAdSDKImpl.get().getContext();
    return context == null ? null : new File(new File(context.getCacheDir(), "ksad_video"), Integer.toHexString(url.hashCode()));
  }

  public boolean download(String url, Downloader.Result result) {
    File file = getCachedFile(url);
    if (file == null) {
      result.msg = "sdk not init";
      return false;
    }
    return Downloader.download(url, file, 0, result);
  }
}
