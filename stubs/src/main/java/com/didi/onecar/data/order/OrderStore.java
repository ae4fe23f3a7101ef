package com.didi.onecar.data.order;

/** Stand-in for the host app's current-order store (host framework): the process-wide current order; not part of the plug-in. */
public class OrderStore {
    private static Order sOrder;

    public static Order getOrder() {
        return sOrder;
    }

    public static void save(Order order) {
        sOrder = order;
    }

    public static void saveOrder(Order order) {
        sOrder = order;
    }

    public static void clear() {
        sOrder = null;
    }
}
