/*
 * Holds fixed build metadata for this adapter module: package name, build type, channel, debug
 * flag, and version code and name.
 */
package com.ss.union.game.sdk.ad.ylh;

public final class YLHConstants {

    public static final String PACKAGE_NAME  = "com.ss.union.game.sdk.ad.ylh";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    public static final boolean DEBUG_MODE = false;
    public static final int VERSION_CODE = 1010;
    public static final String VERSION_NAME = "1.0.1.0";
}
