/*
 * Request body for the vehicle unlock API, carrying the city, lock id, start name, sub-channel and
 * supplier code; the reply is parsed as Unlock.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.unlockVehicle", apiVersion = "1.0.0")
public class UnlockReq implements Request<Unlock> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lockId")
    public String lockId;

    @SerializedName("startName")
    public String startName;

    /**
     * The Java name subChannel maps to the all-lowercase JSON key subchannel.
     */
    @SerializedName("subchannel")
    public int subChannel;

    @SerializedName("bikeSupplier")
    public int bikeSupplier;
}
