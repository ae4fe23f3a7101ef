/*
 * Request for the location service on the base URL. It uploads a batch of GPS points for an order,
 * together with a token, a map type and an upload type.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUploadLocationService;

import java.util.List;

public class OfoUploadLocationRequest implements OfoRpcServiceRequest<OfoUploadLocationService> {

    @OfoParamsService.Param("token")
    public String token;

    @OfoParamsService.Param("orderNo")
    public String orderNo;

    /**
     * The only field in this set given an explicit param type, JSON; the scalar fields beside it
     * use the annotation's default.
     */
    @OfoParamsService.Param(value = "points", type = OfoParamsService.ParamType.JSON)
    public List<OfoGpsPoint> points;

    @OfoParamsService.Param("mapType")
    public int mapType;

    @OfoParamsService.Param("uploadType")
    public int uploadType;

    @Override
    public String getRpcServiceName() {
        return "location";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
