/*
 * A fixed pool of three background threads that runs PreloadTasks in priority order. submit wraps
 * each task in a PriorityFuture and passes it to execute, so the PriorityBlockingQueue orders
 * waiting work by each task's sort weight. The thread factory names threads, lowers their priority
 * and sends escaping throwables to an UncaughtHandler, which by default logs them only when
 * TTPreload.debugEnabled is set. An optional ExecutorListener is told about each task about to
 * run.
 */
package com.bytedance.news.preload.cache;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PreloadExecutor extends ThreadPoolExecutor {

  private ExecutorListener listener;

  PreloadExecutor() {
    // Core and maximum size are both 3 and the queue is unbounded, so tasks beyond three wait
    // rather than start threads or get rejected.
    super(3, 3, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), new PrefixThreadFactory(
                    "cache", UncaughtHandler.DEFAULT));
  }

  void notifyListenerStart() {
    if (listener != null) {
      listener.onStart();
    }
  }

  void setListener(ExecutorListener listener) {
    this.listener = listener;
  }

  void notifyListenerStop() {
    if (listener != null) {
      listener.onStop();
    }
  }


  @Override
  protected void beforeExecute(Thread t, Runnable r) {
    super.beforeExecute(t, r);
    if (listener != null) {
      listener.onBeforeExecute(t);
    }
  }

  public interface UncaughtHandler {
    UncaughtHandler IGNORE = new UncaughtHandler() {
      @Override
      public void onUncaught(Throwable throwable) {
        // 忽略
      }
    };
    UncaughtHandler LOG_ONLY = new UncaughtHandler() {
      @Override
      public void onUncaught(Throwable throwable) {
        if (throwable != null && TTPreload.debugEnabled) {
          Log.d("PreloadExecutorService", "Request threw uncaught throwable", throwable);
        }
      }
    };
    UncaughtHandler RETHROW  = new UncaughtHandler() {
      @Override
      public void onUncaught(Throwable throwable) {
        if (throwable != null) {
          throw new RuntimeException("Request threw uncaught throwable", throwable);
        }
      }
    };
    UncaughtHandler DEFAULT = LOG_ONLY;
    void onUncaught(Throwable throwable);
  }


  private static final class PrefixThreadFactory implements ThreadFactory {
    final PreloadExecutor.UncaughtHandler handler;
    private final String namePrefix;
    private int threadCount;
    PrefixThreadFactory( String namePrefix, PreloadExecutor.UncaughtHandler handler) {
      this.namePrefix = namePrefix;
      this.handler = handler;
    }
    @Override
    public synchronized Thread newThread(Runnable runnable) {
      String name = "preload-" + namePrefix + "-thread-" + threadCount;
      Thread result = new Thread(runnable,
              name) {
        @Override
        public void run() {
          // This runs on the new thread itself, so each pool thread lowers its own priority before
          // it takes work.
          Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
          try {
            super.run();
          } catch (Throwable throwable) {
            handler.onUncaught(throwable);
          }
        }
      };
      threadCount++;
      return result;
    }
  }

  @Override
  public Future<?> submit(Runnable task) {
    // Only PreloadTask instances may be submitted; anything else fails this cast with
    // ClassCastException.
    PriorityFuture priorityFuture = new PriorityFuture((PreloadTask) task);
    // dispatch to prioritized queue
    this.execute(priorityFuture);
    return priorityFuture;
  }

  private final static class PriorityFuture extends FutureTask<PreloadTask>
          implements Comparable {

    private final PreloadTask job;

    PriorityFuture(PreloadTask job) {
      super(job, null);
      this.job = job;
    }

    @Override
    public int compareTo(Object o) {
      return comparePriority((PriorityFuture) o);
    }

    public int comparePriority(PriorityFuture another) {
      // A higher sort weight comes first. With weights 10 and 3, this gives 3 - 10 = -7, which
      // puts the weight-10 task at the head of the queue.
      return another.job.getSortWeight() - job.getSortWeight();
    }
  }
}
