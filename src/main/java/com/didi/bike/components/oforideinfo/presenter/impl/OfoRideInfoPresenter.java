/*
 * Fills the ride info card once, from OfoOrderHelper's order, when the presenter is added.
 */
package com.didi.bike.components.oforideinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.oforideinfo.model.OfoRideInfo;
import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;

public class OfoRideInfoPresenter extends AbsOfoRideInfoPresenter {
    public OfoRideInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        OfoOrder order= OfoOrderHelper.getOrder();
        // Without an order the view is left untouched.
        if(order!=null){
            // getUnlockTime is what fills OfoRideInfo's ride time on this path.
            OfoRideInfo info=new OfoRideInfo(order.getUnlockTime(),order.getDistance());
            mView.setRideInfo(info);
        }
    }
}
