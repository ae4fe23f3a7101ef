/*
 * Request for the unlock service on the base URL, naming the bicycle to unlock through its single
 * tagged field, bicycleNo.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUnlockService;

public class OfoUnlockRequest implements OfoRpcServiceRequest<OfoUnlockService> {

    @OfoParamsService.Param("bicycleNo")
    public String bicycleNo;

    @Override
    public String getRpcServiceName() {
        return "unlock";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
