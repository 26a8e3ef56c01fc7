/*
 * Creates one process-wide instance holding the system Vibrator on first use; vibrate does nothing
 * on devices without one.
 */
package com.lanmerex.keyboardthreed.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * One shared handle on the system Vibrator.
 */
public class VibratorCompatWrapper {
    private static VibratorCompatWrapper sInstance;
    private final Vibrator mVibrator;

    private VibratorCompatWrapper(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorCompatWrapper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used so the stored instance keeps no activity alive.
            sInstance = new VibratorCompatWrapper(context.getApplicationContext());
        }
        return sInstance;
    }

    public void vibrate(long milliseconds) {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.vibrate(milliseconds);
        }
    }
}
