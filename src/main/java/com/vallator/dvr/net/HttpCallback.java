package com.vallator.dvr.net;

/**
 * Result of a request to the maker's server: onBefore, then onSuccess or onFailure (the server's
 * errmsg and errcode, or the Call and its exception), then onAfter.
 */
public interface HttpCallback<T> {

    void onBefore();

    void onAfter();

    void onSuccess(T result);

    void onFailure(Object reason, Object extraInfo);

    void onNetWorkError();
}
