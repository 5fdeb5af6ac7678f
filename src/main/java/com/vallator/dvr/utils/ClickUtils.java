/*
 * Debounces clicks with static timestamps, so the state is shared by every caller in the process.
 */
package com.vallator.dvr.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;
    private static int lastClickId;
    private static long lastIdClickTime;

    /**
     * Shared by all views, with a 500 ms window. The time is recorded even for a rejected click,
     * so taps every 400 ms keep returning true.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * Keeps its own state apart from isFastClick(). A click on a different id is never fast and
     * resets the timer for that id.
     */
    public static boolean isFastClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastClickId && now - lastIdClickTime < interval;
        lastClickId = viewId;
        lastIdClickTime = now;
        return fast;
    }
}
