/*
 * When added, the presenter reads the current order from OfoOrderHelper and, if one exists, builds
 * an OfoRideInfo from its unlock time and distance and pushes it to the view.
 */
package com.didi.ofo.component.oforideinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.oforideinfo.model.OfoRideInfo;
import com.didi.ofo.component.oforideinfo.presenter.AbsOfoRideInfoPresenter;

public class OfoRideInfoPresenter extends AbsOfoRideInfoPresenter {

    public OfoRideInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        OfoOrder order = OfoOrderHelper.getOrder();
        // With no current order the view is never given data and keeps its layout defaults.
        if (order != null) {
            OfoRideInfo info = new OfoRideInfo(order.getUnlockTime(), order.getDistance());
            mView.setRideInfo(info);
        }
    }
}
