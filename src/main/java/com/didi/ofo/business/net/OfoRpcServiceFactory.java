/*
 * Extends the RPC service factory so that each client it hands out carries an interceptor built
 * from a header map, and reuses one client per URL within a factory.
 */
package com.didi.ofo.business.net;

import android.content.Context;

import com.didi.ofo.business.net.interceptor.OfoHeadersRpcInterceptor;
import com.didichuxing.foundation.net.UnsupportedSchemeException;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class OfoRpcServiceFactory extends RpcServiceFactory {

    public Map<String, String> mHeaders;

    public OfoRpcServiceFactory(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier map rather than merging; the interceptor takes the map current when a
     * URL's client is first built, so headers must be set before that.
     */
    public void addHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    // 服务到client的映射
    public Map<String, RpcClient> mRpcClients = new HashMap<String, RpcClient>();

    @Override
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String url) throws UnsupportedSchemeException {
        // OfoRequestService makes a new factory for each request, so this cache only spans calls
        // on the same factory instance.
        RpcClient client = mRpcClients.get(url);
        if (client == null) {
            RpcClient rpcClient = super.getRpcClient(url);
            OfoHeadersRpcInterceptor interceptor = new OfoHeadersRpcInterceptor(mHeaders);
            client = rpcClient.newBuilder().addInterceptor(interceptor).build();
            mRpcClients.put(url, client);
        }
        return (T) client;
    }
}
