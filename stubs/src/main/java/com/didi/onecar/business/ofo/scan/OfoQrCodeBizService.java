package com.didi.onecar.business.ofo.scan;

import com.didi.sdk.scan.service.QrCodeBizService;

/** Stand-in for the host app's OfoQrCodeBizService (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class OfoQrCodeBizService implements QrCodeBizService {
}
