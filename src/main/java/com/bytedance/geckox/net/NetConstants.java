/*
 * Scheme, host and request paths for the check and package endpoints.
 */
package com.bytedance.geckox.net;

public class NetConstants {
    public final static String PROTOCOL = "https://";

    public static final String HOST = "api.service.example";

    public static final String CHECK_PATH = "/mars/gecko/server/combine/check";

    public static final String PACKAGE_PATH = "/mars/gecko/server/v4/package";
}
