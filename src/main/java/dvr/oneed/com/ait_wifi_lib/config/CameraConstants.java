/*
 * Each folder field copies an AppConfig value once, when this class is first initialised, so a
 * later reassignment of those AppConfig fields is not seen here.
 */
package dvr.oneed.com.ait_wifi_lib.config;

/**
 * The phone's folders for the camera's files, under AppConfig's root (read after AppConfig.init).
 * "REMOTE" folders hold the copies fetched from the camera.
 */
public class CameraConstants {

    public static String VIDEO_DIR = AppConfig.NORMAL_DIR;
    public static String REMOTE_VIDEO_DIR = AppConfig.CYCLE_DIR;
    public static String EVENT_DIR = AppConfig.EVENT_DIR;
    /**
     * Several names share one folder: LOCK_VIDEO_DIR equals EVENT_DIR, and PARKING_VIDEO_DIR
     * equals SHARE_DIR.
     */
    public static String LOCK_VIDEO_DIR = AppConfig.EVENT_DIR;
    public static String REMOTE_LOCK_VIDEO_DIR = AppConfig.EVENT_HIDDEN_DIR;
    public static String PARKING_VIDEO_DIR = AppConfig.SHARE_VIDEO_DIR;
    public static String REMOTE_PARKING_VIDEO_DIR = AppConfig.SHARE_VIDEO_HIDDEN_DIR;
    public static String PHOTO_DIR = AppConfig.PHOTO_DIR;
    public static String REMOTE_PHOTO_DIR = AppConfig.SHARE_PIC_DIR;
    public static String SHARE_DIR = AppConfig.SHARE_VIDEO_DIR;
    public static String GPS_DIR = AppConfig.NMEA_DIR;
    /** Part of every path under the app's own folder. */
    public static final String DVR_PATH_TAG = AppConfig.DEVICE_MODEL;
}
