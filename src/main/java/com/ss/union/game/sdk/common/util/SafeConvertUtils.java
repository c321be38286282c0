package com.ss.union.game.sdk.common.util;

public class SafeConvertUtils {

    public static int convertToInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
