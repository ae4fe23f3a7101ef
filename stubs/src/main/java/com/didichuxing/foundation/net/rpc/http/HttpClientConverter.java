/** Stand-in for the host SDK's HttpClientConverter (com.didichuxing.foundation.net.rpc.http), only listed in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.util.Converter;

public class HttpClientConverter implements Converter {

    public HttpClientConverter() {
    }
}
