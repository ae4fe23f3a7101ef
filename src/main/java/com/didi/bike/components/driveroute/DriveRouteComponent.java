/*
 * Chooses which presenter draws the ride route on the map from the sid, the page id and the
 * extras, and returns null when none applies.
 */
package com.didi.bike.components.driveroute;

import com.didi.bike.components.driveroute.presenter.BikeBusRoutePresenter;
import com.didi.bike.components.driveroute.presenter.OfoRoutePresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.driveroute.presenter.AbsDriveRoutePresenter;
import com.didi.onecar.component.driveroute.AbsDriveRouteComponent;

public class DriveRouteComponent extends AbsDriveRouteComponent {
    protected IPresenter onCreatePresenter(ComponentParams params) {
        AbsDriveRoutePresenter presenter = createRoutePresenter(params);
        // null if biz other than ofo
        return presenter;
    }

    protected AbsDriveRoutePresenter createRoutePresenter(ComponentParams params) {
        String bizType = params.sid;
        // The sid match ignores case, so "OFO" and "ofo" are treated the same.
        if ("ofo".equalsIgnoreCase(bizType)) {
            // Pages 1005 and 1010 always get the bus route presenter, without checking the extras.
            if (params.pageId == 1005 || params.pageId == 1010) {
                return new BikeBusRoutePresenter(params.businessContext.getContext());
            } else {
                // On any other page, OfoRoutePresenter is used only when the extras are not bike
                // biz. For example, sid "ofo", page 1001 and non-bike extras give
                // OfoRoutePresenter, while bike extras fall through to null.
                if (!BikeBizUtil.isBikeBiz(params.extras)) {
                    return new OfoRoutePresenter(params.businessContext.getContext());
                }
            }
        }
        return null;
    }
}
