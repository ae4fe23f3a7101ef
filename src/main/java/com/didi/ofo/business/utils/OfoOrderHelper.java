/*
 * Returns the order held in OrderStore only when it is an OfoOrder; any other order type, or no
 * order, gives null.
 */
package com.didi.ofo.business.utils;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.onecar.data.order.Order;
import com.didi.onecar.data.order.OrderStore;

public class OfoOrderHelper {
    public static OfoOrder getOrder() {
        OfoOrder ofoOrder = null;
        Order order = OrderStore.getOrder();
        if (order instanceof OfoOrder) {
            ofoOrder = (OfoOrder) order;
        }
        return ofoOrder;
    }
}
