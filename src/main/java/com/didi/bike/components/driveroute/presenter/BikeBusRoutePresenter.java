/*
 * Draws one polyline from the static BikeBusProtocolData points when the presenter is added, and
 * removes it under the same key when it is removed.
 */
package com.didi.bike.components.driveroute.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.onecar.component.driveroute.presenter.AbsDriveRoutePresenter;

import java.util.ArrayList;
import java.util.List;

public class BikeBusRoutePresenter extends AbsDriveRoutePresenter {

    /**
     * The key ties addLine to removeLine and is the same string that OfoRoutePresenter uses.
     */
    private static final String ROUTE_KEY = "ofo_ride_route";

    public BikeBusRoutePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Nothing is drawn when there is no protocol data or no polyline; otherwise each point is
        // converted in its original order.
        if (BikeBusProtocolData.protocolData != null && BikeBusProtocolData.protocolData.polyline != null) {
            List<LatLng> list = new ArrayList<LatLng>();
            for (BikeBusProtocolData.OfoGpsPoint point : BikeBusProtocolData.protocolData.polyline) {
                list.add(new LatLng(point.latitude, point.longitude));
            }
            mView.addLine(ROUTE_KEY, list);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mView.removeLine(ROUTE_KEY);
    }
}
