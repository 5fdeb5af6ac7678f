/*
 * Shows long or short toasts from text or from a string resource. Each one is posted through
 * MainThreadRunner instead of being shown directly on the calling thread.
 */
package com.ixvalor.videocroplibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    /**
     * 长Toast
     */
    public static void showLongToast(final Context context, final CharSequence text) {
        // A null context, or text that is null or empty, makes the call do nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        MainThreadRunner.post(() -> {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * 短Toast
     */
    public static void showShortToast(final Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        MainThreadRunner.post(() -> {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 短Toast
     */
    public static void showShortToastResId(final Context context, final int resId) {
        // Only the context is checked here. resId goes straight to Toast.makeText.
        if (context == null) {
            return;
        }
        MainThreadRunner.post(() -> {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        });
    }
}
