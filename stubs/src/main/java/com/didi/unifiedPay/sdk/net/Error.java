package com.didi.unifiedPay.sdk.net;

/** Stand-in for the host unified payment SDK: an error from the billing service (host billing service); not part of the plug-in. */
public class Error {
    public int code;
    public String msg;

    public Error() {
    }

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
