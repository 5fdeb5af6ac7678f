/*
 * Debounces camera-switch taps with one static timestamp shared across the app.
 */
package com.vallator.dvr.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击 (camera switch)
 */
public class TapUtils {
    private static final long MIN_INTERVAL = 1000;
    private static long lastTapTime;

    /**
     * Uses a 1000 ms window. The time is recorded even when a tap is rejected, so steady fast
     * tapping keeps returning true.
     */
    public static boolean isFastTap() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastTapTime < MIN_INTERVAL;
        lastTapTime = now;
        return fast;
    }
}
