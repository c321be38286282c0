package com.alralin.nounsdk.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the nounsdk properties shipped in the app's assets ({@value #FILE_NAME}).
 */
public class NounPropertiesUtils {
    public static final String FILE_NAME = "nounsdk.properties";
    public static final String KEY_LOCAL_TEST = "local_test";

    private static volatile NounPropertiesUtils sInstance;
    private final Properties mProperties = new Properties();

    private NounPropertiesUtils(Context context) {
        if (context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            mProperties.load(in);
        } catch (Exception ignored) {
        }
    }

    public static NounPropertiesUtils inst(Context context) {
        if (sInstance == null) {
            synchronized (NounPropertiesUtils.class) {
                if (sInstance == null) {
                    sInstance = new NounPropertiesUtils(context);
                }
            }
        }
        return sInstance;
    }

    public String getProperty(String key) {
        return mProperties.getProperty(key);
    }

    public boolean isLocalTest() {
        return Boolean.parseBoolean(mProperties.getProperty(KEY_LOCAL_TEST, "false").trim());
    }
}
