package com.ss.android.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alralin.nounsdk.api.utils.ApiHost;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 保存返回头里的 token（X-Tt-Token 或名字在 keys 中的），并在请求配置的域名（及其 ApiHost 指向的服务器）时作为请求头带上
 */
class TokenStore {
    private static final String SP_NAME = "token_store";
    private static final String TOKEN_HEADER = "x-tt-token";
    private static volatile TokenStore instance;

    private final TokenConfig config;
    private final SharedPreferences sp;
    private final Set<String> keys = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private volatile boolean enabled = true;

    private TokenStore(Context context, TokenConfig config) {
        this.config = config == null ? new TokenConfig() : config;
        this.sp = context == null ? null : context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp != null && this.config.saveToDisk) {
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    tokens.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    static synchronized void init(Context context, TokenConfig config) {
        if (instance == null) {
            instance = new TokenStore(context, config);
        }
    }

    static TokenStore getInstance() {
        return instance;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    synchronized void addKeys(Set<String> names) {
        for (String name : names) {
            if (name != null) {
                keys.add(name.toLowerCase(Locale.ROOT));
            }
        }
    }

    synchronized Map<String, String> getTokens(String url) {
        if (!enabled || !isTokenHost(url) || tokens.isEmpty()) {
            return null;
        }
        return new HashMap<>(tokens);
    }

    synchronized void saveTokens(String url, List<TokenEntry> entries) {
        if (!enabled || entries == null || !isTokenHost(url)) {
            return;
        }
        SharedPreferences.Editor editor = sp != null && config.saveToDisk ? sp.edit() : null;
        for (TokenEntry entry : entries) {
            if (entry == null || entry.name == null || !isTokenName(entry.name.toLowerCase(Locale.ROOT))) {
                continue;
            }
            tokens.put(entry.name, entry.value);
            if (editor != null) {
                editor.putString(entry.name, entry.value);
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    private boolean isTokenName(String name) {
        return keys.contains(name) || TOKEN_HEADER.equals(name);
    }

    private boolean isTokenHost(String url) {
        if (config.hosts.isEmpty()) {
            return true;
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String configured : config.hosts) {
            if (TextUtils.isEmpty(configured)) {
                continue;
            }
            String base = configured.contains("://") ? configured : "https://" + configured;
            if (isHostOf(host, Uri.parse(base).getHost()) || isHostOf(host, Uri.parse(ApiHost.base(base)).getHost())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHostOf(String host, String configuredHost) {
        return configuredHost != null && (host.equals(configuredHost) || host.endsWith("." + configuredHost));
    }
}
