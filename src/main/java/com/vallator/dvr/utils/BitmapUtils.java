/*
 * Saves a Bitmap to a file path as JPEG, creating parent folders first.
 */
package com.vallator.dvr.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具类
 */
public class BitmapUtils {
    /**
     * Returns false for a null bitmap or path, or on an I/O error; otherwise it returns
     * compress()'s result.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs() result is ignored. If the folder can't be made, opening the stream
            // fails and the catch returns false.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always JPEG at quality 90, whatever extension the path has. Try-with-resources
            // closes the stream on every path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.error("BitmapUtils", "saveBitmap: " + e.getMessage());
            return false;
        }
    }
}
