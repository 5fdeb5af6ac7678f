/*
 * Static helpers that report device and app facts: the telephony ID, build brand, model and OS
 * release, this app's version and package name, free external storage in megabytes and its mount
 * state, plus a timestamped file name. The version and package-name getters share getPackageInfo,
 * and buildFileName appends generateRandomCode's output after its timestamp.
 */
package com.vallator.dvr.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DeviceUtils {
    /**
     * 当前的设备IMEI号
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }


    /**
     * 品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 型号
     */
    public static String getModel() {

        return Build.MODEL;
    }

    /**
     * 生成四位数随机数
     */
    public static String generateRandomCode() {

        Random random = new Random();
        // nextInt(1000) yields 0 to 999, so %04d always pads with a leading zero, e.g. 42 becomes
        // "0042".
        String code = String.format("%04d", random.nextInt(1000));
        return code;
    }

    /**
     * versionCode
     */

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * versionName
     * 版本号
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Build.VERSION.RELEASE
     * 系统版本号
     */

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;

    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        // Looks up this app's own package; any exception is printed and the method returns null.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 当前内部剩余容量
     */
    //获取手机sd卡可用容量的方法：
    @SuppressWarnings("deprecation")
    public static long getAvailableStorageMb() {
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(sdcard);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        // Free bytes are divided by 1024 twice with integer division, e.g. 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000 bytes, which is 3906 MB.
        long availableSpare = (blocks * blockSize) / 1024 / 1024;
        return availableSpare;
    }


    /**
     * 是否有内置卡
     */

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts; read-only or unmounted states return false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * 以日期和时间命名
     */
    public static String buildFileName(String address, String model, String fileType) {
        // Fifteen digits, from a two-digit year down to milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
        if (model == null) {
            // With no model the name is address, underscore, timestamp, random code, dot and type,
            // e.g. address "cam" and type "mp4" give "cam_", 15 digits, 4 digits, then ".mp4".
            return String.format("%s_%s%s.%s", address, format.format(new Date()), generateRandomCode(), fileType);
        }
        // A model adds itself and an underscore in front of the address.
        return String.format("%s_%s_%s%s.%s", model, address, format.format(new Date()), generateRandomCode(), fileType);
    }

    public static String getPackageName(Context context) {
        return getPackageInfo(context).packageName;
    }

}
