package com.vallator.dvr.helper;

import android.content.Context;

import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.utils.FileUtils;

import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

/**
 * App-level set-up run once the privacy agreement is accepted: creates the app's folders.
 */
public class AppHelper {
    private static AppHelper instance;

    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public void init() {
        FileUtils.makeDirs(AppConfig.ROOT_DIR);
        FileUtils.makeDirs(AppConfig.NORMAL_DIR);
        FileUtils.makeDirs(AppConfig.PHOTO_DIR);
        FileUtils.makeDirs(AppConfig.EVENT_DIR);
        FileUtils.makeDirs(AppConfig.NMEA_DIR);
        FileUtils.makeDirs(AppConstants.thumbnailsDir);
    }
}
