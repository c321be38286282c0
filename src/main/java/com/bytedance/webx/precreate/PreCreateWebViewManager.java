package com.bytedance.webx.precreate;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.bytedance.webx.precreate.api.IMultiWebViewSupplier;
import com.bytedance.webx.precreate.api.IPreCreateMonitor;
import com.bytedance.webx.precreate.model.PreCreateInfo;
import com.bytedance.webx.precreate.util.PreCreateUtil;

import java.util.HashMap;
import java.util.Map;

public class PreCreateWebViewManager {
    private static final Supplier SUPPLIER = new Supplier();

    private PreCreateWebViewManager() {
    }

    public static IMultiWebViewSupplier init(Context context) {
        SUPPLIER.appContext = context.getApplicationContext();
        return SUPPLIER;
    }

    public static IMultiWebViewSupplier registerWebView(String key, PreCreateInfo info) {
        return SUPPLIER.registerWebView(key, info);
    }

    public static WebView get(Context context, String key) {
        return SUPPLIER.get(context, key);
    }

    public static void resize(String key, int size) {
        SUPPLIER.resize(key, size);
    }

    private static class Supplier implements IMultiWebViewSupplier {
        private final Map<String, PreCreateInfo> infos = new HashMap<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Context appContext;
        private IPreCreateMonitor monitor;

        @Override
        public IMultiWebViewSupplier registerMonitorCallback(IPreCreateMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        @Override
        public synchronized IMultiWebViewSupplier registerWebView(String key, PreCreateInfo info) {
            info.setType(key);
            infos.put(key, info);
            if (info.isPreCreateWhenRegister()) {
                fill(key);
            }
            return this;
        }

        @Override
        public synchronized WebView get(Context context, final String key) {
            long start = SystemClock.elapsedRealtime();
            PreCreateInfo info = infos.get(key);
            if (info == null || info.getWebViewFactory() == null) {
                return null;
            }
            WebView cached = info.getWebViews().isEmpty() ? null : info.getWebViews().remove(0);
            WebView webView;
            if (cached != null) {
                Context base = cached.getContext();
                if (base instanceof MutableContextWrapper) {
                    ((MutableContextWrapper) base).setBaseContext(context);
                }
                webView = cached;
            } else {
                webView = info.getWebViewFactory().create(context, false);
            }
            if (monitor != null) {
                monitor.monitorGetWebViewCache(cached != null, cached != null, SystemClock.elapsedRealtime() - start, info);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fill(key);
                }
            });
            return webView;
        }

        @Override
        public synchronized WebView fetchCachedWebView(String key, int limit) {
            PreCreateInfo info = infos.get(key);
            if (info == null || info.getWebViews().isEmpty() || info.getWebViews().size() < limit) {
                return null;
            }
            return info.getWebViews().remove(0);
        }

        @Override
        public synchronized boolean remove(String key, WebView webView, boolean destroy) {
            PreCreateInfo info = infos.get(key);
            boolean removed = info != null && info.getWebViews().remove(webView);
            if (removed && destroy) {
                webView.destroy();
            }
            return removed;
        }

        @Override
        public synchronized void resize(String key, int size) {
            PreCreateInfo info = infos.get(key);
            if (info == null) {
                return;
            }
            info.setSize(size);
            while (info.getWebViews().size() > size) {
                info.getWebViews().remove(info.getWebViews().size() - 1).destroy();
            }
            fill(key);
        }

        private synchronized void fill(final String key) {
            PreCreateInfo info = infos.get(key);
            if (info == null || info.getWebViewFactory() == null || appContext == null) {
                return;
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fill(key);
                    }
                });
                return;
            }
            while (info.getWebViews().size() < info.getSize()) {
                WebView webView = info.getWebViewFactory().create(new MutableContextWrapper(appContext), true);
                PreCreateUtil.markPreCreate(webView);
                info.getWebViews().add(webView);
            }
        }
    }
}
