/*
 * Keeps the whole Ofo pay entrance flow, including bid 309, but reads the order id from
 * OrderManager's current oid converted to a string.
 */
package com.didi.bike.components.payentrance.presenter.impl;

import com.didi.bike.htw.data.order.OrderManager;
import com.didi.sdk.app.BusinessContext;

public class BikePayEntrancePresenter extends OfoPayEntrancePresenter {
    public BikePayEntrancePresenter(String sid, BusinessContext context) {
        super(sid, context);
    }

    @Override
    protected int getBid() {
        return super.getBid();
    }

    @Override
    protected String getOrderId() {
        return String.valueOf(OrderManager.getInstance().getOid());
    }
}
