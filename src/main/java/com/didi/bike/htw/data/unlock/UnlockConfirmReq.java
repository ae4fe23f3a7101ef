/*
 * Request body for the unlock confirmation API, carrying the city id, lock id string and supplier
 * code; the reply is parsed into UnlockConfirm.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.v.unlockConfirm", apiVersion = "1.0.0")
public class UnlockConfirmReq implements Request<UnlockConfirm> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lockId")
    public String lockId;

    @SerializedName("bikeSupplier")
    public int bikeSupplier;
}
