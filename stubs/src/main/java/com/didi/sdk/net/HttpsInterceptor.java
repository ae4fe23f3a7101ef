/** Stand-in for the host SDK's HttpsInterceptor (com.didi.sdk.net), only listed in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.net;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

/** Passes the request on unchanged. */
public class HttpsInterceptor implements RpcInterceptor<RpcRequest, RpcResponse> {

    @Override
    public RpcResponse intercept(RpcChain<RpcRequest, RpcResponse> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
