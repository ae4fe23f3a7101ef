/*
 * Request for the unlocktime service on the base URL, keyed by bicycleNo and orderNo. It is bound
 * to OfoUnlockService, the same service type as OfoUnlockRequest.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUnlockService;

public class OfoUnlockTimeRequest implements OfoRpcServiceRequest<OfoUnlockService> {

    @OfoParamsService.Param("bicycleNo")
    public String bicycleNo;

    @OfoParamsService.Param("orderNo")
    public String orderNo;

    @Override
    public String getRpcServiceName() {
        return "unlocktime";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
