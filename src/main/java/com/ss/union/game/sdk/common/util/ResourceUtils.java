package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources by name.
 */
public class ResourceUtils {

    public static int getIdByName(String name) {
        return getResIdByType("id", name);
    }

    public static int getLayoutIdByName(String name) {
        return getResIdByType("layout", name);
    }

    public static int getDrawableIdByName(String name) {
        return getResIdByType("drawable", name);
    }

    public static int getStyleIdByName(String name) {
        return getResIdByType("style", name);
    }

    public static int getAnimatorIdByName(String name) {
        return getResIdByType("animator", name);
    }

    public static int getStringIdByName(String name) {
        return getResIdByType("string", name);
    }

    private static int getResIdByType(String type, String name) {
        return getResIdByType(GlobalApplicationUtils.getContext(), type, name);
    }

    private static int getResIdByType(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawable(String name) {
        Context context = GlobalApplicationUtils.getContext();
        int id = getDrawableIdByName(name);
        if (context == null || id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getString(String name) {
        return getString(name, "");
    }

    public static String getString(String name, String defaultValue) {
        return getString(GlobalApplicationUtils.getContext(), name, defaultValue);
    }

    public static String getString(Context context, String name, String defaultValue) {
        int id = getResIdByType(context, "string", name);
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getString(id);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        Context context = GlobalApplicationUtils.getContext();
        int id = getResIdByType(context, "bool", name);
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getBoolean(id);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static int getInteger(String name, int defaultValue) {
        Context context = GlobalApplicationUtils.getContext();
        int id = getResIdByType(context, "integer", name);
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getInteger(id);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static int[] getIntegerArray(String name, int[] defaultValue) {
        Context context = GlobalApplicationUtils.getContext();
        int id = getResIdByType(context, "array", name);
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getIntArray(id);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static String[] getStringArray(String name, String[] defaultValue) {
        Context context = GlobalApplicationUtils.getContext();
        int id = getResIdByType(context, "array", name);
        if (id == 0) {
            return defaultValue;
        }
        try {
            return context.getResources().getStringArray(id);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
