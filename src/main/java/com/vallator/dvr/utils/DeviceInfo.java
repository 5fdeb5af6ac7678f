/*
 * Reads the stored lens count for the camera from the Wi-Fi library's preferences.
 */
package com.vallator.dvr.utils;

import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

/**
 * 镜头标识: the number of camera lenses stored for the connected camera (0 when unknown).
 */
public class DeviceInfo {
    /**
     * Gives 0 when the key has never been written.
     */
    public static int getCameraNum(Context context) {
        return WifiPrefs.getInt(context, AppConfig.CAMERA_NUM_KEY, 0);
    }
}
