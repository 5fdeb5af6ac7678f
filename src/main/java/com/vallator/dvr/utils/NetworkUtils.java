/*
 * Sends the user to the system Wi-Fi settings, either directly or after a confirmation dialog.
 */
package com.vallator.dvr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vallator.dvr.R;

/**
 * 打开系统WiFi设置
 */
public class NetworkUtils {
    public static void openWifiSettings(Context context) {
        // Only a non-Activity context needs NEW_TASK; without it, startActivity from an
        // application context throws.
        openWifiSettings(context, !(context instanceof Activity));
    }

    public static void openWifiSettings(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Asks the user to join the camera's Wi-Fi and opens the Wi-Fi settings on OK.
     */
    public static void promptConnectWifi(Activity activity) {
        // Cancel just closes the dialog; nothing else happens.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.xhf_connect_WIFI)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openWifiSettings(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
