/*
 * Pay presenter for bike orders. It keeps OfoPayPresenter's whole flow and changes only where the
 * order id comes from: the current oid held by OrderManager, not the ofo order helper.
 */
package com.didi.bike.components.payment.presenter.impl;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.didi.bike.htw.data.order.OrderManager;
import com.didi.unifiedPay.component.IViewCallback;

public class BikePayPresenter extends OfoPayPresenter {

    public BikePayPresenter(Context context, FragmentManager fragmentManager, String bizType, IViewCallback iviewCallback) {
        super(context, fragmentManager, bizType, iviewCallback);
    }

    /**
     * Same bid, 309, as the parent.
     */
    @Override
    protected int getBid() {
        return 309;
    }

    @Override
    protected String getOrderId() {
        return String.valueOf(OrderManager.getInstance().getOid());
    }
}
