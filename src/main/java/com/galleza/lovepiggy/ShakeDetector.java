package com.galleza.lovepiggy;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the device is shaken: the accelerometer reads well above gravity
 * several times within a short window.
 */
public class ShakeDetector implements SensorEventListener {
    /** Acceleration (m/s², gravity included) above which a reading counts as shaking. */
    private static final float SHAKE_ACCELERATION = 13f;
    /** Shaking readings needed within the window. */
    private static final int SHAKE_COUNT = 3;
    private static final long WINDOW_MS = 500;
    /** After a shake is reported, readings are ignored for this long. */
    private static final long QUIET_MS = 1000;

    public interface Listener {
        void onShakeDetected();
    }

    private final Listener listener;
    private SensorManager sensorManager;
    private long windowStart;
    private int count;
    private long lastShake;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /** Starts listening; false when the device has no accelerometer. */
    public boolean start(SensorManager sensorManager) {
        if (this.sensorManager != null) {
            return true;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        this.sensorManager = sensorManager;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (acceleration < SHAKE_ACCELERATION || now - lastShake < QUIET_MS) {
            return;
        }
        if (now - windowStart > WINDOW_MS) {
            windowStart = now;
            count = 0;
        }
        if (++count >= SHAKE_COUNT) {
            count = 0;
            lastShake = now;
            listener.onShakeDetected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
