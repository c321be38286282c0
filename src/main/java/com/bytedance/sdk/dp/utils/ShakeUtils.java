package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and tells the bound listener when the phone is shaken harder than its threshold.
 */
public class ShakeUtils implements SensorEventListener {
    private static final long MIN_INTERVAL = 1000L;

    private OnShakeListener mListener;
    private int mThreshold;
    private boolean mListening;
    private long mLastShake;

    private ShakeUtils() {
    }

    public static ShakeUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void startListen() {
        if (mListening) {
            return;
        }
        SensorManager manager = sensorManager();
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mListening = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopListen() {
        SensorManager manager = sensorManager();
        if (manager != null) {
            manager.unregisterListener(this);
        }
        mListening = false;
    }

    /**
     * @param threshold m/s² beyond gravity that counts as a shake
     */
    public void bindShakeListener(OnShakeListener listener, int threshold) {
        mListener = listener;
        mThreshold = threshold;
    }

    public void unBindShakeListener() {
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (acceleration > mThreshold && now - mLastShake > MIN_INTERVAL) {
            mLastShake = now;
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private SensorManager sensorManager() {
        Context context = InnerManager.getContext();
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public interface OnShakeListener {
        void onShake();
    }

    private static class Holder {
        private static final ShakeUtils INSTANCE = new ShakeUtils();
    }
}
