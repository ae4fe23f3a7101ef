/*
 * payStatus is a primitive, so a reply without the key reads 0.
 */
package com.didi.bike.htw.data.pay;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of notifyPaySuccessReq ("queryPayStatus").
 */
public class BikePayStatusResp {
    @SerializedName("payStatus")
    public int payStatus;
}
