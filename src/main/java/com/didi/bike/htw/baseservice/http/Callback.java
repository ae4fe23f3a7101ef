/*
 * Result callback for a request, receiving either the response text or an error message.
 */
package com.didi.bike.htw.baseservice.http;

public interface Callback {

    void onSuccess(String response);

    void onFail(String errorMsg);
}
