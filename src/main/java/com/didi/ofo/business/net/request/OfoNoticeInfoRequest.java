/*
 * Request for the getOfoBannerInfo service on the base URL. It declares no parameter fields of its
 * own, so only its service name and URL set it apart.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoNoticeInfoService;

public class OfoNoticeInfoRequest implements OfoRpcServiceRequest<OfoNoticeInfoService> {

    @Override
    public String getRpcServiceName() {
        return "getOfoBannerInfo";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }
}
