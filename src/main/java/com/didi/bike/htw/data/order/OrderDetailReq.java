/*
 * Asks for one order's full details by id. The reply is parsed straight into an Order, which
 * OrderManager.requestOrderDetail then stores as the current order.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.getOrderDetail", apiVersion = "1.0.0")
public class OrderDetailReq implements Request<Order> {
    @SerializedName("orderId")
    public long orderId;

}
