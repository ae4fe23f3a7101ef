/*
 * HTTP layer built on the RPC client library. attachContext creates an http client, an https
 * client and an optional recorder, and it must run before any other call. performHttpRequest sends
 * a JSON POST on the client chosen by the URL scheme and enqueues it with an adapter that turns
 * the response into a string for the caller's Callback. loadService instead returns a dynamic
 * proxy whose calls are handled by RpcServiceProxy.
 */
package com.didi.bike.htw.baseserviceimpl.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.http.Callback;
import com.didi.bike.htw.baseservice.http.HttpRecorder;
import com.didi.bike.htw.baseservice.http.HttpService;
import com.didi.bike.htw.baseservice.http.RequestService;
import com.didi.bike.htw.utils.HttpsUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@ServiceProvider(HttpService.class)
public class HttpServiceImpl implements HttpService {

    private Context context;
    private RpcServiceFactory serviceFactory;
    private RpcClient<? extends RpcRequest, ? extends RpcResponse> httpClient;
    private RpcClient<? extends RpcRequest, ? extends RpcResponse> httpsClient;
    /**
     * Optional request/response logger loaded in attachContext; every use checks it for null.
     */
    private HttpRecorder recorder;

    @Override
    public Object performHttpRequest(String url, String body, List<Pair<String, String>> headers, final Callback callback) {


        // A null body is sent as an empty JSON object, so every request carries a JSON payload.
        if (body == null) {
            body = "{}";
        }

        HttpBody httpBody = HttpBody.newInstance("application/json", body);
        // Every request is a POST; buildHeaders yields null when the header list is null or empty.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(buildHeaders(headers))
                .post(url, httpBody)
                .build();

        RpcClient<? extends RpcRequest, ? extends RpcResponse> client;
        if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
            client = this.httpsClient;
        } else {
            client = this.httpClient;
        }

        // The recorder sees the defaulted body before the request is enqueued.
        if (recorder != null) {
            recorder.onRequest(url, body);
        }

        Rpc performRpc = client.newRpc(request);


        return performRpc.enqueue(buildCallback(url, callback));

    }

    private HttpRpc.Callback buildCallback(final String url, final Callback callback) {
        return new HttpRpc.Callback() {

            @Override
            public void onFailure(Object request, IOException e) {
                handleFailure((HttpRpcRequest) request, e);
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((HttpRpcResponse) response);
            }

            // Reads the whole body as a string, then records it and passes it on. A Throwable from
            // reading, or from callback.onSuccess itself, ends in onFail instead.
            private void handleResponse(HttpRpcResponse response) {
                try {
                    HttpBody httpBody = response.getEntity();
                    InputStream in = httpBody.getContent();
                    String resp = new StringDeserializer().deserialize(in);
                    if (recorder != null) {
                        recorder.onResponse(url, resp);
                    }
                    if (callback != null) {
                        callback.onSuccess(resp);
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        // Parse failures and network failures get the same localized message, so a
                        // caller cannot tell them apart.
                        String message = ResourceUtil.getString(context, R.string.ofo_param_illegal);
                        callback.onFail(message);
                    }

                }
            }

            // The request and the IOException are dropped; the caller gets only the generic
            // message.
            private void handleFailure(HttpRpcRequest request, IOException e) {
                if (callback != null) {
                    String message = ResourceUtil.getString(context, R.string.ofo_param_illegal);
                    callback.onFail(message);
                }

            }

        };
    }

    /**
     * Converts Pair headers to SimpleHttpHeader in list order, returning null rather than an empty
     * list.
     */
    private Iterable<HttpHeader> buildHeaders(List<Pair<String, String>> headers) {
        ArrayList<HttpHeader> httpHeaders = null;
        if (headers != null && headers.size() != 0) {
            httpHeaders = new ArrayList<>();
            for (Pair<String, String> header : headers) {
                httpHeaders.add(new SimpleHttpHeader(header.first, header.second));
            }
        }
        return httpHeaders;
    }

    @Override
    public void cancelHttpRequest(Object tag) {
        // The tag is cancelled on both clients because the caller does not say which client ran
        // the request.
        httpClient.cancel(tag);
        httpsClient.cancel(tag);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T loadService(RequestService requestService) {
        // The service URL is parsed into a Uri and used as the proxy's sid, with a null tag.
        return (T) createProxy(requestService.getService(), Uri.parse(requestService.getUrl()), null);
    }

    @SuppressWarnings("unchecked")
    <T extends RpcService> T createProxy(Class<T> serviceClass, Uri sid, final Object tag) {
        // The proxy implements only serviceClass and routes every method call to an
        // RpcServiceProxy built from the shared factory.
        return (T) Proxy.newProxyInstance(
                serviceClass.getClassLoader(), new Class[] { serviceClass }, new RpcServiceProxy(serviceFactory, serviceClass, sid, tag));
    }

    @Override
    public void attachContext(Context appContext) {
        this.context = appContext;
        serviceFactory = new RpcServiceFactory(context);
        // Both clients use the same timeouts; getTimeout queries EnvService, so that service must
        // be available here.
        httpClient = serviceFactory.getRpcClient("http").newBuilder()
                .setConnectTimeout(getTimeout())
                .setReadTimeout(getTimeout())
                .setWriteTimeout(getTimeout())
                .build();
        // The https client also uses HttpsUtil's SSL socket factory and hostname verifier.
        httpsClient = serviceFactory.getRpcClient("https").newBuilder()
                .setConnectTimeout(getTimeout())
                .setReadTimeout(getTimeout())
                .setWriteTimeout(getTimeout())
                .setSSLSocketFactory(HttpsUtil.getSSLSocketFactory())
                .setHostnameVerifier(HttpsUtil.getHostNameVerifier())
                .build();
        ServiceLoader<HttpRecorder> serviceLoader = ServiceLoader.load(HttpRecorder.class);
        recorder = serviceLoader.get();
    }

    private long getTimeout() {
        long timeout = 20 * 1000;
        // The timeout is 20 * 1000 = 20000 in debug; when isDebug is false it is halved to 10000.
        if (!ServiceManager.getInstance().getService(context, EnvService.class).isDebug()) {
            timeout = timeout / 2;
        }
        return timeout;
    }

}
