/*
 * Plugs a custom HTTP client into Glide's image pipeline. The loader builds one HTTPS RPC client
 * when it is constructed, and hands that client with each requested GlideUrl to a new fetcher. The
 * fetcher copies the URL and its headers into a request and runs it synchronously. It returns the
 * body as a length-aware stream, or throws IOException on a non-success status. cleanup closes
 * what loadStream stored in the fetcher's fields, so it must run on the same fetcher afterwards;
 * cancel does nothing.
 */
package com.didi.bike.htw.baseserviceimpl.imageloader;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.didi.bike.htw.utils.HttpsUtil;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class GlideModelLoader implements StreamModelLoader<GlideUrl> {

    private HttpRpcClient rpcClient;

    public GlideModelLoader(Context context) {
        initClient(context);
    }

    /**
     * Asks the factory for the client registered under "https" and replaces it with a rebuilt copy
     * that uses HttpsUtil's SSL socket factory and hostname verifier; the cast throws
     * ClassCastException if that scheme yields another client type.
     */
    private void initClient(Context context) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        rpcClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("https");
        rpcClient = rpcClient.newBuilder().setSSLSocketFactory(HttpsUtil
            .getSSLSocketFactory()).setHostnameVerifier(HttpsUtil.getHostNameVerifier()).build();
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Width and height are ignored; each request gets its own fetcher sharing the one client,
        // so stream and entity state stays per request.
        return new HttpStreamFetcher(rpcClient, model);
    }

    static class HttpStreamFetcher implements DataFetcher<InputStream> {
        private final HttpRpcClient client;
        private final GlideUrl url;
        private InputStream stream;
        private HttpEntity entity;

        public InputStream loadData(Priority priority) throws Exception {
            return loadStream(priority);
        }

        HttpStreamFetcher(HttpRpcClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        public InputStream loadStream(Priority priority) throws Exception {
            HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder();
            requestBuilder.setUrl(url.toStringUrl());
            for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
                requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
            }
            final HttpRpcRequest request = requestBuilder.build();
            HttpRpcResponse response = (HttpRpcResponse) client.newRpc(request).execute();
            // Kept before the status check so that, on a failed status, cleanup can still close
            // the entity.
            entity = response.getEntity();
            if (response.isSuccessful()) {
                long contentLength = entity.getContentLength();
                // Wraps the body with its reported length so Glide can notice a truncated
                // download.
                stream = ContentLengthInputStream.obtain(entity.getContent(), contentLength);
            } else {
                int statusCode = response.getStatus();
                throw new IOException("Request failed with code: " + statusCode);
            }

            return stream;
        }

        /**
         * Each close failure is swallowed, so the entity is still closed when closing the stream
         * throws.
         */
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
            if (entity != null) {
                try {
                    entity.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        /**
         * Glide keys its caches on this id, so results are cached per URL cache key.
         */
        public String getId() {
            return url.getCacheKey();
        }

        public void cancel() {

        }
    }
}
