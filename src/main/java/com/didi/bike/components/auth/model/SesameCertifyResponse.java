/*
 * Holds the certification URL and the callback URL the web page intercepts.
 */
package com.didi.bike.components.auth.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SesameCertifyResponse implements Serializable{
    @SerializedName("authUrl")
    public String authUrl;//认证地址

    @SerializedName("callBack")
    public String callBack;//回调
}
