package com.didi.onecar.lib.net.http;

/** Stand-in for the host app's network response callback (host framework); not part of the plug-in. */
public class ResponseListener<T> {
    public void onFinish(T response) {
    }
}
