package com.ss.android.token;

import android.content.Context;

import com.alralin.nounsdk.proguard.domain.Domains;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TokenManager 的另一组名字
 */
public class d {

    public interface a_2 extends TokenManager.ExceptionHandler {
    }

    public static void a(Context context, TokenConfig config) {
        if (Domains.getProvider() != null) {
            TokenManager.setTokenService(new HostTokenService(Domains.getProvider(), config));
        }
        TokenManager.init(context, config);
    }

    public static Map<String, String> a(String url) {
        return TokenManager.getTokens(url);
    }

    public static void a(String url, List<? extends TokenEntry> tokenEntries) {
        TokenManager.saveTokens(url, tokenEntries == null ? null : new ArrayList<TokenEntry>(tokenEntries));
    }

    public static void a(a_2 handler) {
        TokenManager.setExceptionHandler(handler);
    }
}
