package com.ss.android.token;

import android.content.Context;

import com.alralin.nounsdk.proguard.domain.Domains;

/**
 * token SDK 的初始化：先在账号层宿主环境上设好 TokenService，再初始化 TokenManager
 */
public class TokenSdk {

    public static void init(Context context, TokenConfig config) {
        if (Domains.getProvider() != null) {
            TokenManager.setTokenService(new HostTokenService(Domains.getProvider(), config));
        }
        TokenManager.init(context, config);
    }
}
