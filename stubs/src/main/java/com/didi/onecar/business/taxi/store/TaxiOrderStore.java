package com.didi.onecar.business.taxi.store;

import com.didi.onecar.business.taxi.model.TaxiOrder;

/** Stand-in for the host app's taxi order store (host framework): the current taxi order, none by default; not part of the plug-in. */
public class TaxiOrderStore {
    private static TaxiOrder sOrder;

    public static TaxiOrder getOrder() {
        return sOrder;
    }

    public static void setOrder(TaxiOrder order) {
        sOrder = order;
    }
}
