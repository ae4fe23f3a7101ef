/*
 * Draws the ride route for the current order, preferring points recorded on the device and falling
 * back to the path stored on the order. onAdd reads the record file only when its saved order
 * number matches the current order, or when there is no order. A successful read is drawn and then
 * uploaded; a failed read falls back to the order path and deletes the file. drawRoute puts the
 * order start first and appends the end, and onRemove clears the route and stops reading and
 * uploading.
 */
package com.didi.ofo.component.driveroute.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.onecar.component.driveroute.presenter.AbsDriveRoutePresenter;

import java.util.ArrayList;
import java.util.List;

public class OfoRoutePresenter extends AbsDriveRoutePresenter {
    private static final String RIDE_ROUTE_KEY = "ofo_ride_route";
    private OfoPositionRecorder positionRecorder = new OfoPositionRecorder();

    public OfoRoutePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        String oid = OfoPreferences.getInstance().getRouteRecordOrderNo();
        OfoOrder order = OfoOrderHelper.getOrder();
        // With no order the record file is still used, though drawRoute then adds no start or end
        // points.
        if (order == null || TextUtils.equals(oid, order.getOid())) {
            if (positionRecorder.isRecordFileExist(mContext)) {
                positionRecorder.readRecordPoints(new OfoPositionRecorder.ReadPointsCallback() {
                    @Override
                    public void onReadSuccess(List<OfoGpsPoint> result) {
                        List<LatLng> routePoints = convertToLatLng(result);
                        drawRoute(routePoints);
                        positionRecorder.uploadRecordPoints();
                    }

                    @Override
                    public void onReadFailed() {
                        // The file is deleted only after a failed read; after a successful read it
                        // is kept and uploadRecordPoints is called.
                        restoreRouteFromPath();
                        positionRecorder.deleteRecordFile(mContext);
                    }
                });
            } else {
                restoreRouteFromPath();
            }
        } else {
            // the recorded route belongs to another order
            restoreRouteFromPath();
        }
    }

    /**
     * Returns true only when a non-empty order path was drawn; an empty or absent path draws
     * nothing.
     */
    private boolean restoreRouteFromPath() {
        boolean hasGot = false;
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null && order.getPath() != null && order.getPath().size() > 0) {
            List<LatLng> routePoints = convertToLatLng(order.getPath());
            drawRoute(routePoints);
            hasGot = true;
        }
        return hasGot;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mView.removeRoute(RIDE_ROUTE_KEY);
        positionRecorder.stopReadRecordPoints();
        positionRecorder.stopUploadPoints();
    }

    private List<LatLng> convertToLatLng(List<OfoGpsPoint> result) {
        List<LatLng> latLngs = new ArrayList<>();
        for (OfoGpsPoint point : result) {
            latLngs.add(new LatLng(point.latitude, point.longitude));
        }
        return latLngs;
    }

    private void drawRoute(List<LatLng> routePoints) {
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) {
            LatLng startLL = new LatLng(order.getStartLat(), order.getStartLng());
            LatLng endLL = new LatLng(order.getEndLat(), order.getEndLng());
            // The start always ends up first: points [A, B] become [start, A, B, end], and an
            // empty list becomes [start] or [start, end].
            if (!routePoints.isEmpty()) {
                routePoints.add(0, startLL);
            } else {
                routePoints.add(startLL);
            }
            // The end is appended only when both coordinates are positive, so an end at 0,0 is
            // skipped.
            if (endLL.latitude > 0 && endLL.longitude > 0) {
                routePoints.add(endLL);
            }
        }
        mView.showRoute(RIDE_ROUTE_KEY, routePoints);
    }
}
