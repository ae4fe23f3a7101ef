/*
 * Request body for ending a ride, sent under the annotated API name. It carries the order id, the
 * city, the place name and the end point, and its reply is parsed as a FinishOrderResult.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.b.finishOrder", apiVersion = "1.0.0")
public class FinishOrderReq implements Request<FinishOrderResult> {

    @SerializedName("orderId")
    public long orderId;
    @SerializedName("destName")
    public String destName;
    @SerializedName("endLat")
    public double endLat;
    @SerializedName("endLng")
    public double endLng;
    @SerializedName("cityId")
    public int cityId;
}
