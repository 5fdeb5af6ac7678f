package com.vallator.dvr.net;

import com.vallator.dvr.constant.ApiEndpoints;
import com.vallator.dvr.constant.ReqCategory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

/**
 * Posts forms to the maker's server. The address is ApiEndpoints' unless the "server_url" setting
 * names another one (SystemImpl reads it into baseUrl).
 */
public class HttpClient {

    public static String baseUrl = ApiEndpoints.BASE_URL;

    /** post form 数据 */
    public static void post(ReqCategory category, Map<String, String> params, StringCallback callback) {
        OkHttpUtils.post().url(baseUrl + resolvePath(category)).params(params).build().execute(callback);
    }

    private static String resolvePath(ReqCategory reqCategory) {
        switch (reqCategory) {
            case CHECK_DVR_FIRMWARE:
                return ApiEndpoints.CHECK_DVR_FIRMWARE_PATH;
            case SYSTEM_CHECK_VERSIONS:
                return ApiEndpoints.CHECK_VERSIONS_PATH;
            case SYSTEM_LOAD_LOCAL_INFO:
                return ApiEndpoints.LOAD_LOCAL_INFO_PATH;
            case UPLOAD_DVR:
                return ApiEndpoints.UPLOAD_DVR_INFO_USER_PATH;
            default:
                return ApiEndpoints.SAVE_FEEDBACK_PATH;
        }
    }
}
