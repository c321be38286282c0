package com.ss.android.token;

import java.util.List;
import java.util.Map;

/**
 * 额外的 token 来源：请求时补充请求头，返回时收下 token
 */
public interface TokenProvider {
    Map<String, String> getTokens(String key);

    void saveTokens(String scene, List<TokenEntry> tokenEntries);
}
