/*
 * Centralises device constants, local storage directories and the application Context in statics.
 * The directory fields first get values at class load from the shared external storage root.
 * init(Context) then stores the Context, reapplies the default locale to the app's resources and
 * recomputes every directory, choosing an app-specific root on Android 11 and later. Code that
 * reads the directory fields before init runs sees the class-load paths, so init must come first
 * on those versions.
 */
package dvr.oneed.com.ait_wifi_lib.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Locale;

public class AppConfig {
    
    public static final String DEVICE_MODEL = "DVR-N3";
    
    public static final String BRAND_NAME = "xiaofang";
    
    public static final String CODENAME = "HYPERION";
    
    public static final String PRODUCT_NAME = "360行车记录仪";

    public static final String SETTING_KEY = "m_setting";

    public static final String PREVIEW_KEY = "m_preview";

    public static final String PLAYBACK_KEY = "m_playback";
    
    public static final String MODEL_KEY = "c_model";
    
    public static final String BT_STATUS_KEY = "bt_status";

    public static final String HEARTBEAT_KEY = "heartbeat";

    public static final String PLAYBACK_FLAG = "is_playback";

    public static final String LOAD_DATA_KEY = "load_data";

    /**
     * DEFAULT_ROOT_DIR, ROOT_DIR and BASE_DIR start equal, and init sets all three to one value
     * again; the sub-directories below are computed once from ROOT_DIR, so they only follow a new
     * root when init reassigns them explicitly.
     */
    public static String DEFAULT_ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + DEVICE_MODEL + File.separator;

    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + DEVICE_MODEL + File.separator;
    

    public static String BASE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + DEVICE_MODEL + File.separator;
    
    /**
     * Example: with ROOT_DIR ending in DVR-N3/, this is that path followed by cache, with no
     * trailing separator.
     */
    public static String CACHE_DIR = ROOT_DIR + "cache";
    
    public static String EVENT_DIR = ROOT_DIR + "Event";
    
    public static String NORMAL_DIR = ROOT_DIR + "Normal";

    public static String PHOTO_DIR = ROOT_DIR + "Photo";
    
    public static String SHARE_VIDEO_DIR = ROOT_DIR + "share/video";
    
    public static String EVENT_HIDDEN_DIR = ROOT_DIR + ".event";
    
    public static String CYCLE_DIR = ROOT_DIR + ".cycle";
    
    public static String SHARE_PIC_DIR = ROOT_DIR + ".share/pic";
    
    public static String SHARE_VIDEO_HIDDEN_DIR = ROOT_DIR + ".share/video";
    
    public static String FIRMWARE_DIR = ROOT_DIR + "Firmsoft";
    
    public static String NMEA_DIR = ROOT_DIR + ".nmea";


    /**
     * SHARE_DIR and PICTURE_DIR are final absolute paths outside ROOT_DIR, so init never changes
     * them.
     */
    public static final String SHARE_DIR = "/SD/Share/F/";

    public static final String PICTURE_DIR = "/SD/Picture/";

    
    public static final String DEFAULT_WIFI_PASSWORD = "12345678";
    
    public static final String DEVICE_IP = "192.72.1.1";
    
    public static final String CAMERA_IP = "192.72.1.100";

    
    public static final String PRODUCT_CODE_1 = "vallator_001";
    
    public static final String PRODUCT_CODE_2 = "vallator_002";


    public static final String IMAGE_FILE_NAME = "image.tar";
    public static final String EMPTY = "";
    public static final String NAME_PREFIX_DVR = "_DVR_";
    public static final String NAME_PREFIX_DDPAI = "_DDPai_";
    public static final String SEPARATOR_E = "-e-";

    public static final String WIFI_SSID_KEY = "wifi_ssid";
    public static final String WIFI_PWD_KEY = "wifi_pwd";
    public static final String WIFI_GATEWAY_KEY = "wifi_gateway";

    public static final String FW_VERSION_KEY = "fw_version";
    public static final String PRODUCT_INFO_KEY = "product_info";
    public static final String LANGUAGE_LIST_KEY = "language_list";
    public static final String CAMERA_NUM_KEY = "camera_num";

    public static final String PRODUCT_ID_KEY = "product_id";

    public static final String HTML_404_PAGE = "<html><body><h1>404 Not Found</h1></body></html>";
    public static final String UNAVAILABLE_MESSAGE = "503 Service Unavailable";

    /**
     * Set by init to the object it is called on, or lazily created by getInstance; calling init on
     * a different object replaces it.
     */
    private static AppConfig instance;

    /**
     * Public and writable from anywhere; it holds whatever Context was last passed to init and
     * stays null until then.
     */
    public static Context appContext;


    private AppConfig() {

    }

    public void init(Context ctx) {
        appContext = ctx;
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Copies Locale.getDefault() into the resources' configuration and applies it with
        // updateConfiguration, so resource lookups use the default locale as it stood when init
        // ran.
        config.locale = Locale.getDefault();
        resources.updateConfiguration(config, dm);
        instance = this;
        
        // Android 11+ uses the app-specific external files directory instead of the storage root
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Takes the first entry of the app's external files directories, the primary external
            // storage, and appends DEVICE_MODEL as a sub-directory.
            DEFAULT_ROOT_DIR = ContextCompat.getExternalFilesDirs(appContext, null)[0].getPath() + File.separator +  DEVICE_MODEL + File.separator;

            // Every derived directory is reassigned in both branches because their static
            // initializers captured the old ROOT_DIR; skipping one would leave it under the
            // previous root.
            ROOT_DIR = DEFAULT_ROOT_DIR;
            BASE_DIR = DEFAULT_ROOT_DIR;
            CACHE_DIR = ROOT_DIR + "cache";
            EVENT_DIR = ROOT_DIR + "Event";
            NORMAL_DIR = ROOT_DIR + "Normal";
            PHOTO_DIR = ROOT_DIR + "Photo";
            SHARE_VIDEO_DIR = ROOT_DIR + "share/video";
            EVENT_HIDDEN_DIR = ROOT_DIR + ".event";
            CYCLE_DIR = ROOT_DIR + ".cycle";
            SHARE_PIC_DIR = ROOT_DIR + ".share/pic";
            SHARE_VIDEO_HIDDEN_DIR = ROOT_DIR + ".share/video";
            FIRMWARE_DIR = ROOT_DIR + "Firmsoft";
            NMEA_DIR = ROOT_DIR + ".nmea";
        } else {
            DEFAULT_ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + DEVICE_MODEL + File.separator;

            ROOT_DIR = DEFAULT_ROOT_DIR;
            BASE_DIR = DEFAULT_ROOT_DIR;
            CACHE_DIR = ROOT_DIR + "cache";
            EVENT_DIR = ROOT_DIR + "Event";
            NORMAL_DIR = ROOT_DIR + "Normal";
            PHOTO_DIR = ROOT_DIR + "Photo";
            SHARE_VIDEO_DIR = ROOT_DIR + "share/video";
            EVENT_HIDDEN_DIR = ROOT_DIR + ".event";
            CYCLE_DIR = ROOT_DIR + ".cycle";
            SHARE_PIC_DIR = ROOT_DIR + ".share/pic";
            SHARE_VIDEO_HIDDEN_DIR = ROOT_DIR + ".share/video";
            FIRMWARE_DIR = ROOT_DIR + "Firmsoft";
            NMEA_DIR = ROOT_DIR + ".nmea";
        }
    }

    /**
     * The lazily created instance has not been through init, so until init is called its Context
     * stays null and the directories keep their class-load values.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Returns null until init has stored a Context, so callers must handle that case.
     */
    public static Resources getResources() {
        if (appContext == null) {
            return null;
        } else {
            return appContext.getResources();
        }
    }
}
