/*
 * Frames the map while an order is waiting. refreshMap reads the current order and includes every
 * polyline point from its bus data, or, when there is no bus data, includes the order's start
 * point and also makes it the center.
 */
package com.didi.ofo.component.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

public class OfoWaitRspResetMapPresenter  extends BaseResetMapPresenter {
    public OfoWaitRspResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshMap(boolean hasSelectRoute) {
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) {
            bestViewModel.includeElements.clear();
            bestViewModel.includePoints.clear();

            // If bus data exists but its polyline is null or empty, no points are added, yet
            // doBestView still runs. This branch never touches the center, so a center set by an
            // earlier refresh stays.
            if (order.getBusData() != null) {
                List<BikeBusProtocolData.OfoGpsPoint> polyline = order.getBusData().polyline;
                if (polyline != null && polyline.size() > 0) {
                    List<LatLng> latLngs = new ArrayList<LatLng>();
                    for (BikeBusProtocolData.OfoGpsPoint gpsPoint : polyline) {
                        // Points are added in polyline order, one per GPS point.
                        latLngs.add(new LatLng(gpsPoint.latitude, gpsPoint.longitude));
                    }
                    bestViewModel.includePoints.addAll(latLngs);
                }
            } else {
                LatLng startPoint = new LatLng(order.getStartLat(), order.getStartLng());
                bestViewModel.includePoints.add(startPoint);
                // The start point serves as both the only included point and the center.
                bestViewModel.center = startPoint;
            }

            doBestView();
        }
    }
}
