package com.didi.onecar.data.order;

/** Stand-in for the host app's order data (host framework): reset drops the current order; not part of the plug-in. */
public class OrderData {
    public static void reset() {
        OrderStore.clear();
    }
}
