package com.bytedance.sdk.dp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ToolUtils {

    /**
     * A count for display: as it is under 10,000, else in units of 10,000 ("w") with at most {@code decimals}
     * decimals, rounded down.
     */
    public static String likeCountConvert(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(Math.max(0, count));
        }
        BigDecimal value = new BigDecimal(count).divide(new BigDecimal(10000), Math.max(0, decimals), RoundingMode.DOWN)
                .stripTrailingZeros();
        return value.toPlainString() + "w";
    }

    /**
     * The text cut to {@code maxLength} characters, "..." marking a cut.
     */
    public static String omittedString(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, Math.max(0, maxLength)) + "...";
    }

    public static void copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * The host app's version name.
     */
    public static String getVersionName() {
        Context context = InnerManager.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @return the seconds as "mm:ss"
     */
    public static String second2MStr(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(java.util.Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }
}
