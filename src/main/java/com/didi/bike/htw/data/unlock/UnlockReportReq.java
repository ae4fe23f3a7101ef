/*
 * Request body for the assist-unlock report API, carrying the city, order and vehicle; the reply
 * is parsed as UnlockReport.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.assistUnlockReport", apiVersion = "1.0.0")
public class UnlockReportReq implements Request<UnlockReport> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("orderId")
    public long orderId;

    /**
     * The Java field bikeId is sent under the JSON key vehicleId.
     */
    @SerializedName("vehicleId")
    public String bikeId;
}
