/** Stand-in for the host SDK's RPC service factory (com.didichuxing.foundation.rpc); not part of the plug-in. */
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.net.UnsupportedSchemeException;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Hands out the client for a URL scheme (made by the {@link RpcClientFactory} the ServiceLoader
 * finds for it, one per scheme and factory) and turns {@link RpcService} interfaces into proxies
 * whose methods send HTTP requests.
 */
public class RpcServiceFactory {

    private final Context context;
    private final Map<String, RpcClient<? extends RpcRequest, ? extends RpcResponse>> clientsByScheme =
            new HashMap<String, RpcClient<? extends RpcRequest, ? extends RpcResponse>>();

    public RpcServiceFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The client for a scheme ("http", "https") or for the scheme of a full URL.
     *
     * @throws UnsupportedSchemeException when no factory supports the scheme
     */
    @SuppressWarnings("unchecked")
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String schemeOrUrl) throws UnsupportedSchemeException {
        String scheme = schemeOf(schemeOrUrl);
        synchronized (clientsByScheme) {
            RpcClient<? extends RpcRequest, ? extends RpcResponse> client = clientsByScheme.get(scheme);
            if (client == null) {
                for (RpcClientFactory factory : ServiceLoader.load(RpcClientFactory.class)) {
                    if (factory.getSupportedSchemes().contains(scheme)) {
                        client = factory.newRpcClient(context);
                        break;
                    }
                }
                if (client == null) {
                    throw new UnsupportedSchemeException(scheme);
                }
                clientsByScheme.put(scheme, client);
            }
            return (T) client;
        }
    }

    /**
     * A proxy for the service interface: each method call becomes a request to baseUrl plus the
     * method's {@code @Path}, sent through {@link #getRpcClient(String)}. A method whose last
     * argument is an {@link RpcService.Callback} is asynchronous: the deserialized result goes to
     * the callback on the thread named by {@code @TargetThread} of that parameter (main by
     * default). Other methods block and return the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> service, final String baseUrl) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new ServiceHandler(service, baseUrl));
    }

    static String schemeOf(String schemeOrUrl) {
        if (schemeOrUrl == null) {
            throw new UnsupportedSchemeException(null);
        }
        int colon = schemeOrUrl.indexOf(':');
        String scheme = colon >= 0 ? schemeOrUrl.substring(0, colon) : schemeOrUrl;
        return scheme.trim().toLowerCase(Locale.US);
    }

    private final class ServiceHandler implements InvocationHandler {
        private final Class<?> service;
        private final String baseUrl;

        ServiceHandler(Class<?> service, String baseUrl) {
            this.service = service;
            this.baseUrl = baseUrl;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                String name = method.getName();
                if ("equals".equals(name)) {
                    return proxy == args[0];
                } else if ("hashCode".equals(name)) {
                    return System.identityHashCode(proxy);
                }
                return "Proxy for " + service.getName() + " at " + baseUrl;
            }
            RpcClient client = getRpcClient(baseUrl);
            RpcRequest request = client.newRequestBuilder()
                    .setUrl(baseUrl)
                    .setRpcClient(client)
                    .setRpcService(service, method, args)
                    .build();
            Rpc rpc = client.newRpc(request);
            if (args != null && args.length > 0 && args[args.length - 1] instanceof RpcService.Callback) {
                RpcService.Callback callback = (RpcService.Callback) args[args.length - 1];
                Object tag = rpc.enqueue(new Delivery(callback, threadOf(method, args.length - 1)));
                return Rpc.class.isAssignableFrom(method.getReturnType()) ? rpc
                        : method.getReturnType() == void.class || method.getReturnType().isPrimitive() ? null : tag;
            }
            Object content = rpc.execute().getContent();
            return method.getReturnType() == void.class ? null : content;
        }
    }

    private static ThreadType threadOf(Method method, int parameter) {
        for (Annotation a : method.getParameterAnnotations()[parameter]) {
            if (a instanceof TargetThread) {
                return ((TargetThread) a).value();
            }
        }
        return ThreadType.MAIN;
    }

    /** Deserializes on the worker thread, then reports on the thread the method asked for. */
    private static final class Delivery implements Rpc.Callback<RpcRequest, RpcResponse> {
        private final RpcService.Callback callback;
        private final ThreadType thread;

        Delivery(RpcService.Callback callback, ThreadType thread) {
            this.callback = callback;
            this.thread = thread;
        }

        @Override
        public void onFailure(RpcRequest request, final IOException e) {
            run(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        }

        @Override
        public void onSuccess(RpcResponse response) {
            final Object content;
            try {
                content = response.getContent();
            } catch (IOException e) {
                onFailure(null, e);
                return;
            } catch (RuntimeException e) {
                onFailure(null, new IOException(e));
                return;
            }
            run(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    callback.onSuccess(content);
                }
            });
        }

        private void run(Runnable r) {
            if (thread == ThreadType.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(r);
            } else {
                r.run();
            }
        }
    }
}
