/*
 * Request for the getNearbyBicyclesAndRedPackets service on the base URL. It is bound to the same
 * service type as OfoNearbyBicyclesRequest but has no number or radius fields.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoNearbyBicyclesService;

public class OfoNearbyBicyclesAndRedPacketRequest implements OfoRpcServiceRequest<OfoNearbyBicyclesService> {

    /**
     * Coordinates are plain doubles with no range check here.
     */
    @OfoParamsService.Param("longitude")
    public double longitude;

    @OfoParamsService.Param("latitude")
    public double latitude;

    @OfoParamsService.Param("appKey")
    public String appKey;

    @Override
    public String getRpcServiceName() {
        return "getNearbyBicyclesAndRedPackets";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
