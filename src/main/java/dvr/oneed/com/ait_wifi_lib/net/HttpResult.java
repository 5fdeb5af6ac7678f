package dvr.oneed.com.ait_wifi_lib.net;

/**
 * Set by HttpApi.execute: the HTTP status code, or -1 on I/O failure.
 */
public class HttpResult {
    public Integer code;
    public String body;

    public HttpResult() {
    }
}
