/*
 * Polls an order's status by id. OrderManager.requestOrderStatus sends it and copies the reply's
 * three codes onto the held order.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.getOrderStatus", apiVersion = "1.0.0")
public class OrderStatusReq implements Request<OrderStatus> {
    @SerializedName("orderId")
    public long orderId;
}
