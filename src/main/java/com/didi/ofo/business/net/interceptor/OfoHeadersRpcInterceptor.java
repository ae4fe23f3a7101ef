/*
 * Rebuilds each outgoing HTTP RPC request with the configured headers plus an Authorization bearer
 * token from the login store. It then hands the rebuilt request on down the chain.
 */
package com.didi.ofo.business.net.interceptor;

import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.onecar.base.AppContextHolder;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OfoHeadersRpcInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    /**
     * Null when built with the no-arg constructor; intercept swaps in an empty map on first use,
     * and then only the token header is added.
     */
    public Map<String, String> mHeaders;

    public OfoHeadersRpcInterceptor(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public OfoHeadersRpcInterceptor() {
    }

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        if (request != null) {
            HttpRpcRequest.Builder builder = request.newBuilder();
            // Created here so the loop and addCommonHeaders can read the map without null checks.
            if (mHeaders == null) {
                mHeaders = new HashMap<>();
            }

            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are dropped rather than sent blank.
                if (!TextUtil.isEmpty(key) && !TextUtil.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }

            addCommonHeaders(builder, mHeaders);
            request = builder.build();
        }
        // A null request is passed on unchanged, skipping all header work.
        return chain.proceed(request);
    }

    public void addCommonHeaders(HttpRpcRequest.Builder builder, Map<String, String> headers) {
        String token = "Bearer " + OfoLoginFacade.getInstance().getToken(AppContextHolder.getContext());

        // If the map already holds an Authorization key, this header is not added, so a request
        // never gets two Authorization headers from this interceptor.
        if (!headers.containsKey("Authorization") && !TextUtil.isEmpty(token)) {
            builder.addHeader("Authorization", token);
        }
    }
}
