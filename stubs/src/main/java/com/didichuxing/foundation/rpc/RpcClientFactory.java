/** Stand-in for the host SDK's RPC client factory type (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import android.content.Context;

import java.util.Set;

/**
 * Makes the client for some URL schemes. {@link RpcServiceFactory} finds the factories through the
 * ServiceLoader (the plug-in's ServiceRegistry lists the HTTP one under this type).
 */
public interface RpcClientFactory {

    Set<String> getSupportedSchemes();

    RpcClient<? extends RpcRequest, ? extends RpcResponse> newRpcClient(Context context);
}
