/*
 * Stand-in for the okhttputils library: runs a built request on OkHttp's threads and hands the
 * outcome to the callback on the main thread: onBefore, then onResponse or onError, then onAfter.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.log.LogToFile;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call = utils.getOkHttpClient().newCall(request);
        if (callback != null) {
            // onBefore is posted to the main thread, so it runs only after execute has returned.
            // The library calls onBefore directly on the calling thread, before it queues the
            // call.
            utils.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(call, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final Object result = callback == null ? null : callback.parseNetworkResponse(response);
                    if (callback != null) {
                        utils.deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final Call call, final Exception e, final Callback callback) {
        LogToFile.log(request.url() + " " + e);
        if (callback != null) {
            OkHttpUtils.getInstance().deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                    callback.onAfter();
                }
            });
        }
    }
}
