package com.ss.android.token;

import android.content.Context;
import android.net.Uri;

import com.alralin.nounsdk.api.utils.ApiHost;
import com.ss.android.PassportHost;
import com.ss.android.PassportHeader;
import com.ss.android.PassportResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TokenService 在账号层宿主环境（PassportHost）上的实现：账号域名取 token 配置的第一个域名，请求走宿主的网络
 * （宿主网络的 token 拦截器带上并收下 token）
 */
class HostTokenService implements TokenService {
    private final PassportHost host;
    private final TokenConfig config;

    HostTokenService(PassportHost host, TokenConfig config) {
        this.host = host;
        this.config = config;
    }

    @Override
    public Context getContext() {
        return host.b();
    }

    @Override
    public String getHost() {
        return config.hosts.isEmpty() ? null : config.hosts.get(0);
    }

    @Override
    public boolean isAvailable() {
        return TokenManager.isNetworkAvailable();
    }

    @Override
    public void onEvent(String event, JSONObject params) {
        host.f().onEvent(event, params);
    }

    @Override
    public void setToken(String key, String value) {
        List<TokenEntry> entries = new ArrayList<>();
        entries.add(new TokenEntry(key, value));
        TokenManager.saveTokens(TokenManager.buildUrl("/"), entries);
    }

    @Override
    public void sendRequest(final String url, final Map<String, String> headers, final Map<String, String> params, final boolean isPost, final TokenCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PassportHeader> headerList = new ArrayList<>();
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        headerList.add(new PassportHeader(entry.getKey(), entry.getValue()));
                    }
                }
                String base = "https://" + getHost();
                String target = url.startsWith(base) ? ApiHost.base(base) + url.substring(base.length()) : url;
                TokenResponse response;
                boolean ok = false;
                try {
                    PassportResponse result;
                    if (isPost) {
                        result = host.c().postWithParams(0, target, params == null ? new HashMap<String, String>() : new HashMap<>(params), headerList);
                    } else {
                        Uri.Builder builder = Uri.parse(target).buildUpon();
                        if (params != null) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                builder.appendQueryParameter(entry.getKey(), entry.getValue());
                            }
                        }
                        result = host.c().post(0, builder.build().toString(), headerList);
                    }
                    JSONObject body = new JSONObject(result.body);
                    response = new TokenResponse(result.code, body.optString("message"), body.optJSONObject("data"));
                    ok = result.code / 100 == 2 && "success".equals(response.message);
                } catch (Exception ex) {
                    TokenManager.handleException(ex);
                    response = new TokenResponse(-1, ex.getMessage(), null);
                }
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        }).start();
    }
}
