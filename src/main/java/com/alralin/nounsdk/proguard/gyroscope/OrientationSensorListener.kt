/*
 * Streams device orientation to a WebView as onGyroscopeChange events wrapped in
 * luckycatCommonEvent. start registers accelerometer and magnetometer listeners and schedules a
 * self-reposting runnable on the caller's looper. onSensorChanged fills the reading arrays, and on
 * each accelerometer reading updateOrientation replaces params with fresh yaw, pitch and roll. The
 * runnable sends the latest params every interval milliseconds while the WebView is still
 * reachable. stop unregisters the sensors, cancels the runnable and empties params, and start
 * calls it first, so restarting replaces the previous schedule.
 */
package com.alralin.nounsdk.proguard.gyroscope

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference

class OrientationSensorListener(val webviewRef: WeakReference<WebView>) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var handler: Handler? = null
    private lateinit var runnable: Runnable
    /**
     * Holds the latest orientation snapshot. An empty object means there has been no accelerometer
     * reading since the last stop, and the runnable then sends nothing.
     */
    private var params = JSONObject()

    private val accelerometerValues = FloatArray(3)
    private val magnetometerValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    fun start(context: Context, interval: Int) {
        stop()

        // Intervals outside 1..1000 ms leave the listener stopped, which also keeps
        // registerSensors from dividing by zero.
        if (interval in 1..1000) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

            // Requires a thread with a Looper, because myLooper() returns null on other threads
            // and the !! then throws.
            handler = Handler(Looper.myLooper()!!)
            runnable = object : Runnable {
                override fun run() {
                    var webView = webviewRef.get()
                    if (webView != null) {
                        // Send event
                        if (params.length() != 0) {
                            val event = JSONObject()
                            event.put("event", "onGyroscopeChange")
                            event.put("params", params)
                            JsBridge.sendEvent(
                                "luckycatCommonEvent",
                                event,
                                webView,
                                object : IJsLoadUrlResult {
                                    override fun loadUrlResult(status: Int, value: String) {
                                        Logger.d("HardwareGyroscope", "onGyroscopeChange params: $params status: $status value: $value")
                                    }
                                }
                            )
                        }

                        // Re-post self
                        handler?.postDelayed(this, interval.toLong())

                        if (webView != null) {
                            return
                        }
                    }

                    stop()
                }
            }

            handler?.post(runnable)
            registerSensors(context, interval)
        }
    }

    fun registerSensors(context: Context, frequency: Int): Boolean {
        // This gives ticks per second. For example, interval 50 gives 20 and SENSOR_DELAY_UI, 20
        // gives 50 and SENSOR_DELAY_GAME, 1000 gives 1 and SENSOR_DELAY_NORMAL, and 10 gives 100
        // and SENSOR_DELAY_FASTEST.
        val value = 1000 / frequency
        val i: Int

        // Map the updates per second to a sensor delay
        i = if (0 <= value && value <= 9) {
            SensorManager.SENSOR_DELAY_NORMAL
        } else if (10 <= value && value <= 29) {
            SensorManager.SENSOR_DELAY_UI
        } else if (30 <= value && value <= 60) {
            SensorManager.SENSOR_DELAY_GAME
        } else {
            SensorManager.SENSOR_DELAY_FASTEST
        }

        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // Register listeners
        val accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // A sensor the device lacks is skipped without error, and the method returns true either
        // way.
        if (accelerometer != null) {
            sensorManager!!.registerListener(this, accelerometer, i)
        }

        val magneticField = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        if (magneticField != null) {
            sensorManager!!.registerListener(this, magneticField, i)
        }
        return true
    }

    fun stop(): Boolean {
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(this)
        }
        if (handler != null) {
            // start assigns handler just before runnable, so a non-null handler means the lateinit
            // runnable is already set.
            handler!!.removeCallbacks(runnable)
        }
        params = JSONObject()
        return true
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.size)
            // Only accelerometer readings trigger a recompute. Magnetometer readings are stored
            // and used at the next accelerometer event.
            updateOrientation()
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetometerValues, 0, magnetometerValues.size)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    fun updateOrientation() {
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        // Angles are in radians. Yaw and pitch have their sign flipped, while roll keeps the sign
        // getOrientation gives.
        val yaw = -orientationAngles[0]
        val pit = -orientationAngles[1]
        val rol = orientationAngles[2]

        val orientation = JSONObject()
        orientation.put("yaw", yaw)
        orientation.put("pitch", pit)
        orientation.put("roll", rol)
        // params is replaced by a new object instead of being changed in place, so an object
        // already put into an event is not altered by later readings.
        params = orientation
    }
}
