/*
 * Request body naming the order whose riding fee info is queried; the reply is parsed as
 * RidingInfo.
 */
package com.didi.bike.htw.data.riding;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.queryRidingFeeInfo", apiVersion = "1.0.0")
public class RidingInfoReq implements Request<RidingInfo> {
    @SerializedName("orderId")
    public long orderId;
}
