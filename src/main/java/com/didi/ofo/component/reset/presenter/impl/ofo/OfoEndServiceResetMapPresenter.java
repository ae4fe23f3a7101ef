/*
 * Frames the map around a finished trip. refreshMap reads the current order, collects its end
 * point (when present), its start point and its route, and then calls doBestView. Route points
 * come from the order's own path first, then from points cached by an earlier refresh, and
 * otherwise from an asynchronous read through the position recorder. The recorder is created in
 * onCreate and stopped in onDestroy, so refreshMap depends on onCreate having run first.
 */
package com.didi.ofo.component.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

public class OfoEndServiceResetMapPresenter extends BaseResetMapPresenter {
    /**
     * Kept across refreshes once filled from the order path or the recorder, so later refreshes
     * can skip the recorder read.
     */
    private List<LatLng> routePoints;
    private OfoPositionRecorder positionRecorder;
    private OfoOrder order;

    public OfoEndServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        positionRecorder = new OfoPositionRecorder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a point read that refreshMap may have started through the callback path.
        positionRecorder.stopReadRecordPoints();
    }

    @Override
    protected void refreshMap(boolean hasSelected) {
        order = OfoOrderHelper.getOrder();
        if (order != null) {
            // Both lists are cleared first, so repeated refreshes do not pile up points from
            // earlier calls.
            bestViewModel.includePoints.clear();
            bestViewModel.includeElements.clear();

            LatLng startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
            // The end point is added only when both coordinates are above zero; a zero or negative
            // value in either one leaves it out.
            if (order.getEndLat() > 0 && order.getEndLng() > 0) {
                LatLng endLatLng = new LatLng(order.getEndLat(), order.getEndLng());
                bestViewModel.includePoints.add(endLatLng);
            }
            bestViewModel.includePoints.add(startLatLng);

            // Source order is order path, then the cached list, then the recorder. An empty list
            // read from the recorder leaves routePoints empty, so the next refresh reads again.
            if (order.getPath() != null && order.getPath().size() > 0) {
                routePoints = convertToLatLngs(order.getPath());
                bestViewModel.includePoints.addAll(routePoints);
                doBestView();
            } else if (routePoints != null && routePoints.size() > 0) {
                bestViewModel.includePoints.addAll(routePoints);
                doBestView();
            } else {
                positionRecorder.readRecordPoints(new OfoPositionRecorder.ReadPointsCallback() {
                    @Override
                    public void onReadSuccess(List<OfoGpsPoint> gpsPoints) {
                        routePoints = convertToLatLngs(gpsPoints);
                        bestViewModel.includePoints.addAll(routePoints);
                        doBestView();
                    }

                    @Override
                    public void onReadFailed() {
                        // On failure the view is still fitted, using only the start point and the
                        // end point.
                        doBestView();
                    }
                });
            }
        }
    }

    @NonNull
    private List<LatLng> convertToLatLngs(List<OfoGpsPoint> gpsPoints) {
        final List<LatLng> latLngs = new ArrayList<LatLng>();
        for (OfoGpsPoint gpsPoint : gpsPoints) {
            latLngs.add(new LatLng(gpsPoint.latitude, gpsPoint.longitude));
        }
        return latLngs;
    }
}
