package com.vallator.dvr.net;

/**
 * 服务器请求回调: onBefore first, then onSuccess or onFailure, then onAfter.
 */
public abstract class HttpCallback<T> {
    public void onBefore() {
    }

    public void onAfter() {
    }

    public abstract void onSuccess(T t);

    /**
     * The server's message and code, or the call and the exception on a transport error.
     */
    public abstract void onFailure(Object reason, Object extraInfo);

    public void onNetWorkError() {
    }
}
