/*
 * Byte-array helpers that encode a Bitmap as PNG, fetch a URL's body, drain an InputStream and
 * read a byte range from a file. Failures are printed or logged and reported by returning null
 * rather than by throwing.
 */
package com.vallator.dvr.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IoUtils {
    private static final String TAG = "SDK_Sample.Util";

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        // PNG is lossless, so Bitmap.compress ignores the quality argument 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将位图压缩为PNG编码，并将压缩数据写入输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling after compress works because the encoded bytes are already in the stream; the
        // caller must not draw the bitmap afterwards.
        if (recycle) {
            // 回收bitmap的像素和其他数据占有的空间
            bitmap.recycle();
        }
        byte[] ret = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static byte[] downloadBytes(String picUrl) {
        InputStream is = null;

        try {
            URL url = new URL(picUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only a 200 response opens the body. For any other code or a connection error, is
            // stays null, and readStreamBytes then hits a NullPointerException, catches it and
            // returns null.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readStreamBytes(is);
    }

    public static byte[] readStreamBytes(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = -1;
            // Reads one byte per call until -1 and leaves the stream open for the caller.
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
            byte[] array = baos.toByteArray();
            baos.close();
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final int MAX_FILE_SIZE = 2764800;

    public static byte[] readFileRange(String filePath, int offset, int len) {
        byte data[] = null;
        if (filePath == null                                                                    )    {return null;    }

        File file = new File(filePath);
        if (file.exists() == false)        {LogUtils.warn(TAG, "readFromFile: file not found");        return null;    }
        // len -1 means the whole file length, not the rest after offset. For a 100-byte file,
        // offset 0 reads all 100 bytes, while offset 10 gives 110, which exceeds 100 and returns
        // null.
        if (len == -1)        {len = (int)file.length();    }

        int soFar = offset + len;
        LogUtils.info(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + soFar);

        if (offset < 0)        {LogUtils.error(TAG, "readFromFile invalid offset:" + offset);            return null;    }
        if (len <= 0 )        {LogUtils.error(TAG, "readFromFile invalid len:" + len);                return null;    }
        if (soFar > (int)file.length())        {LogUtils.error(TAG, "readFromFile invalid file len:" + file.length());    return null;    }

        // If opening the file throws, null is returned; if seek or readFully throws, the already
        // allocated array of len bytes is returned as it is.
        try {
            RandomAccessFile _my_file = new RandomAccessFile(filePath, "r");
            data = new byte[len];
            _my_file.seek(offset);
            _my_file.readFully(data);
            _my_file.close();
        } catch (Exception e) {
            LogUtils.error(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }
}
