/*
 * Keeps the last shown toast in a static field so the next show or cancel can dismiss it;
 * showToast and cancelToast only forward to show and cancel.
 */
package com.vallator.dvr.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类: one toast at a time, a new message replaces the one showing.
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(Context context, String message, int duration) {
        cancel();
        // The application context keeps the stored toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void showToast(Context context, String message, int duration) {
        show(context, message, duration);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void cancelToast() {
        cancel();
    }
}
