/*
 * Shows a ride in progress on the map and keeps the bike's position current. When the presenter is
 * added, it places start and end markers taken from the current order or from shared protocol
 * data. While the page is resumed, FeeInfoHandler polls the riding info for the current order:
 * each message sends one request and then schedules the next one after the city-configured
 * interval, and pausing the page removes the pending message, which ends the loop. Each successful
 * response writes the vehicle position, cost, time and distance into the shared order object,
 * redraws the bike marker and publishes an info window event and a best-view refresh event.
 */
package com.didi.bike.components.mapline.onservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.didi.bike.components.mapline.BikeCommonMapLinePresenter;
import com.didi.bike.htw.baseservice.base.SafeHandler;
import com.didi.bike.htw.biz.event.BikeOnServiceInfoWindowEvent;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.riding.RidingInfo;
import com.didi.bike.htw.data.riding.RidingInfoReq;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.component.departure.DepartureHelper;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mappoiselect.DepartureController;

import java.util.List;

public class BikeOnServiceMapLinePresenter extends BikeCommonMapLinePresenter {

    /**
     * The same what-code is sent, rescheduled and removed, so all three uses must stay equal or
     * the pause will not stop the loop.
     */
    private static final int QUERY_MESSAGE_WHAT = 100;

    /**
     * Created in onAdd; onPageResume and onPagePause call it, so they depend on onAdd having run
     * first.
     */
    private FeeInfoHandler feeInfoHandler;

    public BikeOnServiceMapLinePresenter(Context context, BusinessContext bc) {
        super(context, bc);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        resetDepartureState();
        feeInfoHandler = new FeeInfoHandler(this);
        Order order = OrderManager.getInstance().getOrder();
        // Without a current order the method returns before any markers, the gesture listener or
        // the operating region are set up.
        if (order == null) {
            return;
        }

        // With no shared protocol data only the order's start point is known, and it is drawn only
        // when both latitude and longitude are positive, so zero or negative coordinates show no
        // marker.
        if (BikeBusProtocolData.protocolData == null) {
            // 老的骑行协议，只能取到始点坐标，无法获取终点地址
            if (order.startLat > 0 && order.startLng > 0) {
                LatLng start = new LatLng(order.startLat, order.startLng);
                mView.showStartMarker(start, "", 0);
            }
        } else {
            // 新的骑行协议，始点和终点的经纬度和地址都能够取到
            BikeBusProtocolData protocolData = BikeBusProtocolData.protocolData;
            List<BikeBusProtocolData.OfoGpsPoint> list = protocolData.polyline;
            // The first polyline point is used as the start and the last as the end; a single
            // point puts both markers at the same spot, and an empty list shows neither.
            if (list.size() > 0) {
                LatLng start = new LatLng(list.get(0).latitude, list.get(0).longitude);
                LatLng end = new LatLng(list.get(list.size() - 1).latitude, list.get(list.size() - 1).longitude);
                mView.showStartMarker(start, protocolData.sname, 1);
                mView.showEndMarker(end, protocolData.dname, 1);
            }
        }
        mView.addMapGestureListener(mapGestureListener);
        // Any line drawn earlier is cleared before the operating region is shown.
        mView.clearLine();
        showOperateRegion();
    }

    private void resetDepartureState() {
        DepartureHelper.reset();
        DepartureController.setHasDragged(false);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mView.removeMapGestureListener(mapGestureListener);
        mView.clearLine();
        mView.removeStartEndMarkers();
        // The bike marker added by handleRidingInfo is removed by its tag here, separately from
        // the start and end markers.
        mView.removeMarker("htw_bike");
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Polling begins only when an order exists; sendEmptyMessage runs the first request at
        // once, and the handler reschedules every later request itself.
        if (OrderManager.getInstance().getOrder() != null) {
            feeInfoHandler.sendEmptyMessage(QUERY_MESSAGE_WHAT);
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        // Removing the pending message breaks the self-rescheduling chain; without this step,
        // polling would go on while the page is paused.
        feeInfoHandler.removeMessages(QUERY_MESSAGE_WHAT);
    }

    /**
     * 定时获取订单数据
     */
    public static class FeeInfoHandler extends SafeHandler<BikeOnServiceMapLinePresenter> {

        public FeeInfoHandler(BikeOnServiceMapLinePresenter target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Requests riding info for the order id held by the order manager, then schedules the
            // next run; for example, a configured interval of 5000 fires the next request 5000 ms
            // later.
            getTarget().requestRidingInfo(getTarget().mContext, OrderManager.getInstance().getOid());
            sendEmptyMessageDelayed(QUERY_MESSAGE_WHAT, CityConfigManager.getInstance().getOrderInfoCheckInterval(getTarget().mContext));
        }
    }

    /**
     * 请求骑行路程数据
     */
    private void requestRidingInfo(Context context, long orderId) {
        RidingInfoReq ridingInfoReq = new RidingInfoReq();
        ridingInfoReq.orderId = orderId;
        // A failed request is not retried on the spot; the next scheduled poll sends a fresh
        // request.
        HttpManager.getInstance().performRequest(ridingInfoReq, new HttpCallback<RidingInfo>() {
            @Override
            public void onSuccess(RidingInfo ridingInfo) {
                handleRidingInfo(ridingInfo);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * 处理骑行路程数据
     */
    private void handleRidingInfo(RidingInfo info) {
        // A response can arrive after the host is gone; returning here keeps a late callback from
        // touching the view or the order.
        if (getHost() == null || !getHost().isAdded()) {
            return;
        }

        if (info == null) {
            return;
        }
        // Writing into the shared order object lets other readers of the order manager see the
        // latest position, cost, time and distance.
        Order order = OrderManager.getInstance().getOrder();
        order.vehicleLat = info.lat;
        order.vehicleLng = info.lng;
        order.cost = info.cost;
        order.ridingTime = info.ridingTime;
        order.distance = info.distance;

        LatLng bikeCurrentPosition = new LatLng(info.lat, info.lng);
        // Removing by tag before adding keeps one bike marker at the newest position instead of
        // adding one per poll.
        mView.removeMarker("htw_bike");
        mView.addMarker("htw_bike",
                new MarkerOptions()
                        .icon(getMisIconBitmap())
                        .position(bikeCurrentPosition)
                        .zIndex(93));
        // The info window data is keyed to the bike marker tag; a best-view refresh event follows
        // so the view can account for the moved marker.
        doPublish("htw_show_ride_info_window", new BikeOnServiceInfoWindowEvent("htw_bike",
                info.ridingTime, info.cost, info.distance));
        doPublish("event_best_view_refresh_invoke");
    }

    /**
     * Every callback returns false, so no gesture is consumed; only onUp publishes a touch event.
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

        @Override
        public void onMapStable() {

        }
    };
}
