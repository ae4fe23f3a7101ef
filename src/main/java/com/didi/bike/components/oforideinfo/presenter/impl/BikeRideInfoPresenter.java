/*
 * Loads ride info for bike orders through OrderManager. The card starts hidden. Only when the
 * current order's details arrive is the info set, the refreshed order stored back and the card
 * shown.
 */
package com.didi.bike.components.oforideinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.components.oforideinfo.model.OfoRideInfo;
import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;

public class BikeRideInfoPresenter extends AbsOfoRideInfoPresenter {

    public BikeRideInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Hidden first so an empty card never shows while the request runs or after it fails; with
        // no current order it stays hidden.
        mView.getView().setVisibility(View.GONE);
        Order order= OrderManager.getInstance().getOrder();
        if(order!=null){
            OrderManager.getInstance().requestOrderDetail(order.orderId, new OrderManager.DetailCallback() {
                @Override
                public void onOrderDetailGet(Order order) {
                    // Uses the callback's fresh order, not the outer one. The distance is rounded
                    // to a whole number, so 123.6 becomes 124.
                    OfoRideInfo info=new OfoRideInfo(order.ridingTime, Math.round(order.distance));
                    mView.setRideInfo(info);
                    OrderManager.getInstance().setOrder(order);
                    // Visibility only changes while getHost() is non-null.
                    if(getHost()!=null){
                        mView.getView().setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail() {
                    if(getHost()!=null){
                        mView.getView().setVisibility(View.GONE);
                    }

                }
            });
        }
    }
}
