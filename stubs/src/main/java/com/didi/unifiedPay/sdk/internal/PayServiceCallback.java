package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.net.Error;

/** Stand-in for the host unified payment SDK: a billing service answer (host billing service); not part of the plug-in. */
public interface PayServiceCallback<T> {
    void onSuccess(T result);

    void onFail(Error error);
}
