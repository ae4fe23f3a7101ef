package com.didi.onecar.data.order;

/** Stand-in for the host app's order holder (host framework), the same current order as OrderStore; not part of the plug-in. */
public class OrderHolder {
    public static void setOrder(Order order) {
        OrderStore.save(order);
    }

    public static Order getOrder() {
        return OrderStore.getOrder();
    }

    public static void clear() {
        OrderStore.clear();
    }
}
