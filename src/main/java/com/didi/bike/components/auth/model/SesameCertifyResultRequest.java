/*
 * Request for "htw.u.getSesameCertResult". It carries the URI-encoded JSON certification result
 * plus the name, card id and sign.
 */
package com.didi.bike.components.auth.model;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.getSesameCertResult",apiVersion = "1.0.0")
public class SesameCertifyResultRequest implements Request<SesameCertifyResultResponse>{

    @SerializedName("certResult")
    public String certResult;
    @SerializedName("realName")
    public String realName;
    @SerializedName("cardId")
    public String cardId;
    @SerializedName("certSign")
    public String certSign;
}
