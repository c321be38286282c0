package com.bytedance.sdk.dp.core;

import com.bytedance.sdk.dp.DPSdkConfig;

/**
 * What the SDK was started with: the partner, secure key and app id from the SDK setting file, the debug flag.
 */
public class DevInfo {
    public static volatile String sAppId;
    public static volatile String sPartner;
    public static volatile String sSecureKey;
    public static volatile boolean sIsDebug = false;
    public static volatile String sOldPartner;
    public static volatile String sOldUUID;
    public static volatile String sContentUUID;
    public static volatile DPSdkConfig.ArticleDetailListTextStyle sArticleDetailListFontStyle =
            DPSdkConfig.ArticleDetailListTextStyle.FONT_NORMAL;
}
