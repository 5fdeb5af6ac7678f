/*
 * Collects fixed strings and numbers shared across the app: response and request key names,
 * default codes, configuration and preference keys, on-device directory paths and small int type
 * and state codes. The nested static classes only group names and hold no state beyond their
 * constants.
 */
package com.vallator.dvr.constant;

import android.os.Environment;

public class AppConstants {
    public static class ResponseKeys{
        public final static String ERRCODE_KEY = "errcode";
        public final static String ERRMSG_KEY = "errmsg";
        public final static String JSON_DATA_KEY = "jsonData";
    }

    public static class RequestActions{
        public final static String LOAD_LOCAL_INFO_ACTION = "loadLocalInfo";
        public final static String CHECK_VERSIONS_ACTION = "checkVersions";
        public final static String UPLOAD_DVR_ACTION = "upload_dvr";
        public final static String UPLOAD_OPINION_ACTION = "upload_opinion";
        public final static String CHECK_DVR_FIRMWARE_ACTION = "check_dvr_firmware";
    }

    /**
     * DefaultCodes, ParamCodes and SettingCodes each hold the same two values as separate
     * constants, so changing one class's value leaves the others unchanged.
     */
    public static class DefaultCodes{
        public final static String DEFAULT_CODE = "010101";
        public static final String NONE_CODE = "0";
    }

    public static class ZeroCode{
        public final static String ZERO_CODE = "0";
    }

    /**
     * Unlike the sibling key classes, these fields are not final, so any code can reassign them at
     * runtime.
     */
    public static class ConfigKeys{
        public static String WEB_URL_KEY = "webUrl";
        public static String MENU_INFO_KEY = "menu_info";
        public static String SETTING_CONFIG_KEY = "settingConfig";
    }

    public static class PreferenceKeys{
        public final static String RESET_WIFI_KEY = "reset_wifi";
        public final static String CURRENT_FW_VERSION_KEY = "key_current_fw_version";
        public final static String FIRST_USED_KEY = "key_first_used";
        public final static String SHOW_AGREEMENT_KEY = "show_agreement_key";
    }

    public static class ParamCodes{
        public final static String DEFAULT_CODE = "010101";
        public static final String NONE_CODE = "0";
    }

    /**
     * Read once when the class initializes; appDir, mmcDir, picDir and thumbnailsDir are built
     * from it at that moment and are not final, so reassigning it later does not move them.
     * Example: storage at /sdcard gives appDir /sdcard/DVR-N3 and picDir /sdcard/DVR-N3/.pic.
     */
    public static String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    public static String appDir = externalStorageDir + "/DVR-N3";

    public static class SettingCodes{
        public final static String DEFAULT_CODE = "010101";
        public static final String NONE_CODE = "0";
    }

    public static String mmcDir = externalStorageDir + "/mnt/mmc";

    /**
     * Bare folder names without separators, meant to be joined to a parent directory.
     */
    public static final String IMAGE_DIR_NAME = "image";
    public static final String VIDEO_DIR_NAME = "video";
    public static final String VIDEO_SNAPSHOT_DIR_NAME = "video_snapshot";
    public static final String JSON_DIR_NAME = "Json";

    //图片目录
    public static String picDir = appDir + "/.pic";
    //缩略图目录
    public static String thumbnailsDir = appDir + "/.thumbnails";


    /**
     * Type and state codes share the values 1 and 2, so an int alone does not tell which set it
     * belongs to.
     */
    public static final int FIRST_TYPE = 0x0001;
    public static final int SECOND_TYPE = 0x0002;

    public static final int FIRST_STATE = 0x0001;
    public static final int SECOND_STATE = 0x0002;
    public static final int THIRD_STATE = 0x0003;
    public static final int FOURTH_STATE = 0x0004;
}
