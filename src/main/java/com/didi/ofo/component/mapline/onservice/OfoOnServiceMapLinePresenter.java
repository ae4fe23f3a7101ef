/*
 * Draws a ride's start and end markers on the map when this presenter is added, and clears them
 * when it is removed. On add it reads the current order once. With route data it marks the first
 * and last polyline points with their names; otherwise it marks only the stored start position. It
 * then registers a gesture listener whose only effect is to publish a touch event each time a
 * finger lifts from the map.
 */
package com.didi.ofo.component.mapline.onservice;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.component.mapline.base.AbsMapLinePresenter;

import java.util.List;

public class OfoOnServiceMapLinePresenter extends AbsMapLinePresenter {

    public OfoOnServiceMapLinePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) {
            if (order.getBusData() == null) {
                // 无路径数据时只展示起点
                if (order.getStartLat() > 0 && order.getStartLng() > 0) {
                    LatLng start = new LatLng(order.getStartLat(), order.getStartLng());
                    // The start is marked only when both stored coordinates are above zero, with
                    // an empty title and style 0, while the route case below uses the names and
                    // style 1.
                    mView.showStartMarker(start, "", 0);
                }
            } else {
                BikeBusProtocolData data = order.getBusData();
                List<BikeBusProtocolData.OfoGpsPoint> ofoGpsPoints = data.polyline;

                // An empty polyline shows no markers, yet the gesture listener is still added and
                // the view is still refitted.
                if (ofoGpsPoints.size() > 0) {
                    LatLng start = new LatLng(ofoGpsPoints.get(0).latitude, ofoGpsPoints.get(0).longitude);
                    // The end is the last point, so a single-point polyline puts both markers on
                    // the same spot.
                    LatLng end = new LatLng(ofoGpsPoints.get(ofoGpsPoints.size() - 1).latitude, ofoGpsPoints.get(ofoGpsPoints.size() - 1).longitude);
                    mView.showStartMarker(start, data.sname, 1);
                    mView.showEndMarker(end, data.dname, 1);
                }
            }

            // Registered only when an order exists, while onRemove removes it without any check.
            mView.addMapGestureListener(gestureListener);
            mView.updateBestView();
        }
    }

    @Override
    protected void onRemove(){
        super.onRemove();
        mView.removeMapGestureListener(gestureListener);
        mView.updateBestView();
        mView.clearAll();
    }


    private Map.OnMapGestureListener gestureListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // Every callback returns false, so gestures are never consumed and the map still
            // handles them; lifting a finger only adds this event.
            OfoOnServiceMapLinePresenter.this.publishEvent("ofo_touch_map_event");
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }
    };
}
