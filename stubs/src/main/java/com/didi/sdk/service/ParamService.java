/** Stand-in for the host SDK's ParamService (com.didi.sdk.service), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.service;

public interface ParamService {
}
