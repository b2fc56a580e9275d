/*
 * Wraps a ShakeDetector over the system sensor service: start begins listening and stop ends it.
 * Each detected shake calls the registered listener, if there is one, and then vibrates. The
 * callback reads the listener field only when a shake fires, so the listener can be set or
 * replaced at any time, even after start.
 */
package com.quavatro.cyvozo.log.upload.shake;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.galleza.lovepiggy.ShakeDetector;

public class IKShakeShake {
    private SensorManager sensorManager = null;
    private OnShakeListener shakeListener = null;
    private final Vibrator vibrator;

    private ShakeDetector shakeDetector;

    public IKShakeShake(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        shakeDetector = new ShakeDetector(new ShakeDetector.Listener() {
            @Override
            public void onShakeDetected() {
                if (shakeListener != null) {
                    shakeListener.onShake();
                }
                if (vibrator != null) {
                    // The argument is in milliseconds, so each shake gives a 300 ms pulse; it is
                    // skipped if the vibrator service is null.
                    vibrator.vibrate(300);
                }
            }
        });
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.shakeListener = listener;
    }

    public void start() {
        // If the sensor service is null, start does nothing; stop still calls the detector either
        // way.
        if (sensorManager != null) {
            shakeDetector.start(sensorManager);
        }
    }

    public void stop() {
        shakeDetector.stop();
    }

    public interface OnShakeListener {
        void onShake();
    }
}
