/*
 * HttpManager calls at most one of these per request, posted to the main looper; a failure the
 * ErrorHandler handles reaches neither method.
 */
package com.didi.bike.htw.data.http.base;

/**
 * Result of HttpManager.performRequest, delivered on the main thread.
 */
public interface HttpCallback<T> {

    void onSuccess(T data);

    /**
     * @param code the server's error number, or -1 when the request or its reply failed
     * @param msg  text to show the user
     */
    void onFail(int code, String msg);
}
