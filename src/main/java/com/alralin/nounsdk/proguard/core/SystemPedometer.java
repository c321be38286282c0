package com.alralin.nounsdk.proguard.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alralin.nounsdk.proguard.pedometer.StepCallback;
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统计步传感器（TYPE_STEP_COUNTER，开机以来的步数），以当天第一次读数为基准得出今日步数
 */
public class SystemPedometer implements PedometerDriver, SensorEventListener {
    private static final String KEY_BASE_DAY = "pedometer_base_day";
    private static final String KEY_BASE_STEPS = "pedometer_base_steps";

    private SensorManager sensorManager;
    private Sensor sensor;
    private StepCallback listener;
    private int steps;

    private SystemPedometer() {
    }

    public static SystemPedometer create() {
        return new SystemPedometer();
    }

    @Override
    public void start(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void registerListener(StepCallback stepListener) {
        this.listener = stepListener;
    }

    @Override
    public boolean isAvailable() {
        return sensor != null;
    }

    @Override
    public int getSteps() {
        return steps;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sinceBoot = (int) event.values[0];
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharePrefHelper pref = SharePrefHelper.getInstance();
        int base = pref.getPref(KEY_BASE_STEPS, -1);
        if (!today.equals(pref.getPref(KEY_BASE_DAY, "")) || base < 0 || base > sinceBoot) {
            base = sinceBoot;
            pref.setPref(KEY_BASE_DAY, today);
            pref.setPref(KEY_BASE_STEPS, base);
        }
        steps = sinceBoot - base;
        if (listener != null) {
            listener.onStepCount(steps);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
