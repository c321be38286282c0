/*
 * Coordinates preload work. Callers and worker tasks post numbered Messages, and one background
 * HandlerThread handles them in order, so starting, finishing and cancelling jobs is serialised
 * there. Jobs run on the supplied ExecutorService and are tracked in pendingJobs by request key,
 * which stops a second fetch or cleanup for a key already in flight. User callbacks are delivered
 * on the main thread through a second Handler.
 */
package com.bytedance.news.preload.cache;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.news.preload.cache.api.IPreLoadData;
import com.bytedance.news.preload.cache.api.Key;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class PreloadDispatcher {
  private Handler dispatchHandler;
  private HandlerThread dispatchThread;
  private ExecutorService executor;
  /**
   * Keyed by request Key. Written on the dispatch thread, and also cleared by postNotifySuccess on
   * whatever thread calls it, which the concurrent map tolerates.
   */
  private Map<Key, PreloadTask> pendingJobs;
  private CacheStore registry;
  private Fetcher fetcher;
  private boolean hybridMode;
  private Handler mainHandler;
  private TTPreload preload;

  PreloadDispatcher(ExecutorService executorService, CacheStore registry, Fetcher fetcher,
                    TTPreload preload, boolean hybridMode) {
    this.dispatchThread = new HandlerThread("TTPreload-Dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
    this.dispatchThread.start();
    this.executor = executorService;
    this.registry = registry;
    this.fetcher = fetcher;
    this.pendingJobs = new ConcurrentHashMap<>();
    this.preload = preload;
    this.hybridMode = hybridMode;
    dispatchHandler = new Handler(dispatchThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes: 1 fetch, 2 task result, 3 failure, 4 cancel, 5 expiry cleared, 6 network change,
        // 7 expand a URL list, 8 database query, 9 database cleanup, 10 submit a ready task.
        switch (msg.what) {
          case 1:
            startFetch((PreloadRequest) msg.obj);
            break;
          case 2:
            onFetchResult((PreloadRequest) msg.obj);
            break;
          case 3:
            onFailed((PreloadRequest) msg.obj);
            break;
          case 4:
            cancelRequest((PreloadRequest) msg.obj);
            break;
          case 5:
            onExpiredCleared((PreloadRequest) msg.obj);
            break;
          case 6:
            onNetworkChanged((NetworkInfo) msg.obj);
            break;
          case 7:
            handleUrls((PreloadRequest) msg.obj);
            break;
          case 8:
            startDbQuery((PreloadRequest) msg.obj);
            break;
          case 9:
            startDbCleanup((PreloadRequest) msg.obj);
            break;
          case 10:
            submitJob((PreloadTask) msg.obj);
            break;
        }
      }
    };
    mainHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 21 and 22 run the request's callback on the main thread, for success and failure.
        switch (msg.what) {
          case 21:
            notifySuccess((PreloadRequest) msg.obj);
            break;
          case 22:
            notifyFail((PreloadRequest) msg.obj);
            break;
        }
      }
    };
  }

  private void onNetworkChanged(NetworkInfo info) {

  }

  private void submitJob(PreloadTask task) {
    // Raises the task to high priority before queueing it. Unlike the start methods, it does not
    // record the task in pendingJobs.
    task.setPriority(Priority.HIGH);
    executor.submit(task);
  }

  private void cancelJob(Key key) {
    if (key == null) {
      return;
    }
    PreloadTask task = pendingJobs.get(key);
    if (task != null) {
      // The entry is dropped only when cancelFuture reports success; a task that could not be
      // cancelled stays tracked until it posts its own outcome.
      if (task.cancelFuture()) {
        pendingJobs.remove(key);
        if (TTPreload.debugEnabled) {
          Log.d("TTPreloadDispatcher", "取消=" + key.toString());
        }
      }
    }
  }

  private void registerUrl(PreloadRequest sourceRequest, String url) {
    // Empty URLs and URLs that isAllowedUrl rejects are skipped. Each accepted URL is re-posted as
    // a new fetch message instead of being started inline.
    if (TextUtils.isEmpty(url) || !preload.isAllowedUrl(url)) {
      if (TTPreload.debugEnabled) {
        Log.d("TTPreloadDispatcher", "不支持注册=" + url);
      }
      return;
    }
    if (TTPreload.debugEnabled) {
      Log.d("TTPreloadDispatcher", "注册=" + url);
    }
    postFetch(buildRequest(sourceRequest, url));
  }

  /**
   * The derived request is keyed by its URL and inherits tag, user agent, priority, callback,
   * extra and fetcher, so every URL in a batch reports to the same callback.
   */
  private PreloadRequest buildRequest(PreloadRequest sourceRequest, String url) {
    return PreloadRequest.newBuilder()
            .setKey(new UrlKey(url))
            .setTag(sourceRequest.getTag())
            .setUrl(url)
            .setUserAgent(sourceRequest.getUserAgent())
            .setPriority(sourceRequest.getPriority())
            .setCallback(sourceRequest.getCallback())
            .setExtra(sourceRequest.getExtra())
            .setFetcher(sourceRequest.getFetcher())
            .build();
  }

  private void startDbCleanup(PreloadRequest request) {
    // Only one cleanup per key runs at a time. A request whose key is already pending is dropped
    // with just a log line.
    PreloadTask preloadTask = pendingJobs.get(request.getKey());
    if (preloadTask != null) {
      KeyBuilder.log("TTPreloadDispatcher", "已经有清理数据库的请求了");
      return;
    }
    ExpiredTemplateCleanupTask expiredTemplateCleanupTask = new ExpiredTemplateCleanupTask(request, this, registry);
    expiredTemplateCleanupTask.setPriority(Priority.HIGH);
    pendingJobs.put(request.getKey(), expiredTemplateCleanupTask);
    expiredTemplateCleanupTask.future = executor.submit(expiredTemplateCleanupTask);
  }

  private void startDbQuery(PreloadRequest request) {
    // Unlike fetch and cleanup, a query is not deduplicated; it overwrites any pending entry for
    // the same key.
    request.setPriority(Priority.HIGH);
    DbQueryJob task = new DbQueryJob(request, this);
    pendingJobs.put(request.getKey(), task);
    task.future2 = executor.submit(task);
  }

  private void startFetch(PreloadRequest request) {
    PreloadTask preloadTask = pendingJobs.get(request.getKey());
    if (preloadTask != null) {
      KeyBuilder.log("TTPreloadDispatcher", "已经有：" + request.getUrl() + "的请求了");
      return;
    }
    PreloadTask task;
    // Hybrid mode checks the cache first at high priority. Otherwise a FetcherJob with forceFetch
    // false does its own freshness check before downloading.
    if (hybridMode) {
      task = new CacheCheckTask(request, this, registry);
      task.setPriority(Priority.HIGH);
    } else {
      task = new FetcherJob(request, fetcher, this, registry, false);
    }
    pendingJobs.put(request.getKey(), task);
    task.future = executor.submit(task);
  }

  private void cancelRequest(PreloadRequest request) {
    Key key = request.getKey();
    if (key == null) {
      for (Key key1 : pendingJobs.keySet()) {
        cancelJob(key1);
      }
      return;
    }
    cancelJob(key);
  }

  private void onFetchResult(PreloadRequest request) {
    // The finished task's entry is removed first, so cases 3 and 4 can register their follow-up
    // task under the same key.
    pendingJobs.remove(request.getKey());
    switch (request.getStatus()) {
      // Statuses 1 and 2 go straight to the success callback; DbQueryJob sets 1.
      case 1:
      case 2:
        postNotifySuccess(request);
        break;
      case 3:
        PreloadTask task;
        if (TTPreload.debugEnabled) {
          Log.d("TTPreloadDispatcher", "成功=" + request.getUrl());
        }
        request.setPriority(Priority.HIGH);
        task = new PreloadSuccessJob(request, this, registry);
        pendingJobs.put(request.getKey(), task);
        task.future = executor.submit(task);
        break;
      case 4:
        // Status 4 starts a force-mode FetcherJob, which downloads the next PreloadQueueManager
        // entry rather than this request.
        PreloadTask fetcherTask = new FetcherJob(request, fetcher, this, registry, true);
        pendingJobs.put(request.getKey(), fetcherTask);
        fetcherTask.future = executor.submit(fetcherTask);
        break;
      case 5:
        KeyBuilder.log("TTPreloadDispatcher", "数据库清除过期数据完成");
        break;
    }
  }

  private void onExpiredCleared(PreloadRequest request) {

  }

  private void onFailed(PreloadRequest request) {
    // Clears the pending entry on the dispatch thread, then moves to the main thread for the
    // callback.
    pendingJobs.remove(request.getKey());
    if (TTPreload.debugEnabled) {
      Log.d("TTPreloadDispatcher", "失败=" + request.getUrl());
    }
    mainHandler.obtainMessage(22, request).sendToTarget();
  }

  private void notifySuccess(PreloadRequest request) {
    if (request.getCallback() != null) {
      request.getCallback().onSuccess(request.getUrl());
    }
  }

  private void notifyFail(PreloadRequest request) {
    if (request.getCallback() != null) {
      request.getCallback().onFail(request.getUrl());
    }
  }

  private void handleUrls(PreloadRequest request) {
    // Each URL from the request's IPreLoadData becomes its own fetch. A missing supplier or an
    // empty list does nothing.
    IPreLoadData urlSupplier = request.getPreLoadData();
    if (urlSupplier == null) {
      return;
    }
    List<String> urls = urlSupplier.getUrls();
    if (urls == null || urls.size() == 0) {
      return;
    }
    for (String url : urls) {
      registerUrl(request, url);
    }
  }


  @SuppressWarnings("unused")
  void postUrls(PreloadRequest request) {
    Message.obtain(dispatchHandler, 7, request).sendToTarget();
  }

  /**
   * Each post method only enqueues; the matching handler runs later on the dispatch thread, in
   * posting order.
   */
  void postFetch(PreloadRequest request) {
    Message.obtain(dispatchHandler, 1, request).sendToTarget();
  }

  void postQuery(PreloadRequest request) {
    Message.obtain(dispatchHandler, 8, request).sendToTarget();
  }

  @SuppressWarnings("WeakerAccess")
  void postDbCleanup(PreloadRequest request) {
    Message.obtain(dispatchHandler, 9, request).sendToTarget();
  }

  void postCancel(PreloadRequest request) {
    Message.obtain(dispatchHandler, 4, request).sendToTarget();
  }

  void postResult(PreloadRequest request) {
    Message.obtain(dispatchHandler, 2, request).sendToTarget();
  }

  void postFailed(PreloadRequest request) {
    Message.obtain(dispatchHandler, 3, request).sendToTarget();
  }

  void postNotifySuccess(PreloadRequest request) {
    // Clears the entry on the calling thread, because FetcherJob.run calls this directly without
    // passing through onFetchResult.
    pendingJobs.remove(request.getKey());
    mainHandler.obtainMessage(21, request).sendToTarget();
  }
}
