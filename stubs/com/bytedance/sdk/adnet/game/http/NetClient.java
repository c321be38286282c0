/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. The client: common headers and params, interceptors, cookies,
 * request builders, cancelling by tag.
 */
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Request;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class NetClient {

    private static final int DEFAULT_TIMEOUT_SECOND = 15;
    private static volatile NetClient instance;

    private final Context context;
    private final OkHttpClient okHttpClient;
    private final LogCallback logCallback;
    private final ICommonParam commonHeader;
    private final ICommonParam commonParam;

    private NetClient(Builder builder) {
        this.context = builder.context;
        this.logCallback = builder.logCallback;
        this.commonHeader = builder.commonHeader;
        this.commonParam = builder.commonParam;
        OkHttpClient.Builder ok = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_SECOND, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECOND, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECOND, TimeUnit.SECONDS);
        if (builder.cookieOpen) {
            ok.cookieJar(new MemoryCookieJar());
        }
        for (final Interceptor interceptor : builder.interceptors) {
            ok.addInterceptor(new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
                    Response response = interceptor.intercept(new Interceptor.Chain() {
                        @Override
                        public Request request() {
                            return new Request(chain.request());
                        }

                        @Override
                        public Response proceed(Request request) throws IOException {
                            return new Response(chain.proceed(request.raw()));
                        }
                    });
                    return response.raw();
                }
            });
        }
        this.okHttpClient = ok.build();
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new Builder(null).build();
                }
            }
        }
        return instance;
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder(getInstance());
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder(getInstance());
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder(getInstance());
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder(getInstance());
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder(getInstance());
    }

    public static void cancelAll() {
        getInstance().okHttpClient.dispatcher().cancelAll();
    }

    public static void cancel(String tag) {
        if (tag == null) {
            return;
        }
        okhttp3.Dispatcher dispatcher = getInstance().okHttpClient.dispatcher();
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Map<String, String> commonHeaders() {
        Map<String, String> map = commonHeader == null ? null : commonHeader.commonParam();
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    public Map<String, String> commonParams() {
        Map<String, String> map = commonParam == null ? null : commonParam.commonParam();
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    public OkHttpClient okHttpClient(int connSecond, int readSecond, int writeSecond) {
        if (connSecond <= 0 && readSecond <= 0 && writeSecond <= 0) {
            return okHttpClient;
        }
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        if (connSecond > 0) {
            builder.connectTimeout(connSecond, TimeUnit.SECONDS);
        }
        if (readSecond > 0) {
            builder.readTimeout(readSecond, TimeUnit.SECONDS);
        }
        if (writeSecond > 0) {
            builder.writeTimeout(writeSecond, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    public boolean isNetworkAvailable() {
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return true;
        }
    }

    public void log(String line) {
        if (logCallback == null || !logCallback.isOpen()) {
            return;
        }
        if (!logCallback.interceptorLog(line)) {
            Log.d(logCallback.logTag(), line);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean cookieOpen;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private LogCallback logCallback;
        private ICommonParam commonHeader;
        private ICommonParam commonParam;

        Builder(Context context) {
            this.context = context;
        }

        public Builder cookieOpen() {
            cookieOpen = true;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder log(LogCallback callback) {
            logCallback = callback;
            return this;
        }

        public Builder commonHeader(ICommonParam param) {
            commonHeader = param;
            return this;
        }

        public Builder commonParam(ICommonParam param) {
            commonParam = param;
            return this;
        }

        public NetClient build() {
            NetClient client = new NetClient(this);
            instance = client;
            return client;
        }
    }

    private static class MemoryCookieJar implements CookieJar {
        private final Map<String, List<Cookie>> cookies = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            List<Cookie> kept = cookies.get(url.host());
            if (kept == null) {
                kept = new ArrayList<>();
                cookies.put(url.host(), kept);
            }
            for (Cookie cookie : list) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).name().equals(cookie.name())) {
                        kept.remove(i);
                    }
                }
                kept.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> kept = cookies.get(url.host());
            if (kept != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : kept) {
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
