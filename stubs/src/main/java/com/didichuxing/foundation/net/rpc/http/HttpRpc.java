/** Stand-in for the host SDK's HTTP call (com.didichuxing.foundation.net.rpc.http); not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * One call of a request through an {@link HttpRpcClient}: the client's interceptors in order,
 * then the exchange over {@link HttpURLConnection}. {@link #enqueue} runs it on a worker thread and
 * returns this call as the tag for {@link HttpRpcClient#cancel(Object)}.
 */
public class HttpRpc implements Rpc {

    private final HttpRpcClient client;
    private final HttpRpcRequest request;
    private volatile boolean canceled;
    volatile HttpURLConnection connection;

    HttpRpc(HttpRpcClient client, HttpRpcRequest request) {
        this.client = client;
        this.request = request;
    }

    public HttpRpcRequest getRequest() {
        return request;
    }

    @Override
    public HttpRpcResponse execute() throws IOException {
        client.started(this);
        try {
            return new Chain(0, request).proceed(request);
        } finally {
            client.finished(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object enqueue(final Rpc.Callback callback) {
        client.started(this);
        HttpRpcClient.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpRpcResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                } catch (RuntimeException e) {
                    callback.onFailure(request, new IOException(e));
                    return;
                }
                if (canceled) {
                    callback.onFailure(request, new IOException("Canceled"));
                } else {
                    callback.onSuccess(response);
                }
            }
        });
        return this;
    }

    @Override
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private final class Chain implements RpcInterceptor.RpcChain<RpcRequest, RpcResponse> {
        private final int index;
        private final RpcRequest current;

        Chain(int index, RpcRequest current) {
            this.index = index;
            this.current = current;
        }

        @Override
        public RpcRequest getRequest() {
            return current;
        }

        @Override
        @SuppressWarnings("unchecked")
        public HttpRpcResponse proceed(RpcRequest next) throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            List<RpcInterceptor> interceptors = client.getInterceptors();
            if (index < interceptors.size()) {
                return (HttpRpcResponse) interceptors.get(index).intercept(new Chain(index + 1, next));
            }
            return client.send((HttpRpcRequest) next, HttpRpc.this);
        }
    }

    /** The callback type of HTTP calls: a request and an {@link HttpRpcResponse}. */
    public interface Callback<Req, Res> extends Rpc.Callback<Req, Res> {
    }
}
