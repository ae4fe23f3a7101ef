/*
 * Reply carrying the payment serial number; OrderManager treats an empty value as a failure.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class OutTradeIdResp {
    @SerializedName("outTradeId")
    public String outTradeId;

}
