package com.bytedance.falconx;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.loader.fileloader.NormalFileLoader;
import com.bytedance.geckox.lock.SelectChannelVersionLock;
import com.bytedance.geckox.logger.GeckoLogger;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Answers WebView requests whose URL starts with a configured prefix from the active Gecko package. */
public class WebOffline {
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        MIME.put("html", "text/html");
        MIME.put("htm", "text/html");
        MIME.put("js", "application/javascript");
        MIME.put("css", "text/css");
        MIME.put("json", "application/json");
        MIME.put("png", "image/png");
        MIME.put("jpg", "image/jpeg");
        MIME.put("jpeg", "image/jpeg");
        MIME.put("gif", "image/gif");
        MIME.put("webp", "image/webp");
        MIME.put("svg", "image/svg+xml");
        MIME.put("woff", "font/woff");
        MIME.put("ttf", "font/ttf");
    }

    private final WebOfflineConfig config;

    public WebOffline(WebOfflineConfig config) {
        this.config = config;
    }

    /** {channel, path in the channel} of a URL under a prefix, or null. */
    public String[] match(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString();
        for (Pattern prefix : config.getCachePrefix()) {
            Matcher m = prefix.matcher(path);
            if (m.lookingAt()) {
                String rest = path.substring(m.end());
                while (rest.startsWith("/")) {
                    rest = rest.substring(1);
                }
                int slash = rest.indexOf('/');
                if (slash <= 0 || slash == rest.length() - 1) {
                    return null;
                }
                String file = Uri.decode(rest.substring(slash + 1));
                if (("/" + file + "/").contains("/../")) {
                    return null;
                }
                return new String[]{rest.substring(0, slash), file};
            }
        }
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        String[] target = match(url);
        if (target == null) {
            return null;
        }
        File channelDir = GeckoClient.channelDir(config.getResRootDir(), config.getAccessKey(), target[0]);
        try {
            SelectChannelVersionLock lock = SelectChannelVersionLock.lock(
                    new File(channelDir, SelectChannelVersionLock.LOCK_FILE_NAME).getAbsolutePath());
            InputStream in;
            try {
                long version = GeckoClient.latestVersion(config.getResRootDir(), config.getAccessKey(), target[0]);
                if (version <= 0) {
                    return null;
                }
                NormalFileLoader loader = new NormalFileLoader(new File(channelDir, String.valueOf(version)));
                if (!loader.exists(target[1])) {
                    return null;
                }
                in = loader.open(target[1]);
            } finally {
                lock.unLock();
            }
            return new WebResourceResponse(mimeType(target[1]), "utf-8", in);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "offline load failed: " + url, e);
            return null;
        }
    }

    static String mimeType(String path) {
        int dot = path.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME.get(path.substring(dot + 1).toLowerCase());
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(path);
        }
        return mime == null ? "application/octet-stream" : mime;
    }
}
