/** Stand-in for the host SDK's HTTP client factory (com.didichuxing.foundation.net.rpc.http); not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcClientFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Makes {@link HttpRpcClient}s for "http" and "https"; listed in the plug-in's ServiceRegistry. */
public class HttpRpcClientFactory implements RpcClientFactory {

    private static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("http", "https")));

    public HttpRpcClientFactory() {
    }

    @Override
    public Set<String> getSupportedSchemes() {
        return SCHEMES;
    }

    @Override
    public HttpRpcClient newRpcClient(Context context) {
        return new HttpRpcClient();
    }
}
