/** Stand-in for the host SDK's RPC client (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import com.didichuxing.foundation.net.DnsResolver;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** Sends requests of one protocol. Clients are immutable; {@link #newBuilder()} derives new ones. */
public abstract class RpcClient<Req extends RpcRequest, Res extends RpcResponse> {

    /** A builder pre-filled with this client's settings. */
    public abstract Builder newBuilder();

    public abstract RpcRequest.Builder newRequestBuilder();

    public abstract Rpc newRpc(RpcRequest request);

    /** Cancels the calls whose tag (the value {@link Rpc#enqueue} returned) is tag. */
    public abstract void cancel(Object tag);

    public interface Builder {

        Builder addInterceptor(RpcInterceptor interceptor);

        Builder setConnectTimeout(long millis);

        Builder setReadTimeout(long millis);

        Builder setWriteTimeout(long millis);

        Builder setSSLSocketFactory(SSLSocketFactory factory);

        Builder setHostnameVerifier(HostnameVerifier verifier);

        Builder setDnsResolver(DnsResolver resolver);

        RpcClient build();
    }
}
