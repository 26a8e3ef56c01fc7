/*
 * Detects shakes and passes every accelerometer reading to a single listener, using static state
 * that all callers share. isSupported stores the SensorManager that startListening registers on,
 * so registration only happens after that call has found a manager. startListening swaps in the
 * new listener each time but registers only when not already registered on that manager.
 * stopListening unregisters and clears the shake history, so the next reading after a restart is
 * never compared with an old one.
 */
package com.lanmerex.keyboardthreed.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Feeds accelerometer readings to one AccelerometerListener. A shake is a change between two
 * successive readings stronger than threshold (m/s^2), at most one per interval (ms).
 */
public class AccelerometerManager {
    private static final float threshold = 15f;
    private static final long interval = 500;
    /**
     * registered is the manager the event listener is currently registered with, or null when not
     * listening.
     */
    private static SensorManager sensorManager, registered;
    private static AccelerometerListener listener;
    private static boolean hasLast = false;
    private static float lastX, lastY, lastZ;
    private static long lastShake;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            long now = SystemClock.uptimeMillis();
            if (hasLast) {
                // Force is the straight-line distance between two successive readings; from (0, 0,
                // 9.8) to (12, 0, 0) it is sqrt(144 + 96.04) ≈ 15.49, which is above 15 and counts
                // as a shake.
                float force = (float) Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
                // lastShake of 0 lets the first shake through at any uptime; after that, shakes
                // less than 500 ms after the last one are dropped.
                if (force > threshold && (lastShake == 0 || now - lastShake >= interval)) {
                    lastShake = now;
                    listener.onShake(force);
                }
            }
            // The reading is stored only after the check, so the next event is measured against
            // this one.
            lastX = x;
            lastY = y;
            lastZ = z;
            hasLast = true;
            listener.onAccelerationChanged(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static boolean isListening() {
        return registered != null;
    }

    public static void stopListening() {
        if (registered != null) {
            registered.unregisterListener(sensorEventListener);
        }
        registered = null;
        hasLast = false;
        lastShake = 0;
    }

    /**
     * Keeps the context's SensorManager for startListening.
     */
    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static void startListening(AccelerometerListener accelerometerListener) {
        listener = accelerometerListener;
        // When both are null because isSupported was never called, this returns without
        // registering anything.
        if (registered == sensorManager) {
            return;
        }
        // Clears hasLast and lastShake so the new registration starts without a previous reading.
        stopListening();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // registered is set only when registration succeeds, so isListening stays false on
        // failure.
        if (sensor != null && sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME)) {
            registered = sensorManager;
        }
    }
}
