package com.alralin.nounsdk.api.utils;

import android.text.TextUtils;

/**
 * The one setting that points every server base URL of the app (the api host of NetworkHelper, the drama SDK's
 * API host, the reward API host) at another server: the system property {@code noun.server}, for example
 * {@code http://127.0.0.1:8080}. Unset, each base URL stays the one its code names.
 */
public final class ApiHost {
    public static final String PROPERTY = "noun.server";

    private ApiHost() {
    }

    /** @param codeBase a base URL as the code names it, such as {@code https://api.host.example} */
    public static String base(String codeBase) {
        String server = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return codeBase;
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }
}
