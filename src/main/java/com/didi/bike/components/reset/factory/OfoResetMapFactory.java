/*
 * Picks one reset-map presenter per page id, choosing between the bike and ofo variants of the
 * wait, on-service and end-service presenters by the flag given at construction.
 */
package com.didi.bike.components.reset.factory;

import android.content.Context;

import com.didi.bike.components.reset.presenter.impl.ofo.BikeEndServiceResetMapPresenter;
import com.didi.bike.components.reset.presenter.impl.ofo.BikeOnServiceResetMapPresenter;
import com.didi.bike.components.reset.presenter.impl.ofo.BikeWaitRspResetMapPresenter;
import com.didi.bike.components.reset.presenter.impl.ofo.HomeResetMapPresenter;
import com.didi.bike.components.reset.presenter.impl.ofo.OfoEndServiceResetMapPresenter;
import com.didi.bike.components.reset.presenter.impl.ofo.OfoOnServiceResetMapPresenter;
import com.didi.bike.components.reset.presenter.impl.ofo.OfoWaitRspResetMapPresenter;
import com.didi.onecar.component.resetmap.factory.AbsResetMapFactory;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;

public class OfoResetMapFactory extends AbsResetMapFactory {
    /**
     * When true the Bike* presenters are chosen, when false the Ofo* ones; ResetMapComponent
     * passes BikeBizUtil.isBikeBiz of the page extras.
     */
    private boolean bikeBiz = false;

    public OfoResetMapFactory(boolean bikeBiz) {
        this.bikeBiz = bikeBiz;
    }

    @Override
    public AbsResetMapPresenter createPresenter(Context context, int resetType) {
        AbsResetMapPresenter presenter = null;
        // resetType is the page id passed by ResetMapComponent; for example 1010 with bikeBiz true
        // yields BikeOnServiceResetMapPresenter, and with bikeBiz false yields
        // OfoOnServiceResetMapPresenter.
        switch (resetType) {
            // 1001 and the default branch both build the home presenter, so an unknown id still
            // gets one and the method never returns null.
            case 1001:
                presenter = new HomeResetMapPresenter(context);
                break;
            case 1005:
                // The test is negated here, but the mapping matches the other cases: a set flag
                // means the Bike variant.
                if (!bikeBiz) {
                    presenter = new OfoWaitRspResetMapPresenter(context);
                } else {
                    presenter = new BikeWaitRspResetMapPresenter(context);
                }
                break;
            case 1010:
                if (bikeBiz) {
                    presenter = new BikeOnServiceResetMapPresenter(context);
                } else {
                    presenter = new OfoOnServiceResetMapPresenter(context);
                }
                break;
            case 1015:
                if (bikeBiz) {
                    presenter = new BikeEndServiceResetMapPresenter(context);
                } else {
                    presenter = new OfoEndServiceResetMapPresenter(context);
                }
                break;
            default:
                presenter = new HomeResetMapPresenter(context);
                break;
        }

        return presenter;
    }
}
