/*
 * Chooses the info window presenter from the component parameters. Only the "ofo" business id goes
 * on to a page id check, which selects the home or on-service presenter. Every other combination
 * gets the generic InfoWindowPresenter.
 */
package com.didi.ofo.component.infowindow;

import android.content.Context;

import com.didi.ofo.component.infowindow.home.OfoHomeInfoWindowPresenter;
import com.didi.ofo.component.infowindow.onservice.OfoOnServiceInfoWindowPresenter;
import com.didi.ofo.component.infowindow.presenter.InfoWindowPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.infowindow.BaseInfoWindowComponent;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;

public class InfoWindowComponent extends BaseInfoWindowComponent {

    @Override
    protected AbsInfoWindowPresenter createPresenter(ComponentParams param) {
        String businessId = param.sid;
        Context ctx = param.businessContext.getContext();
        // Calling equals on the literal keeps a null sid from throwing; null goes to the generic
        // branch.
        if ("ofo".equals(businessId)) {
            return createPresenterForType(ctx, param.pageId);
        } else {
            return new InfoWindowPresenter(ctx);
        }
    }

    /**
     * For example, pageId 1001 gives OfoHomeInfoWindowPresenter, 1010 gives
     * OfoOnServiceInfoWindowPresenter, and any other value such as 1002 falls through to
     * InfoWindowPresenter.
     */
    private AbsInfoWindowPresenter createPresenterForType(Context ctx, int orderStage) {
        if (1001 == orderStage) {
            return new OfoHomeInfoWindowPresenter(ctx);
        } else if (1010 == orderStage) {
            return new OfoOnServiceInfoWindowPresenter(ctx);
        }
        return new InfoWindowPresenter(ctx);
    }
}
