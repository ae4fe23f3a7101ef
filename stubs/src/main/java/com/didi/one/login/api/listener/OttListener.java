package com.didi.one.login.api.listener;

/** Stand-in for the host passport SDK's one-time-ticket callback (host sign-in service); not part of the plug-in. */
public interface OttListener<T> {
    void onSuccess(T result);

    void onFail(Throwable e);
}
