/** Stand-in for the host SDK's RPC interceptor (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Sees each request before it goes out and may change it, retry it or answer it. Implementations
 * named in {@code @Interception} need a public no-arg constructor.
 */
public interface RpcInterceptor<Req extends RpcRequest, Res extends RpcResponse> {

    Res intercept(RpcChain<Req, Res> chain) throws IOException;

    interface RpcChain<Req extends RpcRequest, Res extends RpcResponse> {

        Req getRequest();

        /** Passes the request to the next interceptor, or sends it after the last one. */
        Res proceed(Req request) throws IOException;
    }
}
