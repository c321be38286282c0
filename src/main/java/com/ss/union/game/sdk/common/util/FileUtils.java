package com.ss.union.game.sdk.common.util;

import android.content.Context;

import java.io.File;

/**
 * The SDK's own folders: a root folder under the app's files dir and a system folder inside it.
 */
public class FileUtils {

    private static File rootDir;
    private static File sysDir;

    public static synchronized void init(String rootName, String sysName) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return;
        }
        rootDir = new File(context.getFilesDir(), rootName);
        sysDir = new File(rootDir, sysName);
        if (!sysDir.exists()) {
            sysDir.mkdirs();
        }
    }
}
