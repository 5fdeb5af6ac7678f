/*
 * Wraps android.util.Log so that messages are dropped unless the shared static flag enabled is
 * true, and it starts false. The untagged methods log under one fixed tag, while the tagged ones
 * pass the caller's tag through. The four tagged info methods behave the same way.
 */
package dvr.oneed.com.ait_wifi_lib.util;

import android.util.Log;

public class AppLogger {
    /**
     * This flag is public and mutable, so any caller can switch all logging on or off at runtime
     * for the whole process.
     */
    public static boolean enabled = false;

    private static final String TAG = "AutoCloud";

    public static void debug(String str) {
        if (enabled) {
            Log.d(TAG, str);
        }
    }

    public static void error(String str) {
        if (enabled) {
            Log.e(TAG, str);
        }
    }

    public static void info(String str) {
        if (enabled) {
            Log.i(TAG, str);
        }
    }

    public static void verbose(String str) {
        if (enabled) {
            Log.v(TAG, str);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void infoTagged(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void logTagged(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void printTagged(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void showTagged(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
