/*
 * Sets up the map for a ride in progress from the current order. It resets departure state, then
 * draws markers: if the order has no bus data it shows only a start marker, and otherwise it shows
 * start and end markers taken from the first and last polyline points. It then registers a gesture
 * listener that publishes a touch event when a finger lifts. onRemove undoes this by removing the
 * listener, clearing the line and removing the start and end markers; this presenter makes no
 * network requests and draws no bike marker.
 */
package com.didi.bike.components.mapline.onservice;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.DepartureHelper;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.component.mapline.base.AbsMapLinePresenter;
import com.didi.sdk.map.mappoiselect.DepartureController;

import java.util.List;

/**
 * ofo订单服务中的起始地图组件control层实现
 *
 */
public class OfoOnServiceMapLinePresenter extends AbsMapLinePresenter {

    public OfoOnServiceMapLinePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Clears the departure helper state and the dragged flag before any markers are drawn.
        resetDepartureState();
        OfoOrder order = OfoOrderHelper.getOrder();
        // With no order, the method returns before the gesture listener is registered or the line
        // is cleared.
        if (order == null) {
            return;
        }

        if (order.getBusData() == null) {
            // 老的骑行协议，只能取到始点坐标，无法获取终点地址
            if (order.getStartLat() > 0 && order.getStartLng() > 0) {
                LatLng start = new LatLng(order.getStartLat(), order.getStartLng());
                mView.showStartMarker(start, "", 0);
            }
        } else {
            // 新的骑行协议，始点和终点的经纬度和地址都能够取到
            BikeBusProtocolData protocolData = order.getBusData();
            List<BikeBusProtocolData.OfoGpsPoint> list = protocolData.polyline;
            // The first point is the start and the last is the end; an empty polyline shows no
            // markers.
            if (list.size() > 0) {
                LatLng start = new LatLng(list.get(0).latitude, list.get(0).longitude);
                LatLng end = new LatLng(list.get(list.size() - 1).latitude, list.get(list.size() - 1).longitude);
                mView.showStartMarker(start, protocolData.sname, 1);
                mView.showEndMarker(end, protocolData.dname, 1);
            }
        }
        mView.addMapGestureListener(mapGestureListener);
        mView.clearLine();
    }

    private void resetDepartureState() {
        DepartureHelper.reset();
        DepartureController.setHasDragged(false);
    }

    @Override protected void onRemove() {
        super.onRemove();
        mView.removeMapGestureListener(mapGestureListener);
        mView.clearLine();
        mView.removeStartEndMarkers();
    }

    /**
     * Returning false from each callback leaves gestures to the map; only lifting a finger
     * publishes the touch event.
     */
    private Map.OnMapGestureListener mapGestureListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            doPublish("ofo_touch_map_event");
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float curX, float curY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override public void onMapStable() {

        }
    };
}
