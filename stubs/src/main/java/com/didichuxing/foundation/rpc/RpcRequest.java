/** Stand-in for the host SDK's RPC request (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import java.lang.reflect.Method;

/** A request: its URL and, for calls made through a service interface, the method and arguments. */
public abstract class RpcRequest {

    public abstract String getUrl();

    /** The service interface this request was made for, or null. */
    public abstract Class<?> getServiceClass();

    /** The service method this request was made for, or null. */
    public abstract Method getServiceMethod();

    /** The arguments of the service method call, or null. */
    public abstract Object[] getServiceArgs();

    public interface Builder {

        Builder setUrl(String url);

        Builder setRpcClient(RpcClient client);

        /**
         * Describes the request by a service method: the URL given to {@link #setUrl} becomes the
         * base the method's path is appended to, and the annotated arguments make the parameters.
         */
        Builder setRpcService(Class<?> serviceClass, Method method, Object[] args);

        RpcRequest build();
    }
}
