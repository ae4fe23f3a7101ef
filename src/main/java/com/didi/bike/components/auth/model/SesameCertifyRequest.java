/*
 * Request body for the "htw.u.getSesameCertifyUrl" API, answered with a SesameCertifyResponse.
 * AuthPresenter.requestSesameCertify fills it and picks alipayNativeSupport from the two constants
 * by whether the native scheme resolves.
 */
package com.didi.bike.components.auth.model;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.getSesameCertifyUrl", apiVersion = "1.0.0")
public class SesameCertifyRequest implements Request<SesameCertifyResponse> {
    public static final int SUPPORT_H5_AUTH = 0;//不支持跳转支付宝原生 表示只支持H5
    public static final int SUPPORT_NATIVE_AUTH = 1;//支持跳转支付宝原生 表示支付宝原生优先

    @SerializedName("realName")
    public String realName;
    @SerializedName("cardId")
    public String cardId;
    @SerializedName("certSign")
    public String certSign;
    @SerializedName("alipayNativeSupport")
    public int alipayNativeSupport; //0：表示只支持H5 1：表示支付宝原生优先
}
