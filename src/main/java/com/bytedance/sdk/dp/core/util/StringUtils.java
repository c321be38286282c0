package com.bytedance.sdk.dp.core.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.model.Location;

import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * @return whether the text is a web link
     */
    public static boolean isUrl(String text) {
        return text != null && android.util.Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    public static String reverse(String text) {
        return text == null ? null : new StringBuilder(text).reverse().toString();
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * @return the place to show for a location: its city, else its province, else its country
     */
    public static String formatLocation(Location location) {
        if (location == null) {
            return "";
        }
        if (!TextUtils.isEmpty(location.getCity())) {
            return location.getCity();
        }
        if (!TextUtils.isEmpty(location.getProvince())) {
            return location.getProvince();
        }
        return location.getCountry() == null ? "" : location.getCountry();
    }
}
