/*
 * Request for the unFinished service on the base URL. It declares no parameter fields, so only its
 * service name and URL set it apart.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUnFinishedOrderService;

public class OfoUnFinishedOrderRequest implements OfoRpcServiceRequest<OfoUnFinishedOrderService>{

    @Override
    public String getRpcServiceName() {
        return "unFinished";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
