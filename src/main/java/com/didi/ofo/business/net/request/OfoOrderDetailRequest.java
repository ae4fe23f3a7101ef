/*
 * Request for the orderDetail service on the common base URL, marked with the common-params
 * interface. It carries the token under ofo_token and the order under order_id.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoOrderDetailService;

public class OfoOrderDetailRequest implements OfoParamsService.DiDiCommonParamsAutoWare, OfoRpcServiceRequest<OfoOrderDetailService>{

    @OfoParamsService.Param("ofo_token")
    public String token;

    @OfoParamsService.Param("order_id")
    public String orderNo;

    @OfoParamsService.Param("mapType")
    public int mapType;

    /**
     * Static and untagged, so this is one flag shared by every instance rather than a parameter
     * field; it starts false.
     */
    public static boolean isOnTheWay = false;

    @Override
    public String getRpcServiceName() {
        return "orderDetail";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseCommonUrl();
    }

}
