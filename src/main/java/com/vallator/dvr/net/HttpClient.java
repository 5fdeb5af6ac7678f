package com.vallator.dvr.net;

import com.vallator.dvr.constant.ReqCategory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

/**
 * Posts a form to the server URL of the request category.
 */
public class HttpClient {
    public static void post(ReqCategory reqCategory, Map<String, String> params, StringCallback callback) {
        OkHttpUtils.post().url(reqCategory.getUrl()).params(params).build().execute(callback);
    }
}
