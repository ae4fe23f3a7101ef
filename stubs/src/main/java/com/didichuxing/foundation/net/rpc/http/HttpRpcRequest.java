/** Stand-in for the host SDK's HTTP request (com.didichuxing.foundation.net.rpc.http); not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTTP request: method, URL, headers and body. When built from a service method
 * ({@link Builder#setRpcService}), the URL is the base URL plus {@code @Path} plus the
 * {@code @QueryParameter} arguments, and a method with {@code @Post} sends its
 * {@code @BodyParameter} arguments as a JSON ({@code @Serialization} or a JSON content type) or
 * form-encoded body; a method without {@code @Post} is a GET.
 */
public class HttpRpcRequest extends RpcRequest {

    private final String method;
    private final String url;
    private final List<HttpHeader> headers;
    private final HttpBody body;
    private final RpcClient rpcClient;
    private final Class<?> serviceClass;
    private final Method serviceMethod;
    private final Object[] serviceArgs;

    HttpRpcRequest(Builder b) {
        this.method = b.method;
        this.url = b.url;
        this.headers = Collections.unmodifiableList(new ArrayList<HttpHeader>(b.headers));
        this.body = b.body;
        this.rpcClient = b.rpcClient;
        this.serviceClass = b.serviceClass;
        this.serviceMethod = b.serviceMethod;
        this.serviceArgs = b.serviceArgs;
    }

    /** A builder holding a copy of this request. */
    public Builder newBuilder() {
        Builder b = new Builder();
        b.method = method;
        b.url = url;
        b.headers.addAll(headers);
        b.body = body;
        b.rpcClient = rpcClient;
        b.serviceClass = serviceClass;
        b.serviceMethod = serviceMethod;
        b.serviceArgs = serviceArgs;
        return b;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /** The first value of the named header (case-insensitive), or null. */
    public String getHeader(String name) {
        for (HttpHeader h : headers) {
            if (h.getName() != null && h.getName().equalsIgnoreCase(name)) {
                return h.getValue();
            }
        }
        return null;
    }

    public HttpBody getEntity() {
        return body;
    }

    public RpcClient getRpcClient() {
        return rpcClient;
    }

    @Override
    public Class<?> getServiceClass() {
        return serviceClass;
    }

    @Override
    public Method getServiceMethod() {
        return serviceMethod;
    }

    @Override
    public Object[] getServiceArgs() {
        return serviceArgs;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static class Builder implements RpcRequest.Builder {
        String method = "GET";
        String url;
        final List<HttpHeader> headers = new ArrayList<HttpHeader>();
        HttpBody body;
        RpcClient rpcClient;
        Class<?> serviceClass;
        Method serviceMethod;
        Object[] serviceArgs;
        /** Set by setRpcService: build() derives URL and body from the method once. */
        private boolean fromService;

        public Builder() {
        }

        @Override
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public Builder setRpcClient(RpcClient client) {
            this.rpcClient = client;
            return this;
        }

        @Override
        public Builder setRpcService(Class<?> serviceClass, Method method, Object[] args) {
            this.serviceClass = serviceClass;
            this.serviceMethod = method;
            this.serviceArgs = args;
            this.fromService = true;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new SimpleHttpHeader(name, value));
            return this;
        }

        /** Adds each header; null adds none. */
        public Builder addHeaders(Iterable<HttpHeader> headers) {
            if (headers != null) {
                for (HttpHeader h : headers) {
                    this.headers.add(h);
                }
            }
            return this;
        }

        public Builder get(String url) {
            this.method = "GET";
            this.url = url;
            this.body = null;
            return this;
        }

        public Builder post(String url, HttpBody body) {
            this.method = "POST";
            this.url = url;
            this.body = body;
            return this;
        }

        @Override
        public HttpRpcRequest build() {
            if (fromService) {
                fromService = false;
                try {
                    applyService();
                } catch (IOException e) {
                    throw new IllegalArgumentException("cannot serialize the parameters of " + serviceMethod, e);
                }
            }
            return new HttpRpcRequest(this);
        }

        private void applyService() throws IOException {
            Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();
            Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
            Annotation[][] annotations = serviceMethod.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                Object arg = serviceArgs == null ? null : serviceArgs[i];
                for (Annotation a : annotations[i]) {
                    if (a instanceof BodyParameter) {
                        collect(bodyParams, ((BodyParameter) a).value(), arg);
                    } else if (a instanceof QueryParameter) {
                        collect(queryParams, ((QueryParameter) a).value(), arg);
                    }
                }
            }

            StringBuilder target = new StringBuilder(url == null ? "" : url);
            Path path = serviceMethod.getAnnotation(Path.class);
            if (path != null && path.value().length() > 0) {
                if (target.length() > 0 && target.charAt(target.length() - 1) == '/' && path.value().startsWith("/")) {
                    target.setLength(target.length() - 1);
                }
                target.append(path.value());
            }
            if (!queryParams.isEmpty()) {
                target.append(target.indexOf("?") >= 0 ? '&' : '?').append(formEncode(queryParams));
            }
            url = target.toString();

            Post post = serviceMethod.getAnnotation(Post.class);
            if (post == null) {
                method = "GET";
                body = null;
                return;
            }
            method = "POST";
            String contentType = post.contentType();
            Serialization serialization = serviceMethod.getAnnotation(Serialization.class);
            if (serialization == null && serviceClass != null) {
                serialization = serviceClass.getAnnotation(Serialization.class);
            }
            if (serialization != null || contentType.contains("json")) {
                Serializer serializer;
                try {
                    serializer = serialization != null ? serialization.value().newInstance() : new JSONSerializer();
                } catch (Exception e) {
                    throw new IOException(e);
                }
                @SuppressWarnings("unchecked")
                String text = new StringDeserializer().deserialize(serializer.serialize(bodyParams));
                body = HttpBody.newInstance(contentType, text);
            } else {
                body = HttpBody.newInstance(contentType, formEncode(bodyParams));
            }
        }

        private static void collect(Map<String, Object> into, String name, Object arg) {
            if (name.length() == 0 && arg instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                    into.put(String.valueOf(e.getKey()), e.getValue());
                }
            } else if (name.length() > 0) {
                into.put(name, arg);
            }
        }

        static String formEncode(Map<String, Object> params) throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            return sb.toString();
        }
    }
}
