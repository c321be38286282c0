package com.ss.union.game.sdk.corebase;

/**
 * This class stores code-level configurations . <br>
 * 此类存放代码层面的配置信息。<br>
 */

public final class BuildConfig {

    /**
     * SDK version <br>
     * -- SDK版本<br>
     */
    public static final String  VERSION_NAME    = "1.0.1.0";
    /**
     * SDK version number <br>
     * -- SDK版本号<br>
     */
    public static final int     VERSION_CODE    = 1010;
    /**
     * Whether the SDK is a debug version <br>
     * -- SDK是否是Debug版本<br>
     */
    public static final boolean DEBUG           = false;
    public static final String  APPLICATION_ID  = "com.ss.union.game.sdk.corebase";
    public static final String  BUILD_TYPE      = "release";
    public static final String  FLAVOR          = "";
    /**
     * Data reporting SDK version <br>
     * -- 上报SDK版本<br>
     */
    public static final String  appLogVersion   = "6.15.2";
    /**
     * Mediation SDK version<br>
     */
    public static final String  adMediationVersion    = "4.3.0.0";

    public static final String  adPangolinVersion     = "5.4.0.6";

}
