/*
 * Request for the getNearbyBicycles service on the base URL, giving a position, a count, a search
 * radius and an app key.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoNearbyBicyclesService;

public class OfoNearbyBicyclesRequest implements OfoRpcServiceRequest<OfoNearbyBicyclesService>{

    @OfoParamsService.Param("longitude")
    public double longitude;

    @OfoParamsService.Param("latitude")
    public double latitude;

    /**
     * Both number and radius are declared as double, so a count such as 10 is held as 10.0.
     */
    @OfoParamsService.Param("number")
    public double number;

    @OfoParamsService.Param("radius")
    public double radius;

    @OfoParamsService.Param("appKey")
    public String appKey;


    @Override
    public String getRpcServiceName() {
        return "getNearbyBicycles";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
