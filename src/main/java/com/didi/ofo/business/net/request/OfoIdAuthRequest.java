/*
 * Request for the idAuth service on the base URL, carrying a real name, an ID card number and an
 * app version as tagged fields.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoIdAuthService;

public class OfoIdAuthRequest implements OfoRpcServiceRequest<OfoIdAuthService> {

    @OfoParamsService.Param("realName")
    public String name;

    /**
     * Field names differ from their keys, for example idcard is tagged idCard and name is tagged
     * realName, so renaming a field leaves its key unchanged.
     */
    @OfoParamsService.Param("idCard")
    public String idcard;

    @OfoParamsService.Param("appversion")
    public String appversion;

    @Override
    public String getRpcServiceName() {
        return "idAuth";
    }

    @Override
    public String getRpcBaseUrl() {
        return OfoRequestService.getBaseUrl();
    }

}
