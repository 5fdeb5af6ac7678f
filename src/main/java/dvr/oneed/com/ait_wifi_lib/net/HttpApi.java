/*
 * Sends HTTP requests through OkHttp in two ways. The asynchronous methods go through OkHttpUtils
 * and report to the caller's callback: get, post and uploadFile turn a ReqCategory into a URL with
 * resolveUrl, while the command and download methods take a ready URL. fetch, putJson and postForm
 * block the calling thread. Each of them builds its own OkHttpClient and passes through execute,
 * which fills an HttpResult with the status code and body. sign produces the salted MD5 signature
 * that requests carry, using HashUtil.md5.
 */
package dvr.oneed.com.ait_wifi_lib.net;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import dvr.oneed.com.ait_wifi_lib.config.ApiUrls;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.HashUtil;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpApi {

    /**
     * Monitor held by resolveUrl, so category-to-URL lookups from different threads run one at a
     * time.
     */
    private static Object lock = new Object();
    /**
     * Resolves the category's URL, adds params as query parameters and sends an asynchronous GET;
     * the outcome reaches callback, nothing is returned.
     */
    public static void get(ReqCategory category, Map<String, String> params, StringCallback callback) {
        String url = resolveUrl(category);
        OkHttpUtils.get().url(url).params(params).build().execute(callback);
    }
    /** post form 数据 */
    public static void post(ReqCategory category, Map<String, String> params, StringCallback callback) {
        String url = resolveUrl(category);
        AppLogger.logTagged("TAG", "url == " + url);
        // Unlike get, params travel as form fields in the request body rather than in the URL.
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
    }
    /** 描述: 发送命令 . */
    public static void sendCommand(URL url , StringCallback callback) {

        AppLogger.info("send command url:" + url.toString());
        OkHttpUtils.get().url(url.toString()).build().execute(callback);
    }

    /**
     * Sends the same asynchronous GET as sendTaggedCommand; the tag is attached to the OkHttp
     * request so calls sharing it can be identified by that tag.
     */
    public static void sendIndexedCommand(URL url, String tag,int index, StringCallback callback) {
        AppLogger.info("send command url:" + url.toString());
        OkHttpUtils.get().url(url.toString()).tag(tag).build().execute(callback);
    }

    public static void sendTaggedCommand(URL url, String tag, StringCallback callback) {
        AppLogger.info("send command url:" + url.toString());
        OkHttpUtils.get().url(url.toString()).tag(tag).build().execute(callback);
    }
    /** 描述: 下载文件 . */
    public static void downloadFile(URL url , FileCallBack callback) {

        // FileCallBack receives the response body and decides where the file is written.
        AppLogger.info("send getFile url:" + url.toString());
        OkHttpUtils.get().url(url.toString()).build().execute(callback);
    }

    /** 上传文件 */
    public static void uploadFile(ReqCategory category, Map<String, String> params, StringCallback callback,File file) {
        String url = resolveUrl(category);
        // Posts the file as the raw request body to the URL resolved for the category.
        OkHttpUtils.postFile().url(url).file(file).build().execute(callback);
    }


    /**
     * 描述: 签名方式：每个参数值后接一个逗号，最后追加盐值，再对结果做 MD5（大写十六进制）.
     * @param values .
     * @return String .
     */
    public static String sign(String... values) {

        // Each value is followed by a comma and the salt comes last, so sign("a", "b") hashes
        // "a,b," plus the salt. A null element adds the text "null". HashUtil.md5 upper-cases the
        // text before hashing, so the letter case of the values does not change the signature.
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String s : values) {
                sb.append(s).append(",");
            }

            String param = sb.append("SIGN_SALT_PLACEHOLDER").toString();

            return HashUtil.md5(param);
        }
        // Only a null array reaches here; sign() with no arguments still signs the salt alone.
        return null;
    }

    /**
     * 描述: 根据请求的类型查找请求的url .
     *
     * @param reqCategory .
     * @return String .
     */
    private static String resolveUrl(ReqCategory reqCategory) {
        synchronized (lock) {
            String url = null;
            // A null category throws NullPointerException at the switch. Categories with no case
            // below, such as USER_DEVICE_ADD, DEFAULT_ACCOUNT_UPDATE_PWD or APP_UPGRADE, leave url
            // null.
            switch (reqCategory) {

                case  FRIEND_ADD:
                    url = ApiUrls.getAddFriendUrl();
                    break;
                case  FRIEND_DEL:
                      url = ApiUrls.getDeleteFriendUrl();
                      break;
                case  FRIEND_QUREY:
                    url = ApiUrls.getQueryFriendUrl();
                    break;
                case FRIEND_UPDATE:
                    url = ApiUrls.getUpdateFriendUrl();
                    break;
                case QUREY_ALL_FRIEND:
                    url= ApiUrls.getQueryAllFriendUrl();
                 break;
                case MIE:
                    url = ApiUrls.getUserOperTranUrl();
                    break;
                case USER_AUTH:
                    url = ApiUrls.getUserAuthUrl();
                    break;
                case USER_DEFAULT_USER_REG:
                    url = ApiUrls.getRegisterUrl();
                    break;
                case USER_DID_LOG_OUT:
                    url = ApiUrls.getLogoutUrl();
                    break;
                case USER_QUERY_USER_INFO:
                    url = ApiUrls.getQueryUserByUsernameUrl();
                    break;
                case USER_UPDATE_USER_INFO:
                    url = ApiUrls.getUpdateUserUrl();
                    break;
                case UPLOAD_PIC:
                    url = ApiUrls.getPicUploadUrl();
                    break;
                case GETCAPTCAPIC:
                    url =ApiUrls.getCaptchaPicUrl();
                    break;
                case IM_ADD:
                    url=ApiUrls.getImAddUrl();
                    break;
                case IM_DEL:
                   url=ApiUrls.getImDeleteUrl();
                   break;
                case IM_UPDATE:
                   url=ApiUrls.getImUpdateUrl();
                   break;
                case IM_QUEYR:
                  url=ApiUrls.getImQueryUrl();
                  break;
                case IMFRIEND_ADD:
                  url= ApiUrls.getImFriendAddUrl();
                break;
                case IMFRIEND_DEL:
                  url= ApiUrls.getImFriendDeleteUrl();
                  break;
                case IMFRIEND_QUERY:
                    url= ApiUrls.getImFriendQueryUrl();
                    break;
                case IMFRIEND_UPDATE:
                    url=ApiUrls.getImFriendUpdateUrl();
                    break;
                case IMWEBEX_ADD:
                    url=ApiUrls.getImWebexAddUrl();
                    break;
                case IMWEBEX_QUERY:
                    url=ApiUrls.getImWebexQueryUrl();
                    break;
                case IMWEBEX_DEL:
                    url=ApiUrls.getImWebexDeleteUrl();
                    break;
                case IMWEBEX_UPDATE:
                    url=ApiUrls.getImWebexUpdateUrl();
                    break;
                case PK_ADD:
                    url=ApiUrls.getPkAddUrl();
                 break;
                case PK_DEL:
                    url=ApiUrls.getPkDeleteUrl();
                    break;
                case PK_QUERY:
                    url=ApiUrls.getPkQueryUrl();
                    break;
                case PK_UPDATE:
                    url=ApiUrls.getPkUpdateUrl();
                    break;
                case PK_QUERY_ALL:
                    url=ApiUrls.getPkQueryAllUrl();
                    break;
                case IMFRIEND_QUERY_ALL:
                    url= ApiUrls.getImFriendQueryAllUrl();
                    break;
                case DEVICE_ADD:
                    url=ApiUrls.getDeviceAddUrl();
                    break;
                case DEVICE_QUERY:
                    url=ApiUrls.getDeviceQueryUrl();
                    break;

                // First-time password entry is sent to the update-password URL.
                case DEFAULT_ACCOUNT_FIRST_FILL_PWD:
                    url=ApiUrls.getUpdatePasswordUrl();
                    break;

                case CREATE_VIDEO_ROOT:
                    url=ApiUrls.getCreateByRootUrl();
                    break;
                case CURRENT_WBX_VERSION:
                    url=ApiUrls.getVersionValidUrl();
                    break;
                case ORDER_LIST:
                    url=ApiUrls.getPaymentUrl();
                    break;
                case FW_UPGRADE:
                    url=ApiUrls.getFotaUrl();
                    break;
            }

            return url;
        }
    }
    /** 同步提交网络请求 */
    public static HttpResult fetch(URL url) {
        HttpResult result = new HttpResult();
        // A fresh client per call means no connection pool is shared with other requests; the call
        // blocks until a response or an I/O error.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).build();
        execute(client, request, result);
        return result;
    }

    /**
     * 描述: 同步执行请求，把状态码和响应内容写入 result .
     */
    private static void execute(OkHttpClient client, Request request,
                                HttpResult result) {
        try {
            Call c = client.newCall(request);
            // Blocks the current thread for the whole round trip.
            Response response = c.execute();
            result.code = response.code();
            ResponseBody responseBody = response.body();
            if (response.isSuccessful()) {
                // For 2xx responses, string() reads the whole body into memory and closes it.
                result.body = responseBody.string();
            } else {
                // Non-2xx: code keeps the real status, body gets a fixed failure text, and the
                // unread body is closed to release the connection.
                result.body = "网络请求失败";
                //关闭
                response.body().close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.info(e.getMessage() == null ? " " : e.getMessage());
            // -1 marks a transport failure and cannot clash with an HTTP status; body then holds
            // the exception message, which may be null.
            result.code = -1;
            result.body = e.getMessage();
        }
    }

    /** 描述: http put json数据 . */
    public static HttpResult putJson(String url, String json) {
        HttpResult result = new HttpResult();
        // The body is sent as UTF-8 with the JSON content type; the PUT blocks like fetch.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .build();
        execute(client, request, result);
        return result;
    }

    /**
     * 描述: 模拟表单提交 .
     */
    public static HttpResult postForm(String url, Map<String, String> map) {
        // A null or empty map returns null without sending anything, so callers must check for
        // null before reading code.
        if (map == null || map.size() == 0) {
            return null;
        }
        HttpResult result = new HttpResult();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            // Each entry becomes one form field; FormBody URL-encodes both name and value.
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody requestBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        Request request = builder2.url(url).post(requestBody).build();
        execute(client, request, result);
        return result;
    }

}
