package com.bytedance.ug.sdk.luckycat.api;

import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

public class LuckyCatSDK {
    public static final String VERSION_NAME = "1.1.8.0";
    public static final String VERSION_NAME_SHORT = "1.1.8";
    public static final int VERSION_CODE = 1180;

    private static ILuckyCatService getService() {
        return ServiceManager.getInstance().getService(ILuckyCatService.class);
    }

    public static int getPluginVersionCode() {
        ILuckyCatService service = getService();
        return service != null ? service.getVersionCode() : VERSION_CODE;
    }

    public static String getPluginVersionName() {
        ILuckyCatService service = getService();
        return service != null ? service.getVersionName() : VERSION_NAME;
    }

    public static String getPluginVersionNameShort() {
        ILuckyCatService service = getService();
        return service != null ? service.getVersionNameShort() : VERSION_NAME_SHORT;
    }
}
