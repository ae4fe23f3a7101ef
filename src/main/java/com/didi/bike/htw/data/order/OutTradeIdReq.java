/*
 * Asks for an order's payment serial number by id; OrderManager.getOutTradeId sends it with the
 * held order's id.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.b.getOutTradeId", apiVersion = "1.0.0")
public class OutTradeIdReq implements Request<OutTradeIdResp> {
    @SerializedName("orderId")
    public long orderId;

}
