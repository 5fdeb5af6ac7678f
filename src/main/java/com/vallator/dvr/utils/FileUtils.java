/*
 * Static file helpers that work on path strings. The empty-path checks mean a null or empty path
 * is a no-op or returns false, never an exception.
 */
package com.vallator.dvr.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vallator.dvr.constant.AppConstants;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtils {

    public static boolean makeDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing path also gives true, whether it is a folder or a file.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // False for folders, missing paths or a failed delete.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes what the folder holds; the folder itself too when deleteSelf is true.
     */
    public static void deleteFolder(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFolder(new File(path), deleteSelf);
    }

    /**
     * Deletes depth first: subfolders always go entirely, and deleteSelf only decides the top
     * folder. A failed delete is ignored, and a folder that still has content stays.
     */
    private static void deleteFolder(File dir, boolean deleteSelf) {
        // Null when dir is not a folder or can't be read; then only the deleteSelf step runs.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * 删除升级后台下载文件夹中的所有文件 (appDir/apk).
     */
    public static void deleteReleaseApk() {
        // Keeps the apk folder itself and empties it.
        deleteFolder(AppConstants.appDir + "/apk", false);
    }

    /**
     * Removes the file's entry from the media store.
     */
    public static int deleteMediaFile(Context context, String path) {
        // Returns the number of rows removed, 0 when the path is not indexed. The file on disk is
        // left alone.
        return context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no slash the whole string is returned; a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isExistingPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isVideoPath(String path) {
        if (path == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing stable whatever the device language, so "A.MP4" matches.
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".ts") || lower.endsWith(".avi");
    }
}
