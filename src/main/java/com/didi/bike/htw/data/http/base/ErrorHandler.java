package com.didi.bike.htw.data.http.base;

import android.content.Context;

/**
 * Sees every error reply of the htw server before the request's callback does.
 */
public interface ErrorHandler {

    /**
     * @param errno the server's error message
     * @return true when the code was handled here
     */
    boolean handleError(Context cxt, int code, String errno);
}
