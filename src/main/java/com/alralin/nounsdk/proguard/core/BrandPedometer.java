package com.alralin.nounsdk.proguard.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alralin.nounsdk.proguard.pedometer.StepCallback;

import java.util.Calendar;

/**
 * 小米系统的计步数据（MIUI 步数 content provider），今日零点以来的步数；读不到时为 -1
 */
public class BrandPedometer implements PedometerDriver {
    private static final Uri STEPS_URI = Uri.parse("content://com.miui.providers.steps/item");

    private Context context;

    private BrandPedometer() {
    }

    public static BrandPedometer create() {
        return new BrandPedometer();
    }

    @Override
    public void start(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void registerListener(StepCallback stepListener) {
    }

    @Override
    public boolean isAvailable() {
        return getSteps() >= 0;
    }

    @Override
    public int getSteps() {
        if (context == null) {
            return -1;
        }
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(STEPS_URI, new String[]{"_steps"},
                    "_begin_time >= ?", new String[]{String.valueOf(midnight.getTimeInMillis())}, null);
            if (cursor == null) {
                return -1;
            }
            int steps = 0;
            while (cursor.moveToNext()) {
                steps += cursor.getInt(0);
            }
            return steps;
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
