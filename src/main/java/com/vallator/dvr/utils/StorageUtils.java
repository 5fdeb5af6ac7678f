/*
 * Gives the free-space figure by delegating to DeviceUtils.
 */
package com.vallator.dvr.utils;

/**
 * 存储空间工具类
 */
public class StorageUtils {
    /**
     * Free space of the external storage, in MB.
     */
    public static long getFreeSpace() {
        return DeviceUtils.getAvailableStorageMb();
    }
}
