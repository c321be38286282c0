/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.core.videocache;

import com.kwad.sdk.core.network.download.Downloader;

import java.io.File;

public final class VideoCacheProxy {
  private final File dir;

  public VideoCacheProxy(File dir) {
    this.dir = dir;
  }

  public boolean preload(String url, int bytes, Downloader.Result result) {
    File file = new File(dir, Integer.toHexString(url.hashCode()) + ".part");
    return (file.isFile() && file.length() >= bytes) || Downloader.download(url, file, bytes, result);
  }
}
