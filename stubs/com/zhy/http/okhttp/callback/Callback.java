/* Stand-in for the okhttputils library: the callback a request reports to, on the main thread. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /** progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total) {
    }

    /** Runs on OkHttp's thread and turns the reply into the result. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
