/*
 * Gson maps the three keys directly; orderId is a primitive and reads 0 when absent, unlike the
 * boxed status fields.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of OrderRecoveryReq. The status codes are boxed so that absent ones stay null;
 * OrderManager.convertRecoveryOrder then uses the None and NONE codes.
 */
public class RecoveryOrder {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("orderStatus")
    public Integer orderStatus;
    @SerializedName("payStatus")
    public Integer payStatus;
}
