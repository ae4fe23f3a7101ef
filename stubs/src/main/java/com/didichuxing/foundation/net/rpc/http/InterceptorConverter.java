/** Stand-in for the host SDK's InterceptorConverter (com.didichuxing.foundation.net.rpc.http), only listed in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.util.Converter;

public class InterceptorConverter implements Converter {

    public InterceptorConverter() {
    }
}
