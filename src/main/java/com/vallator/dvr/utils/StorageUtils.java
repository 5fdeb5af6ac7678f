package com.vallator.dvr.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间工具类
 */
public class StorageUtils {
    /**
     * Free space of the external storage, in MB.
     */
    public static long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
