/*
 * Frames the map during a ride around three points: the car position from sliding events, a start
 * point, and the user's current location. The start point is the last point of the order's
 * polyline, or the order's start coordinates when there is no polyline. A touch event records its
 * time, and a later car event triggers a refresh only if no touch is recorded or 15000 ms have
 * passed since it. Both listeners are subscribed in onCreate and removed in onDestroy.
 */
package com.didi.ofo.component.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.event.OfoOnServiceCarSlidingEvent;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.EventCenter;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;

import java.util.List;

public class OfoOnServiceResetMapPresenter extends BaseResetMapPresenter {
    /**
     * carLat and carLng stay 0 until the first sliding event, and refreshMap leaves the car out
     * while either is not positive.
     */
    private double carLng;
    private double carLat;
    private String carTag;
    /**
     * A value of -1 means no touch is holding back refreshes.
     */
    private long lastTouchTime = -1;

    private EventCenter.OnEventListener<OfoOnServiceCarSlidingEvent> carSlidingListener = new EventCenter.OnEventListener<OfoOnServiceCarSlidingEvent>() {
        @Override
        public void onEvent(String key, OfoOnServiceCarSlidingEvent message) {
            // The position is stored even when the refresh is held back, so the next refresh of
            // any kind uses the newest car point.
            carTag = message.tag;
            carLat = message.lat;
            carLng = message.lng;
            // refresh only if the map was not touched within the last 15 seconds
            if ((lastTouchTime > 0 && (System.currentTimeMillis() - lastTouchTime) >= 15000)
                    || lastTouchTime < 0) {
                // Example: with a touch at 100000 ms, an event at 110000 ms (10000 ms later) is
                // skipped, while one at 115000 ms refreshes and clears the touch.
                refreshMap(false);
                // Clearing the touch time lets each following car event refresh at once until the
                // map is touched again.
                lastTouchTime = -1;
            }
        }
    };


    private EventCenter.OnEventListener<EventCenter.Event> touchMapListener = new EventCenter.OnEventListener<EventCenter.Event>() {
        @Override
        public void onEvent(String key, EventCenter.Event message) {
            lastTouchTime = System.currentTimeMillis();
        }
    };

    public OfoOnServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        subscribe("ofo_on_service_car_sliding_event", carSlidingListener);
        subscribe("ofo_touch_map_event", touchMapListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("ofo_on_service_car_sliding_event", carSlidingListener);
        unsubscribe("ofo_touch_map_event", touchMapListener);
    }

    @Override
    protected void refreshMap(boolean hasSelectRoute) {
        // An explicit selection cancels the touch hold, so the next car event refreshes
        // immediately.
        if (hasSelectRoute) {
            lastTouchTime = -1;
        }
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) {
            bestViewModel.includeElements.clear();
            bestViewModel.includePoints.clear();
            // With no center set, the view is fitted to the points alone.
            bestViewModel.center = null;

            LatLng startLatLng = null;
            if (order.getBusData() != null) {
                List<BikeBusProtocolData.OfoGpsPoint> polyline = order.getBusData().polyline;
                if (polyline != null && polyline.size() > 0) {
                    // The newest polyline point, not the order's start, becomes the start point
                    // whenever a non-empty polyline exists.
                    BikeBusProtocolData.OfoGpsPoint lastGpsPoint = polyline.get(polyline.size() - 1);
                    startLatLng = new LatLng(lastGpsPoint.latitude, lastGpsPoint.longitude);
                } else {
                    startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
                }
            } else {
                startLatLng = new LatLng(order.getStartLat(), order.getStartLng());
            }

            LatLng myLatLng = new LatLng(com.didi.onecar.lib.location.LocationController.getInstance().getLat(context), com.didi.onecar.lib.location.LocationController.getInstance().getLng(context));

            // The car point goes in first and only with positive coordinates; the start point and
            // the user's location are always added.
            if (carLat > 0 && carLng > 0) {
                LatLng carLatLng = new LatLng(carLat, carLng);
                bestViewModel.includePoints.add(carLatLng);
            }
            bestViewModel.includePoints.add(startLatLng);
            bestViewModel.includePoints.add(myLatLng);

            doBestView();
        }
    }
}
