/*
 * Mock provider registered for MockService through the ServiceProvider annotation. startMock
 * resets the mock state, then creates a fresh current order with the mock id and gives it a start
 * point from the last known location. endMock clears the held order and the per-API call counters.
 * buildOrderStatus counts calls per API name to step a status through NEW, BEGIN and FINISH.
 */
package com.didi.bike.htw.data.order;

import android.content.Context;

import com.didi.bike.htw.baseservice.mock.MockService;
import com.didi.onecar.lib.location.LocationController;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

@ServiceProvider(MockService.class)
public class OrderMockServiceImpl implements MockService {

    private Context context;
    private HashMap<String, Integer> callCounts = new HashMap<String, Integer>();

    @Override
    public void attachContext(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void startMock() {
        // Resetting first means each start begins with zero counts and a new order.
        endMock();
        Order order = OrderManager.getInstance().newOrder(MockService.MOCK_ORDER_ID);
        // newOrder(long) already stored this order as current, so these assignments change the
        // held order.
        order.startLat = LocationController.getLastLocation().getLatitude();
        order.startLng = LocationController.getLastLocation().getLongitude();
    }

    @Override
    public <T> T mockData(String api, Class<T> clazz) {
        return null;
    }

    @Override
    public void endMock() {
        OrderManager.getInstance().clear();
        callCounts.clear();
    }

    @Override
    public boolean isMockAssistReport() {
        return false;
    }

    private OrderStatus buildOrderStatus(String api) {
        recordCall(api);
        // Counts are read after recording, so the first call sees 1 and gets NEW, calls 2 and 3
        // get BEGIN, and call 4 onward gets FINISH.
        if (getCallCount(api) < 2) {
            OrderStatus status = new OrderStatus();
            status.orderStatus = OrderState.NEW.code;
            return status;
        } else if (getCallCount(api) < 4) {
            OrderStatus status = new OrderStatus();
            status.orderStatus = OrderState.BEGIN.code;
            return status;
        } else {
            OrderStatus status = new OrderStatus();
            status.orderStatus = OrderState.FINISH.code;
            return status;
        }
    }

    private void recordCall(String api) {
        // The first call for an API stores 1; each later call adds one.
        if (callCounts.containsKey(api)) {
            callCounts.put(api, callCounts.get(api) + 1);
        } else {
            callCounts.put(api, 1);
        }
    }

    private int getCallCount(String api) {
        return callCounts.containsKey(api) ? callCounts.get(api) : 0;
    }
}
