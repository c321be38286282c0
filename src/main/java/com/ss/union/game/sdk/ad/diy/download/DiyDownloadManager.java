package com.ss.union.game.sdk.ad.diy.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.common.download.DownloadManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DiyDownloadManager {

  // 下载状态监听，额外回调下载取消
  public interface DownloadListener extends DownloadStatusChangeListener {
    void onCanceled();
  }

  private Map<String, List<DownloadListener>> listenersByUrl = new HashMap<>();
  private Map<String, DiyAdInfo>              adDataByUrl    = new HashMap<>();

  private DiyDownloadManager() {

  }

  public static DiyDownloadManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public void registerCompletedListener() {
    DownloadManager.getInstance().registerDownloadCompletedListener(new MultiDownloadCompletedListener());
  }

  public void bind(Context context, long downloadId, DiyAdInfo adData, DownloadListener listener) {
    if (adData == null || TextUtils.isEmpty(adData.getImageUrl())) {
      DiyAdLog.log("DIYDownloadManager bind fail, param is error");
      return;
    }

    List<DownloadListener> listeners = listenersByUrl.get(adData.getImageUrl());
    if (listeners == null) {
      DiyAdLog.log("DIYDownloadManager bind, register first, url = " + adData.getImageUrl());
      listeners = new LinkedList<>();
      listenersByUrl.put(adData.getImageUrl(), listeners);
      adDataByUrl.put(adData.getImageUrl(), adData);

      DownloadManager.getInstance().bind(context, downloadId, adData.getImageUrl(), adData.getDescription(), adData.getVideoUrl(), adData.getDeveloper(), new MultiDownloadStatusChangeListener(listeners));
    } else {
      if (listeners.contains(listener)) {
        DiyAdLog.log("DIYDownloadManager bind, has bind return");
        return;
      }
    }
    DiyAdLog.log("DIYDownloadManager bind, add listener");
    listeners.add(listener);
  }

  public void unbind(long downloadId, String url, DownloadListener listener) {
    List<DownloadListener> listeners = listenersByUrl.get(url);
    if (listeners != null) {
      listeners.remove(listener);
    }
    if (listeners == null || listeners.size() <= 0) {
      DiyAdLog.log("DIYDownloadManager unbind, no one listen, unregister");
      listenersByUrl.remove(url);
      adDataByUrl.remove(url);

      DownloadManager.getInstance().unBind(downloadId);
    }
  }

  public void download(Activity activity, long downloadId, long imageMode, long id, long videoId, String url, String packageName) {
    DiyAdLog.log("DIYDownloadManager download, start download, downloadId = " + downloadId);
    DownloadManager.getInstance().download(activity, downloadId, imageMode, id, videoId, url, packageName);
  }

  public DownloadInfo getDownloadInfo(String url) {
    return DownloadManager.getInstance().getDownloadInfo(url);
  }

  public void setAutoInstall(Context context, boolean autoInstall) {
    DiyAdLog.log("DIYDownloadManager setAutoInstall");
    DownloadManager.getInstance().setAutoInstall(context, autoInstall);
  }

  private class MultiDownloadStatusChangeListener implements DownloadStatusChangeListener {

    private List<DownloadListener> listeners;

    public MultiDownloadStatusChangeListener(List<DownloadListener> listeners) {
      this.listeners = listeners;
    }

    @Override
    public void onIdle() {
      DiyAdLog.log("MultiDownloadStatusChangeListener onIdle");
      if (listeners != null && listeners.size() > 0) {
        DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
        if (listenerArray != null) {
          for (DownloadListener downloadListener : listenerArray) {
            if (downloadListener != null) {
              downloadListener.onIdle();
            }
          }
        }
      }
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
      DiyAdLog.log("MultiDownloadStatusChangeListener onDownloadStart");
      if (listeners != null && listeners.size() > 0) {
        DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
        if (listenerArray != null) {
          for (DownloadListener downloadListener : listenerArray) {
            if (downloadListener != null) {
              downloadListener.onDownloadStart(model, controller);
            }
          }
        }
      }
    }

    @Override
    public void onDownloadActive(DownloadShortInfo info, int progress) {
      if (listeners != null && listeners.size() > 0) {
        DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
        if (listenerArray != null) {
          for (DownloadListener downloadListener : listenerArray) {
            if (downloadListener != null) {
              downloadListener.onDownloadActive(info, progress);
            }
          }
        }
      }
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo info, int progress) {
      DiyAdLog.log("MultiDownloadStatusChangeListener onDownloadPaused");
      if (listeners != null && listeners.size() > 0) {
        DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
        if (listenerArray != null) {
          for (DownloadListener downloadListener : listenerArray) {
            if (downloadListener != null) {
              downloadListener.onDownloadPaused(info, progress);
            }
          }
        }
      }
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo info) {
      DiyAdLog.log("MultiDownloadStatusChangeListener onDownloadFailed");
      if (listeners != null && listeners.size() > 0) {
        DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
        if (listenerArray != null) {
          for (DownloadListener downloadListener : listenerArray) {
            if (downloadListener != null) {
              downloadListener.onDownloadFailed(info);
            }
          }
        }
      }
    }

    @Override
    public void onInstalled(DownloadShortInfo info) {
      DiyAdLog.log("MultiDownloadStatusChangeListener onInstalled");
      if (listeners != null && listeners.size() > 0) {
        DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
        if (listenerArray != null) {
          for (DownloadListener downloadListener : listenerArray) {
            if (downloadListener != null) {
              downloadListener.onInstalled(info);
            }
          }
        }
      }
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo info) {
      DiyAdLog.log("MultiDownloadStatusChangeListener onDownloadFinished");
      if (listeners != null && listeners.size() > 0) {
        DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
        if (listenerArray != null) {
          for (DownloadListener downloadListener : listenerArray) {
            if (downloadListener != null) {
              downloadListener.onDownloadFinished(info);
            }
          }
        }
      }
    }
  }

  private class MultiDownloadCompletedListener implements DownloadCompletedListener {
    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig config) {
      if (downloadModel != null) {
        String url = downloadModel.getDownloadUrl();
        if (!TextUtils.isEmpty(url) && adDataByUrl.containsKey(url)) {
          DiyAdLog.log("MultiDownloadCompletedListener onDownloadStart");
        }
      }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String message) {
      if (downloadInfo != null) {
        String url = downloadInfo.getUrl();
        if (!TextUtils.isEmpty(url) && adDataByUrl.containsKey(url)) {
          DiyAdLog.log("MultiDownloadCompletedListener onDownloadFinished");
        }
      }
    }

    @Override
    public void onInstalled(DownloadInfo downloadInfo, String message) {
      if (downloadInfo != null) {
        String url = downloadInfo.getUrl();
        if (!TextUtils.isEmpty(url) && adDataByUrl.containsKey(url)) {
          DiyAdLog.log("MultiDownloadCompletedListener onInstalled");
        }
      }
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException baseException, String message) {
      if (downloadInfo != null) {
        String url = downloadInfo.getUrl();
        if (!TextUtils.isEmpty(url) && adDataByUrl.containsKey(url)) {
          String code = "";
          String msg = "";
          if (baseException != null) {
            code = String.valueOf(baseException.getErrorCode());
            msg = String.valueOf(baseException.getErrorMessage());
          }
          DiyAdLog.log("MultiDownloadCompletedListener onDownloadFailed code = " + code + " msg = " + msg);
        }
      }
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
      if (downloadInfo != null) {
        String url = downloadInfo.getUrl();
        if (!TextUtils.isEmpty(url)) {
          DiyAdLog.log("MultiDownloadCompletedListener onCanceled");
          if (listenersByUrl.containsKey(url)) {
            List<DownloadListener> listeners = listenersByUrl.get(url);
            if (listeners != null && listeners.size() > 0) {
              DownloadListener[] listenerArray = listeners.toArray(new DownloadListener[0]);
              if (listenerArray != null) {
                for (DownloadListener downloadListener : listenerArray) {
                  if (downloadListener != null) {
                    downloadListener.onCanceled();
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  private static class SingletonHolder {
    public static final DiyDownloadManager INSTANCE = new DiyDownloadManager();
  }
}
