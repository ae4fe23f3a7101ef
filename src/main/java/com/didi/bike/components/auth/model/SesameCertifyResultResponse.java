/*
 * Server verdict. AuthPresenter stores either defined passType value as certified; any other value
 * is stored as not certified.
 */
package com.didi.bike.components.auth.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SesameCertifyResultResponse implements Serializable {
    public static final int AUTH_NOT_PASS = 1;//未通过芝麻认证，但可骑车
    public static final int AUTH_PASS = 0;//通过芝麻认证，可骑车

    @SerializedName("passType")
    public int passType; //审核结果 0通过 1未通过
}
