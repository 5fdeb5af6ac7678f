/*
 * Loads the videoRatio.json asset, picks the object for the given zone, and copies its string
 * entries into an ordered map. An empty zone object other than "06" falls back to zone "00".
 * Exceptions are printed, and whatever was gathered so far is returned.
 */
package com.vallator.dvr.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoRatioUtils {
    public static Map<String, String> readVideoRatios(Context context, String zoon) {
        // LinkedHashMap keeps the entries in the order the JSON key iterator yields them.
        Map<String, String> ratios = new LinkedHashMap<>();
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("videoRatio.json");
            // 创建一个Buffer字符串
            bos = new ByteArrayOutputStream();
            // 每次读取的字符串长度，如果为-1，代表全部读取完毕
            int len;
            // 创建一个Buffer字符串
            byte[] buffer = new byte[1024];
            // 使用一个输入流从buffer里把数据读取出来
            while ((len = is.read(buffer)) != -1) {
                // 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
                bos.write(buffer, 0, len);
            }
            String str = bos.toString();
            JSONObject videoRatio = new JSONObject(str);
            // A missing zone key throws JSONException here; it is caught, so the result is empty
            // and no fallback happens.
            JSONObject videoRatioJson = videoRatio.getJSONObject(zoon);
            Iterator<String> keys = videoRatioJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A non-string value throws ClassCastException, leaving only the keys read before
                // it.
                String ratio = (String) videoRatioJson.get(key);
                ratios.put(key, ratio);
            }
            // For example, zone "03" mapped to {} retries with "00", while "06" mapped to {} stays
            // empty.
            if (ratios.size() == 0 && !"06".equals(zoon)) {
                ratios = readVideoRatios(context, "00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ratios;
    }
}
