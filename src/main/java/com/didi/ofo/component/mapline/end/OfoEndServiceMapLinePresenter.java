/*
 * Draws the finished trip on the map for the current order from OfoOrderHelper. onAdd places a
 * start marker at the order's start coordinates and an end marker at its end coordinates, or, when
 * those are not both positive, at the last point of the recorded path. It then shows the markers
 * and fits the view; onRemove clears the line and markers.
 */
package com.didi.ofo.component.mapline.end;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.utils.MarkerStyleUtil;
import com.didi.onecar.component.mapline.base.AbsMapLinePresenter;

public class OfoEndServiceMapLinePresenter extends AbsMapLinePresenter {

    private OfoOrder order;

    public OfoEndServiceMapLinePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstance) {
        super.onAdd(savedInstance);
        order = OfoOrderHelper.getOrder();
        // With no current order nothing is drawn, and the order field stays null.
        if (order == null) {
            return;
        }
        LatLng startPoint = new LatLng(order.getStartLat(), order.getStartLng());

        // Both end coordinates must be strictly positive; an end latitude of 0, for example, sends
        // control to the path fallback.
        if (order.getEndLat() > 0 && order.getEndLng() > 0) {
            LatLng endPoint = new LatLng(order.getEndLat(), order.getEndLng());
            // Marker style is 0 when the default style is in use and 1 otherwise; every marker
            // here uses this rule.
            mView.addStartMarker(startPoint, "", MarkerStyleUtil
                    .useDefaultStyle() ? 0
                    : 1);
            mView.addEndMarker(endPoint, "", MarkerStyleUtil
                    .useDefaultStyle() ? 0 : 1);
        } else {
            mView.addStartMarker(startPoint, "", MarkerStyleUtil
                    .useDefaultStyle() ? 0
                    : 1);
            // With a null or empty path only the start marker is drawn.
            if (order.getPath() != null && order.getPath().size() > 0) {
                // The last recorded GPS point, at index size minus one, stands in for the end
                // point.
                OfoGpsPoint gpsPoint = order.getPath().get(order.getPath().size() - 1);
                LatLng endPoint = new LatLng(gpsPoint.latitude, gpsPoint.longitude);
                mView.addEndMarker(endPoint, "", MarkerStyleUtil
                        .useDefaultStyle() ? 0 : 1);
            }
        }
        // Runs after all markers are added, so the best view covers both when an end marker
        // exists.
        mView.showMarkers();
        mView.doBestView();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removes the line as well as the markers, though onAdd draws only markers.
        mView.clearLine();
        mView.clearMarkers(true);
    }
}
