package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用下载：按下载 id 绑定下载地址与状态监听，下载到应用目录，进度与结果回调到主线程
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<Long, Binding> bindings = new ConcurrentHashMap<>();
    private final Map<String, DownloadInfo> infos = new ConcurrentHashMap<>();
    private final List<DownloadCompletedListener> completedListeners = new CopyOnWriteArrayList<>();
    private volatile boolean autoInstall;
    private Context context;

    private static class Binding {
        final String url;
        final String packageName;
        final DownloadStatusChangeListener listener;

        Binding(String url, String packageName, DownloadStatusChangeListener listener) {
            this.url = url;
            this.packageName = packageName;
            this.listener = listener;
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void registerDownloadCompletedListener(DownloadCompletedListener listener) {
        if (listener != null) {
            completedListeners.add(listener);
        }
    }

    public void bind(Context context, long downloadId, String url, String packageName, String videoUrl, String developer,
                     DownloadStatusChangeListener listener) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        bindings.put(downloadId, new Binding(url, packageName, listener));
        DownloadInfo info = infos.get(url);
        if (listener != null && (info == null || info.getStatus() == DownloadStatus.STATUS_IDLE)) {
            listener.onIdle();
        }
    }

    public void unBind(long downloadId) {
        bindings.remove(downloadId);
    }

    public DownloadInfo getDownloadInfo(String url) {
        return url == null ? null : infos.get(url);
    }

    public void setAutoInstall(Context context, boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void download(Activity activity, final long downloadId, long imageMode, long id, long videoId, String url, String packageName) {
        Binding binding = bindings.get(downloadId);
        final String downloadUrl = binding != null ? binding.url : url;
        if (TextUtils.isEmpty(downloadUrl)) {
            LogUtils.log("DownloadManager download fail, no url for id " + downloadId);
            return;
        }
        final Context ctx = activity != null ? activity.getApplicationContext() : context;
        if (ctx == null) {
            return;
        }
        DownloadInfo existing = infos.get(downloadUrl);
        if (existing != null && (existing.isDownloadingStatus() || existing.isDownloaded())) {
            return;
        }
        File dir = new File(ctx.getFilesDir(), "lg_download");
        final File file = new File(dir, downloadId + ".apk");
        final DownloadInfo info = new DownloadInfo(downloadUrl, file.getAbsolutePath());
        info.setStatus(DownloadStatus.STATUS_PREPARE);
        infos.put(downloadUrl, info);
        final DownloadModel model = new DownloadModel(downloadId, downloadUrl);
        final DownloadController controller = new DownloadController(autoInstall);
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DownloadStatusChangeListener listener = listenerOf(downloadId);
                if (listener != null) {
                    listener.onDownloadStart(model, controller);
                }
                for (DownloadCompletedListener l : completedListeners) {
                    l.onDownloadStart(model, controller, new DownloadEventConfig("diy_ad"));
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(ctx, downloadId, info, file);
            }
        }, "lg_download").start();
    }

    private void fetch(final Context ctx, final long downloadId, final DownloadInfo info, final File file) {
        try {
            file.getParentFile().mkdirs();
            Response response = client.newCall(new Request.Builder().url(info.getUrl()).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new BaseException(response.code(), "http " + response.code());
            }
            long total = response.body().contentLength();
            info.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long current = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                current += n;
                info.setBytes(current, total > 0 ? total : current);
                final int percent = info.getDownloadProcess();
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postActive(downloadId, info, percent);
                }
            }
            out.close();
            response.close();
            info.setBytes(current, current);
            info.setStatus(DownloadStatus.STATUS_SUCCESSED);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusChangeListener listener = listenerOf(downloadId);
                    if (listener != null) {
                        listener.onDownloadFinished(shortInfo(downloadId, info));
                    }
                    for (DownloadCompletedListener l : completedListeners) {
                        l.onDownloadFinished(info, "");
                    }
                    if (autoInstall) {
                        install(ctx, file);
                    }
                }
            });
        } catch (final Throwable e) {
            info.setStatus(DownloadStatus.STATUS_FAILED);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusChangeListener listener = listenerOf(downloadId);
                    if (listener != null) {
                        listener.onDownloadFailed(shortInfo(downloadId, info));
                    }
                    BaseException exception = e instanceof BaseException ? (BaseException) e : new BaseException(-1, String.valueOf(e.getMessage()));
                    for (DownloadCompletedListener l : completedListeners) {
                        l.onDownloadFailed(info, exception, exception.getErrorMessage());
                    }
                }
            });
        }
    }

    private void postActive(final long downloadId, final DownloadInfo info, final int percent) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DownloadStatusChangeListener listener = listenerOf(downloadId);
                if (listener != null) {
                    listener.onDownloadActive(shortInfo(downloadId, info), percent);
                }
            }
        });
    }

    private DownloadStatusChangeListener listenerOf(long downloadId) {
        Binding binding = bindings.get(downloadId);
        return binding == null ? null : binding.listener;
    }

    private static DownloadShortInfo shortInfo(long downloadId, DownloadInfo info) {
        DownloadShortInfo shortInfo = new DownloadShortInfo();
        shortInfo.id = downloadId;
        shortInfo.status = info.getStatus();
        shortInfo.currentBytes = info.getCurBytes();
        shortInfo.totalBytes = info.getTotalBytes();
        shortInfo.fileName = info.getSavePath();
        return shortInfo;
    }

    private static void install(Context ctx, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Throwable e) {
            LogUtils.log("DownloadManager install fail " + e);
        }
    }
}
