/*
 * Draws the finished-order view for the bike business: start and end markers with the route lines
 * cleared, then asks for the map to be framed around them. Drawing runs once when the presenter is
 * added and again on every "on_order_detail_get" event, each time rereading the order from
 * OrderManager. On removal it hides and releases the map elements and drops the subscription.
 */
package com.didi.bike.components.mapline.end;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.mapline.BikeCommonMapLinePresenter;
import com.didi.bike.htw.baseservice.map.base.BHLatLng;
import com.didi.bike.htw.biz.event.LatLngEvent;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.util.MarkerStyleUtil;
import com.didi.onecar.component.mapline.presenter.IMapLineView;
import com.didi.sdk.app.BusinessContext;

public class BikeEndServiceMapLinePresenter extends BikeCommonMapLinePresenter {
    public BikeEndServiceMapLinePresenter(Context context, BusinessContext ctx) {
        super(context, ctx);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The subscription is registered before the first draw, so an order update that arrives
        // afterwards redraws with fresh data.
        subscribe("on_order_detail_get", orderListener);
        refreshOrderView();
    }

    private void refreshOrderView() {
        order = OrderManager.getInstance().getOrder();
        LatLng startLatLng = null;
        LatLng endLatLng = null;
        // With no current order, nothing is drawn or published.
        if (order != null) {
            startLatLng = new LatLng(order.startLat, order.startLng);
            // Both end coordinates must be strictly positive to be used; a zero or negative value
            // sends the code to the recorded track instead.
            if (order.endLat > 0 && order.endLng > 0) {
                endLatLng = new LatLng(order.endLat, order.endLng);
                ((IMapLineView) mView).addStartMarker(startLatLng, "", isStartLocationExpand() ? 1 : 0);
                ((IMapLineView) mView).addEndMarker(endLatLng, "", isEndLocationExpand() ? 1 : 0);
            } else {
                ((IMapLineView) mView).addStartMarker(startLatLng, "", isStartLocationExpand() ? 1 : 0);
                // The end marker falls back to the last track point, e.g. the third of three
                // points; with no track only the start marker is drawn.
                if (order.coordinates != null && order.coordinates.size() > 0) {
                    BHLatLng bhLatLng = order.coordinates.get(order.coordinates.size() - 1);
                    endLatLng = new LatLng(bhLatLng.latitude, bhLatLng.longitude);
                    ((IMapLineView) mView).addEndMarker(endLatLng, "", isEndLocationExpand() ? 1 : 0);
                }
            }

            // visual
            ((IMapLineView) mView).clearLines();
            ((IMapLineView) mView).showMapElements();

            // bestView
            LatLngEvent latLngEvent = new LatLngEvent();
            latLngEvent.list.add(startLatLng);
            // The best-view event always carries the start and adds the end only when one was
            // found.
            if (endLatLng != null) {
                latLngEvent.list.add(endLatLng);
            }
            doPublish("event_best_view_refresh_invoke", latLngEvent);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        ((IMapLineView) mView).hideMapElements();
        ((IMapLineView) mView).release(true);
        // Unsubscribing stops later order events from redrawing on the released view.
        unsubscribe("on_order_detail_get", orderListener);
    }

    /**
     * 订单信息更新回调
     */
    private BaseEventPublisher.OnEventListener<Order> orderListener = new BaseEventPublisher.OnEventListener<Order>() {
        @Override
        public void onEvent(String key, Order value) {
            refreshOrderView();
        }
    };

    /**
     * Marker style argument is 1 when markers are not collapsed and 0 otherwise; start and end
     * follow the same rule.
     */
    private boolean isStartLocationExpand() {
        return !MarkerStyleUtil.isCollapsed();
    }

    private boolean isEndLocationExpand() {
        return !MarkerStyleUtil.isCollapsed();
    }

    private Order order;
}
