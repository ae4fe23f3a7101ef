/*
 * Empty request asking the server for an order to restore; its reply is parsed as a RecoveryOrder.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;

@ApiAnnotation(api = "htw.o.getOrderRecover", apiVersion = "1.0.0")
public class OrderRecoveryReq implements Request<RecoveryOrder> {
}
