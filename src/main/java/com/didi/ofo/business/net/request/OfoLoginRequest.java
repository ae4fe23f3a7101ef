/*
 * Request for the getLoginInfo service on the base URL, carrying an ott value and a source code.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoLoginService;

public class OfoLoginRequest implements OfoRpcServiceRequest<OfoLoginService> {

    @OfoParamsService.Param("ott")
    public String ott;

    /**
     * Holds 100000 unless the caller overwrites it before the request is used.
     */
    @OfoParamsService.Param("source")
    public int source = 100000;

    @Override
    public String getRpcServiceName() {
        return "getLoginInfo";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
