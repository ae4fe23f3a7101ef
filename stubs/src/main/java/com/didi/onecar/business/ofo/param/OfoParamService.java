package com.didi.onecar.business.ofo.param;

import com.didi.sdk.service.ParamService;

/** Stand-in for the host app's OfoParamService (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class OfoParamService implements ParamService {
}
