package com.ss.union.game.sdk.core.base.constant;

public class SDKVersion {
    /**
     * lg_sdk version code与version name
     */
    public static final int LG_SDK_VERSION_CODE = 1010;
    public static final String LG_SDK_VERSION_NAME = "1.0.1.0";
    public static final String LG_SDK_TYPE_U_SDK = "lg_sdk";

    public static final String SDK_VERSION_AD_MEDIATION = "4.3.0.0";
    public static final String SDK_VERSION_AD_PANGOLIN = "5.4.0.6";
    public static final String SDK_VERSION_APPLOG = "6.15.2";

}
