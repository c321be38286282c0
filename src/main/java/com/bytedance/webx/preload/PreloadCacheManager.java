/*
 * Wraps a TTPreload cache so web views can be served preloaded resources. init builds a
 * TTPreLoadConfig from the Builder's context, debug flag and strategy, falling back to the
 * permissive default strategy. It installs that config globally and keeps the TTPreload singleton.
 * The lookup methods all dereference the stored preloadSource, so init must succeed before any of
 * them is called.
 */
package com.bytedance.webx.preload;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.bytedance.news.preload.cache.SourceData;
import com.bytedance.news.preload.cache.TTPreload;
import com.bytedance.news.preload.cache.api.IPreLoadData;

public class PreloadCacheManager {
    public final String TAG = "PreloadManager";

    public static PreloadCacheManager instance;

    public TTPreload preloadSource;

    /**
     * Default strategy that accepts every data item, URL and resource type and always enables
     * preload; init uses it only when the Builder supplies no strategy.
     */
    public TTPreload.IStrategy strategy = new TTPreload.IStrategy() {
        @Override
        public boolean canPreLoad(IPreLoadData iPreLoadData) {
            return true;
        }

        @Override
        public boolean canPreLoad(String url, String resType) {
            return true;
        }

        @Override
        public boolean usePreload() {
            return true;
        }
    };

    /**
     * Lazy creation under the class lock; the second null check stops two threads that both passed
     * the first check from each creating a manager.
     */
    public static PreloadCacheManager getInstance() {
        if (instance == null) {
            synchronized (PreloadCacheManager.class) {
                if (instance == null) {
                    instance = new PreloadCacheManager();
                }
            }
        }
        return instance;
    }

    public SourceData getSourceData(String url) {
        return preloadSource.getSource(url);
    }

    public long getTotalCacheSize() {
        return preloadSource.getTotalCacheSize();
    }

    public WebResourceResponse getWebResourceResponse(String url) {
        SourceData source = getSourceData(url);
        // A cache miss yields null so the caller can fall back to a normal network load.
        if (source == null) {
            return null;
        }
        return preloadSource.newResponse(source);
    }

    public void init(Builder builder) {
        // Without a context nothing is configured and preloadSource stays unset.
        if (builder.context == null) {
            Log.e(TAG, "context can not be null");
            return;
        }
        TTPreload.TTPreLoadConfig config = new TTPreload.TTPreLoadConfig(builder.context).setDebug(builder.debug);
        TTPreload.setConfig(config.setStrategy(builder.strategy != null ? builder.strategy : strategy));
        preloadSource = TTPreload.getInstance();
    }

    public static class Builder {
        public Context context;

        public boolean debug;

        public TTPreload.IStrategy strategy;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setIStrategy(TTPreload.IStrategy strategy) {
            this.strategy = strategy;
            return this;
        }
    }
}
