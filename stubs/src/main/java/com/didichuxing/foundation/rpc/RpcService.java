/** Stand-in for the host SDK's RPC service marker (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Marker for service interfaces that {@link RpcServiceFactory#newRpcService} turns into HTTP calls.
 * An asynchronous method takes a {@link Callback} as its last parameter.
 */
public interface RpcService {

    interface Callback<T> {

        void onSuccess(T result);

        void onFailure(IOException e);
    }
}
