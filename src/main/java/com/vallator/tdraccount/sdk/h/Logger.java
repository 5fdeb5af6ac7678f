/*
 * Wraps android.util.Log behind one public static switch, enabled, which every method checks, so
 * setting it false silences all output at once.
 */
package com.vallator.tdraccount.sdk.h;

import android.util.Log;

public class Logger {
    /**
     * verbose, debug, info and error always log under this tag; warn and the logInfo methods use
     * the caller's tag instead.
     */
    private static final String TAG = "vallator";

    public static boolean enabled = true;

    public static void verbose(String message){
        if (enabled) {
            Log.v(TAG, message);
        }
    }

    public static void debug(String message){
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message){
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void error(String message){
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static  void warn(String tag, String message){
        if (enabled) {
            Log.w(tag, message);
        }

    }

    public static void logInfoWithTag(String tag, String message){
        if (enabled){
            Log.i(tag, message);
        }
    }

    /**
     * Behaves the same as logInfoWithTag, logInfoTagC and logInfoTagD: an info-level entry under
     * the given tag.
     */
    public static void logInfoTagB(String tag, String message){
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void logInfoTagC(String tag, String message){
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void logInfoTagD(String tag, String message){
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
