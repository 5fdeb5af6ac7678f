/*
 * Application subclass that holds app-wide state in static fields (connected DVR name and IP,
 * camera modes, progress and lock flags) that other screens read and write. It keeps a list of
 * live activities and counts resumed ones through lifecycle callbacks. When the last visible
 * activity stops while the phone is on the DVR's Wi-Fi, it ends the camera session according to
 * the "c_model" preference: it cancels "heartbeat" requests, may exit playback, reconnects to the
 * saved Wi-Fi and stops UdpService. onCreate stores the instance, registers the callbacks and
 * calls initSdks. initSdks does nothing until the "show_agreement_key" preference is non-zero, and
 * it runs at most once per process.
 */
package com.vallator.dvr.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.helper.AppHelper;
import com.vallator.dvr.ui.activity.MainDeviceActivity;
import com.vallator.dvr.ui.device.HeartService;
import com.vallator.dvr.ui.device.UdpService;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.log.LogToFile;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 监听应用程序的生命周期
 */
public class DvrApp extends MultiDexApplication {

    public static int selectedIndex = -1;
    public String city;
    public double latitude;
    public double longitude;
    public double accuracy;
    public static boolean thumbnailsLoading = false;
    public static boolean downloadRunning = false;
    public static boolean settingsLocked = false;
    public static int videoQuality = 1;
    public static int photoQuality = 1;
    public String lastMessage = "";
    public int retryCount = 0;
    /**
     * Resumes minus pauses; zero or below when an activity stops means no activity is in the
     * foreground.
     */
    public int resumedCount = 0;
    /**
     * Set when a MainDeviceActivity is created and never reset here. The camera-mode handling in
     * onActivityStopped runs only once this is true.
     */
    public boolean mainActivityCreated = false;
    /**
     * When true, HeartService is left running after the app goes to the background.
     */
    public static boolean heartbeatInBackground = false;
    /**
     * Written only by onActivityStopped; the early returns in the camera-mode handling leave it
     * unchanged.
     */
    public static boolean inBackground;
    /**
     * Cleared when this class stops HeartService.
     */
    public static Intent heartServiceIntent;
    public static String dvrName;
    public static String dvrIp;
    /**
     * The camera's DeviceType, read by DeviceActivity from the camera's reply.
     */
    public static String deviceType;
    public static String deviceLanguage;
    public static String playBackMode;
    public static String fwVersion;
    public static String modelType;
    public static boolean useUdp = false;
    public static int streamMode = 0;
    public static int platformCode = 0;
    public static int mapType = 0;
    public static boolean isRequesting = false;
    public static boolean heartbeatCancelled = false;
    public static String dvrPassword;
    public static boolean wifiConnected = false;
    public static String dvrMac = "";
    /**
     * activity栈
     */
    private static ArrayList<Activity> activityStack;

    //单例模式中获取唯一的DvrApp实例
    private static DvrApp instance;
    /**
     * Reset to false in onCreate.
     */
    public static boolean firmwareUpdateActive=false;
    /**
     * Lets initSdks run only once even if it is called again.
     */
    private boolean initialized = false;
    private static final String logTag="DvrApp";

    /**
     * Activity生命周期监听
     */
    private void registerActivityCallbacks() {
        // Registered on the Application, so these callbacks fire for every activity in the
        // process.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MainDeviceActivity) {
                    mainActivityCreated = true;
                    LogUtils.info("MainActivity#onActivityCreated");
                }
                // The list holds every created activity until it is destroyed; finishAllActivities
                // walks it.
                activityStack.add(activity);

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pause and resume move resumedCount down and up, and onActivityStopped reads it
                // to tell whether the app is in the foreground or background.
                resumedCount--;
                LogUtils.info("onActivityPaused" + resumedCount);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedCount++;
                LogUtils.info("onActivityResumed" + resumedCount);
                Log.i(logTag, "onActivityResumed: ---" + resumedCount);

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.info("onActivityStopped" + resumedCount);
                String name = activity.getClass().getSimpleName();

                Log.i(logTag, "onActivityStopped: name---" + name);
                if (!TextUtils.isEmpty(name)) {
                    if (name.equals("DvrFileBrowserActivity") || name.equals("CaptureFileBrowserActivity") || name.equals("LocalFileBrowserActivity")) {

                    }
                }

                // Example: A is resumed (1); opening B pauses A (0) and resumes B (1), so A's stop
                // sees 1 and takes the foreground branch. Pressing Home pauses B (0), and B's stop
                // sees 0 and takes this background branch.
                if (resumedCount <= 0) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context
                            .WIFI_SERVICE);
                    // The camera-mode handling applies only while the phone's Wi-Fi is connected
                    // to the DVR.
                    if (IpAddressUtil.isDvrConnected(wifiManager, getApplicationContext())) {

                        if (mainActivityCreated) {
                            // The camera IP is initialised before any camera command is sent.
                            // "c_model" defaults to "m_preview" when unset.
                            CameraCommand command = new CameraCommand(DvrApp.getInstance().getApplicationContext());
                            command.initCameraIp();
                            String cModel = WifiPrefs.getString(getApplicationContext(), "c_model", "m_preview");
                            if (cModel.equals("m_playback")) {
                                // While thumbnails load or a download runs, no exit command is
                                // sent. The mode is reset to preview, the phone returns to the
                                // saved Wi-Fi and UdpService stops. The return skips the
                                // HeartService handling and the inBackground update below.
                                if (thumbnailsLoading || downloadRunning) {
                                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                                    WifiPrefs.putString(getApplicationContext(), "c_model", "m_preview");

                                    IpAddressUtil.connectSavedWifi(wifiManager, getApplicationContext(), false);
                                    stopService(new Intent(getApplicationContext(), UdpService.class));
                                    return;
                                } else {
                                    //Todo 当前Activity为playback页面退出至后台时，取消预览心跳，发送退出play命令
                                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                                    // Reconnecting and stopping UdpService happen in onAfter, so
                                    // they follow either the reply or an error. The mode returns
                                    // to preview only when the reply contains statusOk. After the
                                    // call is sent, the code continues to the HeartService
                                    // handling below.
                                    CameraProvider.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(),
                                            new StringCallback() {

                                                @Override
                                                public void onAfter() {
                                                    super.onAfter();
                                                    IpAddressUtil.connectSavedWifi(wifiManager, getApplicationContext(), false);
                                                    stopService(new Intent(getApplicationContext(), UdpService.class));
                                                }

                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    LogUtils.debug("this is exitPlayback error-------" + e);
                                                }

                                                @Override
                                                public void onResponse(String response) {

                                                    if (response.contains(CameraCommand.statusOk)) {
                                                        WifiPrefs.putString(getApplicationContext(), "c_model",
                                                                "m_preview");
                                                    }
                                                    LogUtils.debug("this is exitPlayback ------- " + response);

                                                }
                                            });

                                }
                            } else if (cModel.equals("m_setting")) {
                                // With settings locked, the app stays on the DVR's Wi-Fi and
                                // continues to the HeartService handling. Otherwise it leaves the
                                // DVR Wi-Fi, stops UdpService and returns early.
                                if (settingsLocked) {
                                    WifiPrefs.putString(getApplicationContext(), "c_model", "m_preview");
                                    OkHttpUtils.getInstance().cancelTag("heartbeat");

                                } else {
                                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                                    WifiPrefs.putString(getApplicationContext(), "c_model", "m_preview");
                                    IpAddressUtil.connectSavedWifi(wifiManager, getApplicationContext(), false);
                                    stopService(new Intent(getApplicationContext(), UdpService.class));
                                    return;
                                }
                            } else {
                                // In any other mode, such as preview, it leaves the DVR Wi-Fi and
                                // stops UdpService, then continues below.
                                IpAddressUtil.connectSavedWifi(wifiManager, getApplicationContext(), false);
                                stopService(new Intent(getApplicationContext(), UdpService.class));
                            }
                        }
                    }


                    Log.i(logTag, "onActivityStopped: app 后台运行");
                    //心跳是否在后台运行，false表示自动关闭
                    if (heartbeatInBackground) {
                        Log.i(logTag, "心跳后台运行中");
                    } else {
                        // Stops HeartService because heartbeatInBackground is false.
                        stopService(new Intent(getApplicationContext(), HeartService.class));
                        heartServiceIntent = null;
                        Log.i(logTag, "onResume: 停止心跳服务");
                    }
                    inBackground = true;

                } else {
                    Log.i(logTag, "onActivityStopped: app 前台运行");
                    inBackground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }

    /**
     * Close all Activities that have been opened
     */
    public static void finishAllActivities() {
        // Destroy callbacks arrive after finish, so their removals find the list already cleared
        // and do nothing.
        if (activityStack != null && activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            activityStack.clear();
        }
    }

    /**
     * 当前Application对象
     *
     * @return DvrApp
     */
    public static DvrApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    /**
     * 连接DVR的名称
     *
     * @return 名称
     */
    public static String getDvrName() {
        return dvrName;
    }

    /**
     * 连接设备IP
     *
     * @param dvrIp Ip地址
     */
    public static void setDvrIp(String dvrIp) {
        DvrApp.dvrIp = dvrIp;
    }

    /**
     * 连接DVR的IP地址
     *
     * @return IP地址
     */
    public static String getDvrIp() {
        return dvrIp;
    }

    /**
     * 连接设备名称
     *
     * @param dvrName 名称
     */
    public static void setDvrName(String dvrName) {
        DvrApp.dvrName = dvrName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        firmwareUpdateActive=false;
        MultiDex.install(this);
        // The list must exist before the callbacks are registered, and the instance must be set
        // before initSdks and the callbacks use getInstance.
        activityStack = new ArrayList<>();
        instance = this;
        registerActivityCallbacks();
        initSdks();

    }


    public void initSdks(){

        // Preference value 0 means the user has not agreed. initSdks is public so it can run
        // later; the initialized flag makes any repeat call return early.
        int isAgreed =(int)SharedPrefsUtils.get(DvrApp.this, "show_agreement_key",0);
        if(isAgreed==0||initialized){
            Log.i("wjj","没有同意隐私协议，或者初始化过了");
            return;
        }
        initialized=true;
        Log.i("wjj","is first init app");
        AppConfig.getInstance().init(getApplicationContext());
        // On API 30 and later, the base is the first app-specific external files directory;
        // earlier versions use the shared external storage root. Example: for base /x, appDir is
        // /x/DVR-N3, picDir is /x/DVR-N3/.pic and thumbnailsDir is /x/DVR-N3/.thumbnails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppConstants.externalStorageDir = ContextCompat.getExternalFilesDirs(DvrApp.this, null)[0].getPath();
            AppConstants.appDir = new StringBuilder(AppConstants.externalStorageDir).append("/DVR-N3").toString();
            AppConstants.mmcDir = new StringBuilder(AppConstants.externalStorageDir).append("/mnt/mmc").toString();
            AppConstants.picDir = new StringBuilder(AppConstants.appDir).append("/.pic").toString();
            AppConstants.thumbnailsDir = new StringBuilder(AppConstants.appDir).append("/.thumbnails").toString();
        } else {
            AppConstants.externalStorageDir = Environment.getExternalStorageDirectory().toString();
            AppConstants.appDir = new StringBuilder(AppConstants.externalStorageDir).append("/DVR-N3").toString();
            AppConstants.mmcDir = new StringBuilder(AppConstants.externalStorageDir).append("/mnt/mmc").toString();
            AppConstants.picDir = new StringBuilder(AppConstants.appDir).append("/.pic").toString();
            AppConstants.thumbnailsDir = new StringBuilder(AppConstants.appDir).append("/.thumbnails").toString();
        }

        //Todo 初始化map
        SDKInitializer.initialize(this);
        // Coordinates exchanged with the map SDK are treated as BD09LL.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        AppHelper.getInstance(this).init();

        //Todo 初始化UIL
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(AppConfig.CACHE_DIR)))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        // The configuration above limits the memory cache to 2 MB and the disk cache to 50 MB and
        // 100 files in AppConfig.CACHE_DIR. It uses 3 threads and loads the most recent requests
        // first (LIFO), with 5 s connect and 30 s read timeouts.
        ImageLoader.getInstance().init(config);

        iknow.android.utils.BaseUtils.init(this);
        LogToFile.init(this);

        //Todo 初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Only writes a log line; it does not close any activity.
     */
    public void logExit() {
        Log.i(logTag, "onDestroy: APP退出");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installing MultiDex here makes secondary dex classes loadable before onCreate, which
        // installs it again.
        super.attachBaseContext(base);
        //Todo 初始化mulitdex
        MultiDex.install(this);
    }
}
