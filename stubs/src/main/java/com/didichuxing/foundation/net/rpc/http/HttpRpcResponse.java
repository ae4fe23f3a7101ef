/** Stand-in for the host SDK's HTTP response (com.didichuxing.foundation.net.rpc.http); not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * A received HTTP response. {@link #getContent()} gives the result of a service-method call:
 * the body through the method's {@code @Deserialization}, or else parsed by Gson into the
 * callback's (or return) type; a status outside 2xx is an IOException there.
 */
public class HttpRpcResponse extends RpcResponse {

    private static final Gson GSON = new Gson();

    private final HttpRpcRequest request;
    private final int status;
    private final String reason;
    private final List<HttpHeader> headers;
    private final HttpEntity entity;

    public HttpRpcResponse(HttpRpcRequest request, int status, String reason, List<HttpHeader> headers, HttpEntity entity) {
        this.request = request;
        this.status = status;
        this.reason = reason;
        this.headers = headers == null ? Collections.<HttpHeader>emptyList() : Collections.unmodifiableList(headers);
        this.entity = entity;
    }

    public HttpRpcRequest getRequest() {
        return request;
    }

    public int getStatus() {
        return status;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    @Override
    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    @Override
    public Object getContent() throws IOException {
        if (!isSuccessful()) {
            throw new IOException("HTTP " + status + " " + (reason == null ? "" : reason) + " for " + request);
        }
        Method method = request == null ? null : request.getServiceMethod();
        if (method == null) {
            return entity;
        }
        Deserialization deserialization = method.getAnnotation(Deserialization.class);
        if (deserialization == null && request.getServiceClass() != null) {
            deserialization = request.getServiceClass().getAnnotation(Deserialization.class);
        }
        if (deserialization != null) {
            try {
                return deserialization.value().newInstance().deserialize(entity.getContent());
            } catch (InstantiationException e) {
                throw new IOException(e);
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        }
        String text = new StringDeserializer().deserialize(entity.getContent());
        Type type = resultType(method);
        if (type == Void.class || type == void.class) {
            return null;
        }
        if (type == String.class || type == Object.class || type == null) {
            return text;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    /** T of a trailing Callback&lt;T&gt; parameter, else the method's return type. */
    private static Type resultType(Method method) {
        Type[] params = method.getGenericParameterTypes();
        if (params.length > 0) {
            Type last = params[params.length - 1];
            Class<?> raw = last instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) last).getRawType()
                    : last instanceof Class ? (Class<?>) last : null;
            if (raw != null && RpcService.Callback.class.isAssignableFrom(raw)) {
                return last instanceof ParameterizedType ? ((ParameterizedType) last).getActualTypeArguments()[0] : Object.class;
            }
        }
        return method.getGenericReturnType();
    }
}
