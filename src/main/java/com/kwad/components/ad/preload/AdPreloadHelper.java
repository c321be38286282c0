/*
 * Caches an ad's video ahead of display, choosing the mode from the configured preload size. A
 * negative size downloads the whole file to disk, a positive size prefetches that many kilobytes
 * through the video cache proxy, and zero fetches nothing. The chosen mode and byte count are
 * recorded on the AdTemplate, and any failed caching is reported to the reward monitor before the
 * result is returned.
 */
package com.kwad.components.ad.preload;

import android.text.TextUtils;

import com.kwad.components.ad.reward.monitor.RewardMonitor;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.config.AdConfig;
import com.kwad.sdk.core.diskcache.manager.DiskCacheManager;
import com.kwad.sdk.core.network.download.Downloader;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdInfoParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.videocache.VideoCacheProxy;
import com.kwad.sdk.core.videocache.provider.VideoCacheProvider;
import com.kwad.sdk.utils.FileUtils;

import java.io.File;

public final class AdPreloadHelper {
  public static boolean preloadAd(final AdTemplate adTemplate, boolean shouldLoadAd) {
    final AdInfo adInfo = AdInfoParser.getAdInfo(adTemplate);
    boolean cacheResult = true;
    // When loading is requested and the ad info says to skip video caching, success is returned
    // without touching the template.
    if (shouldLoadAd && AdInfoHelper.shouldSkipVideoCache(adInfo)) {
      return true;
    }
    final String videoUrl = AdInfoHelper.getVideoUrl(adInfo);
    // A missing URL returns failure before the report step, so it is never reported.
    if (TextUtils.isEmpty(videoUrl)) {
      return false;
    }
    final int preloadKB = AdConfig.getPreloadSizeKb();
    long fileSize = 0L;
    String errorMessage = "";
    if (preloadKB < 0) {
      // Negative size: download the whole video into the disk cache
      final File videoFile = DiskCacheManager.getInstance().getCachedFile(videoUrl);
      // A valid cached file is reused; only a missing or invalid file triggers a download, whose
      // result replaces the default true.
      if (!FileUtils.isValidFile(videoFile)) {
        final Downloader.Result netResult = new Downloader.Result();
        cacheResult = DiskCacheManager.getInstance().download(videoUrl, netResult);
        errorMessage = netResult.msg;
      }
      if (videoFile != null) {
        fileSize = videoFile.length();
      }
      adTemplate.setDownloadType(2);
      adTemplate.setDownloadSize(fileSize);
    } else if (preloadKB > 0) {
      // Positive size: prefetch only the first preloadKB kilobytes through the video cache
      final Downloader.Result netResult =
         new Downloader.Result();
      final VideoCacheProxy proxy =
         VideoCacheProvider.getProxy(KsAdSDKImpl.get().getContext());
      // Example: a configured 512 KB requests and records 524288 bytes.
      final int downloadSize = 1024 * preloadKB;
      cacheResult = proxy.preload(videoUrl, downloadSize, netResult);
      errorMessage = netResult.msg;
      adTemplate.setDownloadType(3);
      adTemplate.setDownloadSize(downloadSize);
    } else {
      // Zero size: nothing is fetched, cacheResult stays true and the recorded size is 0.
      adTemplate.setDownloadType(1);
      adTemplate.setDownloadSize(fileSize);
    }
    if (!cacheResult) {
      RewardMonitor.reportPreloadFailed(shouldLoadAd, adTemplate, errorMessage);
    }
    return cacheResult;
  }
}
