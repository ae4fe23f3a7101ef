/*
 * Status poll reply. The -1 defaults make a reply without these keys read as None and NONE, rather
 * than as code 0, which is NEW or UNPAID.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class OrderStatus {
    @SerializedName("orderStatus")
    public int orderStatus = OrderState.None.code;
    @SerializedName("payStatus")
    public int payStatus = PayState.NONE.code;
    @SerializedName("completeType")
    public int completeType;
}
