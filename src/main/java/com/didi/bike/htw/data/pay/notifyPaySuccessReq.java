/*
 * Request body carrying one order id, sent to the queryPayStatus API and answered with a
 * BikePayStatusResp.
 */
package com.didi.bike.htw.data.pay;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "queryPayStatus", apiVersion = "1.0.0")
public class notifyPaySuccessReq implements Request<BikePayStatusResp> {

    @SerializedName("orderId")
    public long orderId;
}
