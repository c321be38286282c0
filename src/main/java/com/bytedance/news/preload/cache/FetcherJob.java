/*
 * Downloads one preload URL on the executor and reports back through PreloadDispatcher. run either
 * sends a cached, up-to-date entry straight to postNotifySuccess, or builds an OkHttp request and
 * hands it to the chosen Fetcher. A non-null SourceData is attached with status 3 and posted as a
 * result; null or an exception is posted as a failure.
 */
package com.bytedance.news.preload.cache;

import android.util.Log;

import com.bytedance.news.preload.cache.util.TraceUtils;

import java.io.Closeable;

import okhttp3.CacheControl;
import okhttp3.Request;

class FetcherJob extends PreloadTask {

  Fetcher fetcher;
  private CacheStore registry;
  private boolean forceFetch;

  FetcherJob(PreloadRequest request, Fetcher fetcher, PreloadDispatcher scheduler, CacheStore
          registry, boolean forceFetch) {
    super(request, scheduler);
    this.request = request;
    // A fetcher set on the request overrides the dispatcher-wide default.
    if (request.getFetcher() != null) {
      this.fetcher = request.getFetcher();
    } else {
      this.fetcher = fetcher;
    }
    this.scheduler = scheduler;
    this.registry = registry;
    this.forceFetch = forceFetch;
  }

  private void executeRequest(Request.Builder builder) {
    SourceData value = null;
    try {
      value = fetcher.fetch(builder.build());
      // Status 3 makes the dispatcher's onFetchResult start a PreloadSuccessJob for the downloaded
      // data.
      if (value != null) {
        value.setRequestUserAgent(request.getUserAgent());
        request.setSourceData(value);
        request.setStatus(3);
        scheduler.postResult(request);
      } else {
        Log.d("FetcherJob", "下载失败=" + request.getUrl() + "==数据返回为null");
        scheduler.postFailed(request);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (TTPreload.debugEnabled) {
        Log.d("FetcherJob", "下载失败=" + request.getUrl() + "," + e.getMessage());
      }
      KeyBuilder.closeQuietly((Closeable) value);
      scheduler.postFailed(request);
    }
  }

  private Request.Builder createRequest() {
    Request.Builder builder = new Request.Builder().url(request.getUrl());
    builder.tag(request.getTag());
    if (request.getHeaders() != null) {
      builder.headers(KeyBuilder.toHeaders(request.getHeaders()));
    }
    // noCache makes OkHttp revalidate with the server rather than answer from an HTTP cache. The
    // User-Agent is removed and re-added so the request's own value replaces any copied from its
    // headers.
    CacheControl cacheControl = new CacheControl.Builder().noCache().build();
    builder.cacheControl(cacheControl);
    builder.removeHeader("User-Agent").addHeader("User-Agent", request.getUserAgent());
    return builder;
  }

  @Override
  public void run() {
    // In force mode, the constructor's request is replaced by the next entry from
    // PreloadQueueManager and the freshness check is skipped. An empty queue ends the job with
    // nothing posted.
    if (forceFetch) {
      request = PreloadQueueManager.getInstance().dequeue();
      if (request == null) {
        return;
      }
    } else if (RequestEquality.isCached(request, registry) && RequestEquality.isUpToDate(registry, request)) {
      scheduler.postNotifySuccess(request);
      return;
    }
    TraceUtils.beginSection("FetcherJob");
    if (TTPreload.debugEnabled) {
      Log.d("FetcherJob", "开始下载=" + request.getUrl());
    }
    if (TTPreload.debugEnabled) {
      Log.d("FetcherJob", "user-agent = " + request.getUserAgent());
    }
    executeRequest(createRequest());
    if (TTPreload.debugEnabled) {
      Log.d("FetcherJob", "下载完成=" + request.getUrl());
    }
    TraceUtils.endSection();
  }
}
