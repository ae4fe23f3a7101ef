/*
 * Top presenter for the ride-in-progress screen. When added, it reads the current order to choose
 * the view's bottom-bar mode. It handles every back press by tracking a click and returning to the
 * root page.
 */
package com.didi.ofo.template.ofo.onservice;

import android.content.Context;
import android.os.Bundle;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.business.common.track.EventTracker;

public class OfoOnServicePresenter extends PresenterGroup<IOfoOnServiceView>{

    public OfoOnServicePresenter(Context context, Bundle arg) {
        super(context, arg);
    }

    @Override
    protected void onAdd(Bundle arg) {
        super.onAdd(arg);
        OfoOrder order = OfoOrderHelper.getOrder();
        // An order with an offline lock gets the offline view; a null order or any other order
        // gets the non-GSM view.
        if (order != null &&  order.isOfflineLock()) {
            mView.showIntelligenceOfflineView();
        } else {
            mView.showNoneGsmLockView();
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        EventTracker.trackEvent("ofo_ride_return_btn_ck");
        Bundle args = new Bundle();
        // 直接退回到主页
        args.putInt("bike_form_to_home_key", 1);
        // Returning true consumes the back press, whatever its BackType.
        goBackRoot(args);
        return true;
    }

}
