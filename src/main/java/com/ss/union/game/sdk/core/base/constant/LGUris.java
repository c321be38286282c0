/*
 * Builds request URLs and reports the server environment from the debug flag in the app config. A
 * debug config resolves to the sandbox domain and any other config to release. path() joins the
 * https prefix to that domain, passes it through ApiHost.base and appends the action. The enum
 * pairs each environment with a domain, and valueToEnum maps a domain string back to its constant.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.alralin.nounsdk.api.utils.ApiHost;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class LGUris {

    private static final String HTTPS_PREFIX = "https://";

    private static final String HTTP_PREFIX = "http://";

    /**
     * Plain substring test: any non-empty URL that contains "game_sdk" anywhere matches, query
     * string included.
     */
    public static boolean isGameSdkUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("game_sdk"));
    }

    public static String path(String action) {
        return ApiHost.base(HTTPS_PREFIX + getCurrentDomain()) + action;
    }

    /**
     * Always uses the release domain, whatever the debug flag says, unlike path().
     */
    public static String onlineHost() {
        return HTTPS_PREFIX + CurrentDomainEnv.RELEASE.getDomainStr();
    }

    /**
     * Only SANDBOX or RELEASE can come from here; PREVIEW and BOE are reachable only through
     * valueToEnum.
     */
    public static CurrentDomainEnv getCurrentDomainEnum() {
        return ConfigManager.AppConfig.isDebug() ? CurrentDomainEnv.SANDBOX : CurrentDomainEnv.RELEASE;
    }

    public static String getCurrentDomain() {
        return getCurrentDomainEnum().getDomainStr();
    }

    public static boolean isReleaseEnv() {
        return !ConfigManager.AppConfig.isDebug();
    }

    /**
     * Returns the constant's name, for example "SANDBOX", not its domain.
     */
    public static String getServerEnv() {
        return getCurrentDomainEnum().toString();
    }

    public enum CurrentDomainEnv {
        /**
         * 线上环境
         */
        RELEASE("sdk.example"),
        /**
         * 预览环境
         */
        PREVIEW("preview-sdk.example"),

        /**
         * BOE
         */
        BOE("boe-sdk.example"),

        /**
         * 沙盒环境
         */
        SANDBOX("sandbox-sdk.example"),
        ;

        CurrentDomainEnv(String domainStr) {
            this.domainStr = domainStr;
        }

        private final String domainStr;

        public String getDomainStr() {
            return domainStr;
        }

        /**
         * Exact, case-sensitive match on the domain string; null, an unknown value and the release
         * domain all give RELEASE.
         */
        public static CurrentDomainEnv valueToEnum(String value) {
            if (PREVIEW.getDomainStr().equals(value)) {
                return PREVIEW;
            } else if (BOE.getDomainStr().equals(value)) {
                return BOE;
            } else if (SANDBOX.getDomainStr().equals(value)) {
                return SANDBOX;
            } else {
                return RELEASE;
            }
        }
    }
}
