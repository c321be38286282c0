package com.bytedance.sdk.dp.utils;

import java.io.File;

public class PluginUtils {

    /**
     * The SDK's private files folder (the host app's files folder).
     */
    public static File getFilesDir() {
        return InnerManager.getContext().getFilesDir();
    }
}
