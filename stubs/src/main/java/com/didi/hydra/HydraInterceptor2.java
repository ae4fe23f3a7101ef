package com.didi.hydra;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

/** Stand-in for the host's tracing request interceptor (host network service); not part of the plug-in. Registered in ServiceRegistry only; passes each request on unchanged. */
public class HydraInterceptor2<Req extends RpcRequest, Res extends RpcResponse> implements RpcInterceptor<Req, Res> {

    @Override
    public Res intercept(RpcInterceptor.RpcChain<Req, Res> chain) throws IOException {
        return chain.proceed(chain.getRequest());
    }
}
