/*
 * Entry point of the preload cache. setConfig stores a single configuration, and getInstance
 * lazily builds one instance from it, fills in any missing cache store, executor, fetcher, host
 * filter and user agent, and wires them into a PreloadDispatcher. Requests come in through the
 * nested Builder, which fills in defaults and routes URL and template requests to preloadRequest
 * and data-driven ones to registerRequest; these check the input, the strategy, the open flag and,
 * for URLs, the scheme and host filters before posting to the dispatcher. Cancels and per-URL
 * cache clears also go through the dispatcher, while getSource reads the CacheStore directly.
 * setConfig must run before getInstance can return non-null.
 */
package com.bytedance.news.preload.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.bytedance.news.preload.cache.api.Callback;
import com.bytedance.news.preload.cache.api.DataParser;
import com.bytedance.news.preload.cache.api.IBusinessCache;
import com.bytedance.news.preload.cache.api.IPreLoadData;
import com.bytedance.news.preload.cache.api.ISourceData;
import com.bytedance.news.preload.cache.api.ITTStorageModule;
import com.bytedance.news.preload.cache.api.RequestCacheValidator;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class TTPreload {

    /**
     * Set from the config by the constructor and read by static code and the Builder; it decides
     * whether misuse throws or is ignored.
     */
    static boolean debugEnabled;
    private static volatile TTPreLoadConfig sConfig;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TTPreload sInstance;

    private volatile String userAgent;
    private List<String> hostFilters;
    /**
     * Starts as the strategy's usePreload(), or false with no strategy, and can be changed later
     * with isOpenPreload(boolean); while it is false, preloadRequest and registerRequest post
     * nothing and getSource returns null.
     */
    private boolean openPreload;

    private PreloadDispatcher scheduler;
    private CacheStore cache;
    private ExecutorService executor;

    private ITTStorageModule storageModule;
    private IBusinessCache businessCache;

    private Fetcher fetcher;

    private IStrategy strategy;
    private Context context;

    private FetchCallback fetcherResultCallback;

    private boolean queueTask;

    /**
     * Matched by substring in isAllowedUri, so a scheme of https passes on the http entry alone.
     */
    private List<String> schemes = Arrays.asList("http", "https");

    TTPreload() {
    }

    private TTPreload(TTPreLoadConfig config) {
        this.context = config.getContext();
        executor = config.getExecutorService();
        cache = config.getCache();
        fetcher = config.getFetcher();
        userAgent = config.getUserAgent();
        strategy = config.getStrategy();
        debugEnabled = config.isDebug();
        queueTask = config.isIsQueueTask();
        // Resolved before the defaults below because both the default cache store and the storage
        // module path depend on it.
        File cacheDir = CacheDirs.getCacheDir(context.getApplicationContext());
        if (cache == null) {
            // Built only when the config supplied no CacheStore, and sized by the maximum from
            // CacheDirs.
            cache = CacheStoreFactory.create(cacheDir, CacheDirs.getMaxCacheSize());
        }
        if (executor == null) {
            // The default executor gets an ExecutorListener; pause and resume only act when the
            // executor is a PreloadExecutor like this one.
            executor = new PreloadExecutor();
            ((PreloadExecutor) executor).setListener(new ExecutorListener());
        }
        // A null UrlSupplier falls back to DefaultHostFilter's list; an empty list later lets any
        // host through.
        hostFilters = config.getHostFilters() == null ? new DefaultHostFilter().getUrls() : config.getHostFilters().getUrls();
        if (fetcher == null) {
            fetcher = new OkHttpFetcher();
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Linux; Android 9; MIX 3 Build/PKQ1.180729.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 JsSdk/2 NewsArticle/7.0.4 NetType/wifi";
        }

        // usePreload() is read only here; after construction, only isOpenPreload(boolean) changes
        // openPreload.
        openPreload = strategy == null ? false : strategy.usePreload();
        fetcherResultCallback = config.fetcherResultCallback;
        scheduler = new PreloadDispatcher(executor, cache, fetcher, this, queueTask);
        // A null cache directory gives a null path, which makes the storage module's path maps
        // null.
        storageModule = new PreloadStorageModule(cache, cacheDir == null ? null : cacheDir.getAbsolutePath());
        businessCache = new BusinessCacheImpl(scheduler, cache);
        // Posted last so that the dispatcher already exists; the request carries only a StringKey
        // and no URL.
        scheduler.postDbCleanup(TemplateRequest.builder().setKey(new StringKey("clean_database")).build());

    }

    public static TTPreLoadConfig getConfig() {

        return sConfig;
    }

    /**
     * Returns null, without throwing, while no config is set and debug is off; the instance is
     * created at most once under the class lock, and both fields are checked again inside it.
     */
    public static TTPreload getInstance() {
        if (sConfig == null && debugEnabled) {
            throw new IllegalStateException("TTPreloadConfig is null");
        }
        if (sInstance == null) {
            synchronized (TTPreload.class) {
                if (sInstance == null && sConfig != null) {
                    sInstance = new TTPreload(sConfig);
                }
            }
        }
        return sInstance;
    }

    /**
     * The first config wins: a second call throws when debugEnabled is already true and is ignored
     * otherwise, so a stored config is never replaced.
     */
    public static void setConfig(TTPreLoadConfig config) {
        synchronized (TTPreload.class) {
            if (TTPreload.sConfig != null) {
                if (debugEnabled) {
                    throw new IllegalStateException("Singleton instance already exists.");
                } else {
                    return;
                }
            }
            TTPreload.sConfig = config;
        }
    }

    /**
     * Substring match: true if any filter occurs anywhere in url; an empty or null url never
     * matches.
     */
    private boolean matchesAny(List<String> filters, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String item : filters) {
            if (url.contains(item)) {
                return true;
            }
        }
        return false;
    }

    Context getContext() {
        return context;
    }

    /**
     * Gate for URL and template requests. The checks run in this order: url and tag present, the
     * strategy allows the url and resource type, preloading is open, then the scheme and host
     * filters. Only after all of them pass is the request posted for fetching, and every rejection
     * returns with at most a log line.
     */
    void preloadRequest(PreloadRequest request) {
        if (request == null || TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getTag())) {

            Log.e("TTPreload", "load empty url or tag");
            return;
        }
        if (strategy != null && !strategy.canPreLoad(request.getUrl(), request.getResType())) {
            return;
        }
        if (!openPreload) {
            if (debugEnabled) {
                Log.d("TTPreload", "没有打开TTPreload");
            }
            return;
        }
        if (isAllowedUrl(request.getUrl())) {
            if (debugEnabled) {
                Log.e("TTPreload", "注册=" + request.getUrl());
            }
            if (scheduler != null) {
                scheduler.postFetch(request);
            }
        } else {
            if (debugEnabled) {
                Log.d("TTPreload", "不支持注册=" + request.getUrl());
            }
        }
    }

    boolean isAllowedUri(Uri uri) {
        String scheme = uri.getScheme();
        if (!matchesAny(schemes, scheme)) {
            return false;
        }
        // A null scheme always fails; with no host filters every host passes, otherwise a filter
        // must occur inside the host, for example filter "abc" accepts host "x.abc.y" while a null
        // host is rejected.
        return hostFilters == null || hostFilters.isEmpty() || matchesAny(hostFilters, uri.getHost());
    }

    boolean isAllowedUrl(String url) {
        return isAllowedUri(Uri.parse(url));
    }


    /**
     * Gate for data-driven requests built from IPreLoadData; unlike preloadRequest it applies no
     * URL filter and hands the whole request to postUrls.
     */
    void registerRequest(PreloadRequest request) {
        if (request == null || request.getPreLoadData() == null || TextUtils.isEmpty(request.getTag())) {
            Log.e("TTPreload", "load empty data or tag");
            return;
        }
        if (strategy != null && !strategy.canPreLoad(request.getPreLoadData())) {
            return;
        }
        if (openPreload && scheduler != null) {
            scheduler.postUrls(request);
        } else {
            // The check on !openPreload is needed because this branch is also reached when only
            // scheduler is null.
            if (debugEnabled && !openPreload) {
                Log.d("TTPreload", "没有打开TTPreload");
            }
        }
    }

    public void cancel(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlKey key = new UrlKey(url);
        // The cancel request carries just the url and its UrlKey, and that key ignores anything
        // after the last '#'.
        PreloadRequest request = PreloadRequest.newBuilder()
                .setUrl(url).setKey(key).build();
        scheduler.postCancel(request);
    }

    public void cancelAll() {
        // Posts a request with neither url nor key set, which is the only difference from
        // cancel(url).
        PreloadRequest request = PreloadRequest.newBuilder().build();
        scheduler.postCancel(request);
    }

    public void clearCache() {
        // Clears on the caller's thread, unlike clearCache(url), which goes through the
        // dispatcher.
        cache.clear();

    }

    public void clearCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlKey key = new UrlKey(url);
        // Built as a TemplateRequest with a DataQuery in mode 1 whose callback is the CacheStore,
        // then posted as a query instead of touching the cache here.
        PreloadRequest request = TemplateRequest.builder()
                .setKey(key)
                .setCacheStrategy(DataQuery.builder()
                        .setMode(1)
                        .setCallback(cache)
                        .build())
                .build();
        scheduler.postQuery(request);

    }

    public IBusinessCache getBusinessCache() {

        return this.businessCache;
    }

    public FetchCallback getFetcherResultCallback() {

        return fetcherResultCallback;
    }

    public InputStream getInputStream(ISourceData iSourceData) {

        return KeyBuilder.getInputStream(iSourceData);
    }

    /**
     * Returns null for an empty url, while preloading is closed, or when the filters reject the
     * url; otherwise it looks up the cache by UrlKey, so a fragment does not change which entry is
     * found.
     */
    public SourceData getSource(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e("TTPreload", "getSource empty url");
            return null;
        }
        if (openPreload) {
            if (debugEnabled) {
                Log.d("TTPreload", "请求preload_cache===" + url);
            }
            if (isAllowedUrl(url)) {
                UrlKey key = new UrlKey(url);
                return KeyBuilder.getSource(cache, key);
            }
        }
        return null;
    }

    public long getTotalCacheSize() {
        // Equals cache.getSize(), because the storage module reports the size of the whole cache.
        return storageModule.getTotalOccupiedSize();
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Overrides the value taken from strategy.usePreload() at construction.
     */
    public void isOpenPreload(boolean open) {
        this.openPreload = open;
    }


    public boolean isOpenPreload() {
        return openPreload;
    }

    public WebResourceResponse newResponse(ISourceData iSourceData) {

        return KeyBuilder.newResponse(iSourceData);
    }

    /**
     * Acts only when the executor is a PreloadExecutor, which is the default when the config sets
     * none; otherwise it throws when debugEnabled is true and returns silently when it is false.
     */
    public void pause() {
        if (!(executor instanceof PreloadExecutor)) {
            if (debugEnabled) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService isn't instanceof PreloadExecutorService");
            }
            return;
        }
        ((PreloadExecutor) executor).notifyListenerStart();
    }

    public void release() {
        // Clears the TemplateCacheManager tied to the stored context; the CacheStore is not
        // touched.
        TemplateCacheManager.getInstance(context).clear();
    }

    /**
     * Same executor check as pause, then notifies the PreloadExecutor's listener.
     */
    public void resume() {
        if (!(executor instanceof PreloadExecutor)) {
            if (debugEnabled) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService isn't instanceof PreloadExecutorService");
            }
            return;
        }
        ((PreloadExecutor) executor).notifyListenerStop();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * canPreLoad(url, resType) gates preloadRequest, canPreLoad(IPreLoadData) gates
     * registerRequest, and usePreload is read once to set openPreload.
     */
    public interface IStrategy {
        boolean canPreLoad(String url, String resType);

        boolean canPreLoad(IPreLoadData source);

        boolean usePreload();
    }

    /**
     * Settings handed to setConfig. The TTPreload constructor replaces an unset cache, executor,
     * fetcher, host filter or user agent with a default, while strategy and fetcherResultCallback
     * may stay null; debug and queueTask default to false.
     */
    public static class TTPreLoadConfig {

        private UrlSupplier hostFilter;

        private Fetcher fetcher;

        private ExecutorService mExecutorService;

        private CacheStore cache;

        private String userAgent;

        private IStrategy strategy;

        private boolean debug = false;

        private Context context;

        /**
         * Read directly as a field by the TTPreload constructor.
         */
        private FetchCallback fetcherResultCallback;

        /**
         * Passed on to PreloadDispatcher and exposed as isIsQueueTask.
         */
        private boolean queueTask;

        public TTPreLoadConfig(Context context) {
            this.context = context;
        }

        public CacheStore getCache() {
            return cache;
        }

        public Context getContext() {
            return context;
        }

        public ExecutorService getExecutorService() {
            return mExecutorService;
        }

        public Fetcher getFetcher() {
            return fetcher;
        }

        public UrlSupplier getHostFilters() {
            return hostFilter;
        }

        public IStrategy getStrategy() {
            return strategy;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isIsQueueTask() {
            return queueTask;
        }

        public TTPreLoadConfig setCache(CacheStore cache) {
            this.cache = cache;
            return this;
        }

        public TTPreLoadConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTPreLoadConfig setExecute(ExecutorService execute) {
            mExecutorService = execute;
            return this;
        }

        public TTPreLoadConfig setFetcher(Fetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public TTPreLoadConfig setFetcherResultCallback(FetchCallback fetcherResultCallback) {
            this.fetcherResultCallback = fetcherResultCallback;
            return this;
        }

        public TTPreLoadConfig setHostFilter(UrlSupplier hostFilter) {
            this.hostFilter = hostFilter;
            return this;
        }

        public TTPreLoadConfig setIsQueueTask(boolean queueTask) {
            this.queueTask = queueTask;
            return this;
        }

        public TTPreLoadConfig setStrategy(IStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public TTPreLoadConfig setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }

    /**
     * Collects the options for one request; preload() or templatePreload() builds it and hands it
     * to the singleton, or does nothing when getInstance() is null. Unset fields are given
     * defaults at that point, not in the setters.
     */
    public static class Builder {

        private String url;
        private String resType;
        private String userAgent = null;
        private String tag;
        private Priority priority;
        private Map<String, String> headers;
        private Callback callback;
        private long cacheTimeMs;
        private RequestCacheValidator cacheValidator;
        private IPreLoadData preLoadData;
        private Fetcher fetcher;

        /**
         * Leaves preLoadData null, which sends preload() down the url path.
         */
        public Builder(String url) {
            this.url = url;
        }

        /**
         * A non-null preLoadData sends preload() down the registerRequest path; url stays null.
         */
        public Builder(IPreLoadData preLoadData) {
            this.preLoadData = preLoadData;
        }

        public Builder fetcher(Fetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        /**
         * Defaults: tag NoTag, priority NORMAL, and when cacheTimeMs is 0 it becomes
         * 1000*60*60*24*7 = 604,800,000 ms (7 days); an empty user agent is taken from the
         * singleton.
         */
        public void preload() {
            if (TextUtils.isEmpty(tag)) {
                tag = "NoTag";
            }
            if (priority == null) {
                priority = Priority.NORMAL;
            }
            if (cacheTimeMs == 0) {
                cacheTimeMs = 1000L * 60 * 60 * 24 * 7;
            }

            String usedUserAgent = userAgent;
            if (TextUtils.isEmpty(usedUserAgent) && TTPreload.getInstance() != null) {
                usedUserAgent = TTPreload.getInstance().getUserAgent();
            }

            PreloadRequest request;
            // preLoadData takes precedence over url: this branch sets no url, key, resType or
            // cache validator, so the data alone drives the request.
            if (preLoadData != null) {
                request = PreloadRequest.newBuilder()
                        .setTag(tag).setCallback(callback)
                        .setHeaders(headers)
                        .setPreLoadData(preLoadData)
                        .setCacheTimeMs(cacheTimeMs)
                        .setPriority(priority)
                        .setUserAgent(usedUserAgent)
                        .setFetcher(fetcher)
                        .build();
                if (TTPreload.getInstance() != null) {
                    TTPreload.getInstance().registerRequest(request);
                }

            } else {
                // Keyed by UrlKey, so two urls that differ only after the last '#' get the same
                // key.
                request = PreloadRequest.newBuilder()
                        .setKey(new UrlKey(url))
                        .setTag(tag)
                        .setUrl(url)
                        .setHeaders(headers)
                        .setResType(resType)
                        .setPriority(priority)
                        .setCallback(callback)
                        .setCacheTimeMs(cacheTimeMs)
                        .setUserAgent(usedUserAgent)
                        .setFetcher(fetcher)
                        .build();
                if (TTPreload.getInstance() != null) {
                    TTPreload.getInstance().preloadRequest(request);
                }
            }
        }

        public Builder setCacheTimeMs(long cacheTimeMs) {
            this.cacheTimeMs = cacheTimeMs;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRequestCacheValidater(RequestCacheValidator cacheValidator) {
            this.cacheValidator = cacheValidator;
            return this;
        }

        public Builder setRequestUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setResType(String type) {
            this.resType = type;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Stricter than preload(): templateId, key, dataParser and url must all be present or the
         * call returns. The request is keyed by StringKey(key) rather than by the url, cacheTimeMs
         * is passed on as set with no 7-day default, and the cache validator is used only here.
         */
        public void templatePreload(String templatedId, String key, DataParser dataParser) {
            if (TextUtils.isEmpty(templatedId) || TextUtils.isEmpty(key)
                    || dataParser == null || TextUtils.isEmpty(url)) {
                if (debugEnabled) {
                    Log.w("TTPreload", "TextUtils.isEmpty(templateId) || TextUtils.isEmpty(requestKey) || dataParser == null || TextUtils.isEmpty(mUrl)," +
                            "直接返回了不走预加载");
                }
                return;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = "NoTag";
            }
            if (priority == null) {
                priority = Priority.NORMAL;
            }
            String usedUserAgent = userAgent;
            if (TextUtils.isEmpty(userAgent)) {
                if (TTPreload.getInstance() != null) {
                    usedUserAgent = TTPreload.getInstance().getUserAgent();
                }
            }
            PreloadRequest request = TemplateRequest.builder()
                    .setKey(new StringKey(key))
                    .setTag(tag)
                    .setUrl(url)
                    .setUserAgent(usedUserAgent)
                    .setResType(resType)
                    .setPriority(priority)
                    .setHeaders(headers)
                    .setCallback(callback)
                    .setCacheTimeMs(cacheTimeMs)
                    .setCacheValidator(cacheValidator)
                    .setDataParser(dataParser)
                    .setTemplateId(templatedId)
                    .setFetcher(fetcher)
                    .build();
            // Posted through preloadRequest, so the url must still pass the strategy, the open
            // flag and the filters.
            if (TTPreload.getInstance() != null) {
                TTPreload.getInstance().preloadRequest(request);
            }

        }

    }
}
