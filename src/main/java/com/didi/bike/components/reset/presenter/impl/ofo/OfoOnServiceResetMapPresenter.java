/*
 * Frames the map during an ongoing ofo ride. While added, it listens for a car sliding event and
 * for the map-touch event. Each sliding event stores the latest car position and triggers a
 * refresh, unless the map was touched less than 15 seconds earlier. refreshBestView frames the
 * stored sliding position when it is positive, a start point, and the device's current location.
 * The start point is the last polyline point of the order's bus data, or else the order's start.
 */
package com.didi.bike.components.reset.presenter.impl.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.event.OfoOnServiceCarSlidingEvent;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter;
import com.didi.onecar.lib.location.LocationController;

import java.util.List;

public class OfoOnServiceResetMapPresenter extends BaseResetMapPresenter {
    /**
     * Milliseconds of the last map touch, or -1 when none is pending; a throttled-through refresh
     * or a highlighted refresh clears it.
     */
    private long lastSlidingTime = -1;
    private String slidingTag;
    private double slidingLat;
    private double slidingLng;

    private BaseEventPublisher.OnEventListener<OfoOnServiceCarSlidingEvent> slidingListener = new BaseEventPublisher.OnEventListener<OfoOnServiceCarSlidingEvent>() {
        @Override
        public void onEvent(String key, OfoOnServiceCarSlidingEvent value) {
            // The position is stored even when the refresh is skipped, so the next refresh still
            // frames it.
            slidingTag = value.tag;
            slidingLat = value.lat;
            slidingLng = value.lng;
            // Since && binds tighter than ||, a refresh runs when no touch is pending or at least
            // 15000 ms have passed since it. For example, after a touch at t, a slide at t+10000
            // is skipped, while one at t+16000 refreshes and clears the stamp.
            if (lastSlidingTime > 0 && System.currentTimeMillis() - lastSlidingTime >= 15000
                    || lastSlidingTime < 0) {
                refreshBestView(false);
                lastSlidingTime = -1;
            }
        }
    };
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> touchListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            lastSlidingTime = System.currentTimeMillis();
        }
    };

    public OfoOnServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("ofo_on_service_car_sliding_event", slidingListener);
        subscribe("ofo_touch_map_event", touchListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("ofo_on_service_car_sliding_event", slidingListener);
        unsubscribe("ofo_touch_map_event", touchListener);
    }

    @Override
    protected void refreshBestView(boolean highlight) {
        // A highlighted refresh drops the touch stamp so the next sliding event refreshes at once.
        if (highlight) {
            lastSlidingTime = -1;
        }

        OfoOrder order = OfoOrderHelper.getOrder();

        if (order == null) {
            return;
        }

        mModel.bestViewElements.clear();
        mModel.bestViewPoints.clear();
        // centerPoint is cleared and not set again here, so the framing has no fixed center.
        mModel.centerPoint = null;

        //获取起点
        LatLng startPoint;
        if (order.getBusData() != null) {
            List<BikeBusProtocolData.OfoGpsPoint> polyline = order.getBusData().polyline;
            if (polyline != null && polyline.size() > 0) {
                BikeBusProtocolData.OfoGpsPoint lastPoint = polyline.get(polyline.size() - 1);
                startPoint = new LatLng(lastPoint.latitude, lastPoint.longitude);
            } else {
                startPoint = new LatLng(order.getStartLat(), order.getStartLng());
            }
        } else {
            startPoint = new LatLng(order.getStartLat(), order.getStartLng());
        }

        // The device location is always framed, using whatever LocationController reports for this
        // context.
        LatLng currentPoint = new LatLng(LocationController.getInstance().getLat(mContext), LocationController.getInstance().getLng(mContext));
        //获取滑动过程中的车辆位置
        if (slidingLat > 0 && slidingLng > 0) {
            LatLng slidingPoint = new LatLng(slidingLat, slidingLng);
            mModel.bestViewPoints.add(slidingPoint);
        }

        mModel.bestViewPoints.add(startPoint);
        mModel.bestViewPoints.add(currentPoint);

        doPublishBestView();
    }
}
