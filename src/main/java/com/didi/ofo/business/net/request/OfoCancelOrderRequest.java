/*
 * Request for the orderCancel service on the base URL; its single tagged field, orderNo, names the
 * order to cancel.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoCancelOrderService;

public class OfoCancelOrderRequest implements OfoRpcServiceRequest<OfoCancelOrderService> {

    /**
     * Order number, tagged with the parameter key orderNo.
     */
    @OfoParamsService.Param("orderNo")
    public String orderNo;

    @Override
    public String getRpcServiceName() {
        return "orderCancel";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
