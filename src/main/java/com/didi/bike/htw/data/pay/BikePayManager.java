/*
 * Sends a pay-status request for the current order through the shared HTTP manager, reached
 * through a single lazily created instance. The order id is read from the order manager when the
 * call is made, and the reply arrives as a BikePayStatusResp in the callback.
 */
package com.didi.bike.htw.data.pay;

import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.OrderManager;

public class BikePayManager {
    private static BikePayManager instance;

    private BikePayManager() {
    }

    public static BikePayManager getInstance() {
        if (instance == null) {
            instance = new BikePayManager();
        }
        return instance;
    }

    public void notifyPaySuccess() {
        notifyPaySuccessReq req = new notifyPaySuccessReq();
        // The order manager must already hold the current order when this runs, since its id is
        // copied into the request here.
        req.orderId = OrderManager.getInstance().getOid();
        HttpManager.getInstance().performRequest(req, new HttpCallback<BikePayStatusResp>() {
            @Override
            public void onSuccess(BikePayStatusResp payorderResult) {
                onPayStatus(payorderResult);
            }

            @Override
            public void onFail(int errno, String errmsg) {
            }

            public void onPayStatus(BikePayStatusResp resp) {

            }
        });
    }
}
