/** Stand-in for the host SDK's QrCodeBizService (com.didi.sdk.scan.service), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.scan.service;

public interface QrCodeBizService {
}
