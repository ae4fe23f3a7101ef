/*
 * Draws the current ride's path on the map, preferring points recorded on the device and falling
 * back to the path stored on the order. onAdd picks the source: a mismatch between the order
 * number kept in preferences and the current order's oid, or no record file, sends it to
 * restoreOrderPath. Otherwise the record file is read asynchronously, and a successful read is
 * drawn and uploaded. drawRoute frames whichever list it gets with the order's start point and,
 * when valid, its destination, and onRemove removes the line and stops any reading or uploading
 * still running.
 */
package com.didi.bike.components.driveroute.presenter;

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
    private static final String ROUTE_KEY = "ofo_ride_route";
    private OfoPositionRecorder positionRecorder = new OfoPositionRecorder();

    public OfoRoutePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        String orderNo = OfoPreferences.getInstance().getRouteRecordOrderNo();
        OfoOrder order = OfoOrderHelper.getOrder();
        // With no current order this check is skipped and the record file is tried instead.
        if (order != null && !TextUtils.equals(orderNo, order.getOid())) {
            restoreOrderPath();
            return;
        }
        if (positionRecorder.isRecordFileExist(mContext)) {
            positionRecorder.readRecordPoints(new OfoPositionRecorder.ReadPointsCallback() {
                @Override
                public void onReadSuccess(List<OfoGpsPoint> points) {
                    drawRoute(toLatLngList(points));
                    positionRecorder.uploadRecordPoints();
                }

                // On a failed read the route falls back to the order path and the record file is
                // deleted.
                @Override
                public void onReadFailed() {
                    restoreOrderPath();
                    positionRecorder.deleteRecordFile(mContext);
                }
            });
        } else {
            restoreOrderPath();
        }
    }

    /**
     * Returns true only when an order with a non-empty path exists and that path was drawn;
     * otherwise nothing is drawn.
     */
    private boolean restoreOrderPath() {
        OfoOrder order = OfoOrderHelper.getOrder();
        boolean restored = false;
        if (order != null && order.getPath() != null && order.getPath().size() > 0) {
            drawRoute(toLatLngList(order.getPath()));
            restored = true;
        }
        return restored;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mView.removeLine(ROUTE_KEY);
        positionRecorder.stopReadRecordPoints();
        positionRecorder.stopUploadPoints();
    }

    /**
     * Builds a new ArrayList, so drawRoute can insert into it; the input list must not be null.
     */
    private List<LatLng> toLatLngList(List<OfoGpsPoint> list) {
        List<LatLng> latLngList = new ArrayList<LatLng>();
        for (OfoGpsPoint point : list) {
            latLngList.add(new LatLng(point.latitude, point.longitude));
        }
        return latLngList;
    }

    private void drawRoute(List<LatLng> list) {
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) {
            LatLng start = new LatLng(order.getStartLat(), order.getStartLng());
            LatLng dest = new LatLng(order.getEndLat(), order.getEndLng());
            // Both branches put the start point first, since adding to an empty list and inserting
            // at index 0 give the same position.
            if (!list.isEmpty()) {
                list.add(0, start);
            } else {
                list.add(start);
            }
            // The destination is appended only when both coordinates are positive, so for example
            // (0, 0) is left off. Without an order, the list is drawn unchanged.
            if (dest.latitude > 0 && dest.longitude > 0) {
                list.add(dest);
            }
        }
        mView.addLine(ROUTE_KEY, list);
    }
}
