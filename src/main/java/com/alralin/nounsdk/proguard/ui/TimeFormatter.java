/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern, using the default locale and time
 * zone.
 */
package com.alralin.nounsdk.proguard.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {
    public static String format2(long millis, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(millis));
    }
}
