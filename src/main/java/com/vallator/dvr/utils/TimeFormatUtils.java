/*
 * Turns a millisecond count into a clock string.
 */
package com.vallator.dvr.utils;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public class TimeFormatUtils {
    /**
     * Milliseconds as mm:ss, or HH:mm:ss from one hour on.
     */
    public static String formatTime(int timeMs) {
        // Milliseconds are dropped: 3725000 ms gives 3725 s, that is 1 h 2 min 5 s, shown as
        // "01:02:05", and 65999 ms gives "01:05"; hours don't wrap.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
