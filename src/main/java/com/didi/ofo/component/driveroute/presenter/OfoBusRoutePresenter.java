/*
 * Draws the current order's bus polyline on the map under a fixed route key when added, and
 * removes that route when removed.
 */
package com.didi.ofo.component.driveroute.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.component.driveroute.presenter.AbsDriveRoutePresenter;

import java.util.ArrayList;
import java.util.List;

public class OfoBusRoutePresenter extends AbsDriveRoutePresenter {

    private static final String RIDE_ROUTE_KEY = "ofo_ride_route";

    public OfoBusRoutePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        OfoOrder order = OfoOrderHelper.getOrder();
        // Nothing is drawn if there is no order, bus data or polyline; an empty polyline still
        // calls showRoute with an empty list.
        if (order != null && order.getBusData() != null && order.getBusData().polyline != null) {
            List<LatLng> path = new ArrayList<>();
            for (BikeBusProtocolData.OfoGpsPoint gpsPoint : order.getBusData().polyline) {
                path.add(new LatLng(gpsPoint.latitude, gpsPoint.longitude));
            }
            mView.showRoute(RIDE_ROUTE_KEY, path);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Uses the same key as onAdd, so the route drawn there is the one removed.
        mView.removeRoute(RIDE_ROUTE_KEY);
    }
}
