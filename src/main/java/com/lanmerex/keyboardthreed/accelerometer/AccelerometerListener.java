/*
 * Declares two callbacks: one takes x, y and z floats, the other a single force float.
 */
package com.lanmerex.keyboardthreed.accelerometer;

public interface AccelerometerListener {

    void onAccelerationChanged(float x, float y, float z);

    void onShake(float force);
}
