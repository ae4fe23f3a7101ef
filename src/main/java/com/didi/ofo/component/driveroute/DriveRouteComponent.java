/*
 * Picks the route presenter for the ofo product; createPresenter delegates to
 * createRoutePresenter, which chooses by page id.
 */
package com.didi.ofo.component.driveroute;

import com.didi.ofo.component.driveroute.presenter.OfoBusRoutePresenter;
import com.didi.ofo.component.driveroute.presenter.OfoRoutePresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.driveroute.AbsDriveRouteComponent;
import com.didi.onecar.component.driveroute.presenter.AbsDriveRoutePresenter;

public class DriveRouteComponent extends AbsDriveRouteComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams params) {
        return createRoutePresenter(params);
    }

    @Override
    protected AbsDriveRoutePresenter createRoutePresenter(ComponentParams params) {
        if ("ofo".equalsIgnoreCase(params.sid)) {
            // Pages 1005 and 1010 get the bus polyline presenter, and every other ofo page draws
            // the recorded ride; non-ofo sids, compared ignoring case, get null.
            if (1005 == params.pageId || 1010 == params.pageId) {
                return new OfoBusRoutePresenter(params.businessContext.getContext());
            }
            return new OfoRoutePresenter(params.businessContext.getContext());
        }
        return null;
    }
}
