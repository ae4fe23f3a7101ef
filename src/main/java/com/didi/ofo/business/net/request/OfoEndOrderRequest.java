/*
 * Request for the endOrder service; like the order-detail request, it goes to the common base URL
 * and implements the common-params marker interface.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoEndOrderService;

public class OfoEndOrderRequest implements OfoParamsService.DiDiCommonParamsAutoWare, OfoRpcServiceRequest<OfoEndOrderService>{

    /**
     * Field names differ from their keys: ofoToken is tagged ofo_token and ofoOrderId is tagged
     * order_id.
     */
    @OfoParamsService.Param("ofo_token")
    public String ofoToken;

    @OfoParamsService.Param("order_id")
    public String ofoOrderId;


    @Override
    public String getRpcServiceName() {
        return "endOrder";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseCommonUrl();
    }

}
