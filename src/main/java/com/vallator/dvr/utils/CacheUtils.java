/*
 * Measures and clears cache folders. The clearing methods delegate to FileUtils.deleteFolder;
 * getFolderSize() and formatSize() are meant to be used together to show a size label.
 */
package com.vallator.dvr.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小的计算与清理
 */
public class CacheUtils {
    /**
     * Created eagerly; the class holds no state, so sharing one instance has no ordering concerns.
     */
    private static final CacheUtils instance = new CacheUtils();

    public static CacheUtils getInstance() {
        return instance;
    }

    /**
     * Deletes what the directory holds; the directory itself too when deleteSelf is true.
     */
    public void clearDirectory(String path, boolean deleteSelf) {
        FileUtils.deleteFolder(path, deleteSelf);
    }

    /**
     * Clears the app's internal and external cache directories.
     */
    public void clearCache(Context context) {
        FileUtils.deleteFolder(context.getCacheDir().getPath(), false);
        // External cache can be null, e.g. when shared storage is unavailable, so it is skipped.
        if (context.getExternalCacheDir() != null) {
            FileUtils.deleteFolder(context.getExternalCacheDir().getPath(), false);
        }
    }

    /**
     * Recursive byte total. A null or missing file counts as 0, and a file counts as its length.
     */
    public long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles() returns null for unreadable folders, which then add 0 instead of failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Uses 1024 steps with one decimal place: 1536 gives "1.5KB", 0 gives "0.0KB" and 1048576
     * gives "1.0MB". DecimalFormat follows the default locale, so the separator may be a comma.
     */
    public String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        double kb = size / 1024.0;
        if (kb < 1024) {
            return df.format(kb) + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return df.format(mb) + "MB";
        }
        return df.format(mb / 1024.0) + "GB";
    }
}
