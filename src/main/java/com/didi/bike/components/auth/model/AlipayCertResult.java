/*
 * Holds the two values from a certification callback, the params string and its sign, which Gson
 * writes out under those same keys when the object is sent as JSON.
 */
package com.didi.bike.components.auth.model;

import com.google.gson.annotations.SerializedName;

/**
 * The certification result Alipay hands back in its callback URI (query "params" and "sign").
 * It is sent to the server as JSON in SesameCertifyResultRequest.certResult.
 */
public class AlipayCertResult {
    @SerializedName("params")
    public String params;
    @SerializedName("sign")
    public String sign;

    public AlipayCertResult(String params, String sign) {
        this.params = params;
        this.sign = sign;
    }
}
