package com.ss.union.game.sdk.core.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求与事件上报共用的公参
 */
public class LGSDKParam {

    private static final Map<String, String> commonParam = new HashMap<>();

    public static synchronized Map<String, String> commonParam() {
        return new HashMap<>(commonParam);
    }
}
