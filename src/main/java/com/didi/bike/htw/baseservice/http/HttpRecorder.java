/*
 * Hook that receives a request body and a response, each with a tag.
 */
package com.didi.bike.htw.baseservice.http;

public interface HttpRecorder {
    void onRequest(String tag, String body);

    void onResponse(String tag, String response);
}
