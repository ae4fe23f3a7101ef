package com.didi.onecar.tracker;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

/** Stand-in for the host app's ApiBizStatusInterceptor (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class ApiBizStatusInterceptor implements RpcInterceptor<RpcRequest, RpcResponse> {
    @Override
    public RpcResponse intercept(RpcChain<RpcRequest, RpcResponse> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
