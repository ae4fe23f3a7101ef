/*
 * Request for the currentPriceAndDistance service on the base URL. It identifies the order by
 * orderNo and adds the current longitude and latitude.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoOnServiceRideInfoService;

public class OfoOnServiceRideInfoRequest implements OfoRpcServiceRequest<OfoOnServiceRideInfoService> {

    @OfoParamsService.Param("orderNo")
    public String orderNo;

    /**
     * Position values are plain doubles with no range check here.
     */
    @OfoParamsService.Param("longitude")
    public double longitude;

    @OfoParamsService.Param("latitude")
    public double latitude;

    @Override
    public String getRpcServiceName() {
        return "currentPriceAndDistance";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
