/*
 * Frames the map around an ongoing bike ride. While added, it listens for the map-touch event and
 * stamps lastTouchTime on each touch. refreshBestView reads the order from OrderManager. It frames
 * the vehicle's current position together with a start point, taken from the last point of the
 * shared protocol polyline or else from the order's start.
 */
package com.didi.bike.components.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;

import java.util.List;

public class BikeOnServiceResetMapPresenter extends BaseResetMapPresenter {
    /**
     * Milliseconds of the last map touch; -1 means none since the last highlighted refresh.
     */
    private long lastTouchTime = -1;
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> touchListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            lastTouchTime = System.currentTimeMillis();
        }
    };

    public BikeOnServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Paired with the unsubscribe in onRemove, so the listener is only attached while the
        // presenter is added.
        subscribe("ofo_touch_map_event", touchListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("ofo_touch_map_event", touchListener);
    }

    @Override
    protected void refreshBestView(boolean highlight) {
        if (highlight) {
            // A highlighted refresh clears the touch stamp.
            lastTouchTime = -1;
        }

        Order order = OrderManager.getInstance().getOrder();

        if (order == null) {
            return;
        }

        mModel.bestViewElements.clear();
        mModel.bestViewPoints.clear();
        // Reset on each refresh so a missing vehicle position leaves no stale center behind.
        mModel.centerPoint = null;

        //获取起点
        LatLng startPoint;
        if (BikeBusProtocolData.protocolData != null) {
            List<BikeBusProtocolData.OfoGpsPoint> polyline = BikeBusProtocolData.protocolData.polyline;
            if (polyline != null && polyline.size() > 0) {
                // The newest polyline point is used as the start, for example index 2 of a
                // three-point polyline.
                BikeBusProtocolData.OfoGpsPoint lastPoint = polyline.get(polyline.size() - 1);
                startPoint = new LatLng(lastPoint.latitude, lastPoint.longitude);
            } else {
                startPoint = new LatLng(order.startLat, order.startLng);
            }
        } else {
            startPoint = new LatLng(order.startLat, order.startLng);
        }

        // Only when both vehicle coordinates are positive is the vehicle framed and made the
        // center; otherwise centerPoint stays null.
        if(order.vehicleLat > 0 && order.vehicleLng > 0) {
            LatLng currentPoint = new LatLng(order.vehicleLat, order.vehicleLng);
            mModel.bestViewPoints.add(currentPoint);
            mModel.centerPoint = currentPoint;
        }

        mModel.bestViewPoints.add(startPoint);

        doPublishBestView();
    }

}
