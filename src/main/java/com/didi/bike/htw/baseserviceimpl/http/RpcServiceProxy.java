/*
 * Serves as the dynamic-proxy handler that turns calls on an RpcService interface into RPC
 * requests against one fixed URI. invoke sends the interface's methods to executeRpc, sends Object
 * methods to this handler itself, and throws for anything else. executeRpc takes the factory's
 * client for the URI scheme and builds a client for this call. It adds interceptors, retry and
 * timeout, DNS resolvers and SSL, in that order, then builds a request. It enqueues the request
 * when the last argument is a Callback and executes it synchronously otherwise.
 */
package com.didi.bike.htw.baseserviceimpl.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didi.bike.htw.utils.HttpsUtil;
import com.didichuxing.foundation.net.DnsResolver;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.DnsResolution;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

class RpcServiceProxy implements InvocationHandler {
    private static final String TAG = "BHRpcServiceProxy";

    /**
     * Public methods of Object, so invoke can recognise equals, hashCode, toString and the like
     * when they arrive through the proxy.
     */
    private static final Set<Method> OBJECT_METHODS = Collections.unmodifiableSet(new HashSet<Method>(
            Arrays.asList(Object.class.getMethods())
    ));

    /**
     * Source of the per-scheme base RpcClient used by every call.
     */
    final RpcServiceFactory rpcServiceFactory;

    final Class<? extends RpcService> serviceClass;

    /**
     * 请求 URI
     */
    final Uri uri;

    /**
     * 代理的方法
     */
    final Set<Method> proxiedMethods;

    final Object target;

    RpcServiceProxy(RpcServiceFactory rpcServiceFactory, Class<? extends RpcService> serviceClass, Uri uri,
                    Object target) {
        this.rpcServiceFactory = rpcServiceFactory;
        this.serviceClass = serviceClass;
        this.uri = uri;
        // Built with getMethods, so public methods inherited from super-interfaces are included;
        // invoke matches incoming methods against this set with Method.equals.
        this.proxiedMethods = Collections.unmodifiableSet(new HashSet<Method>(
                Arrays.asList(this.serviceClass.getMethods()))
        );
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        Object ret;

        // Interface calls become RPCs; the exception handling below keeps the proxy from throwing
        // a checked exception the method does not declare.
        if (proxiedMethods.contains(method)) {
            Class<?>[] thrownClasses = method.getExceptionTypes();
            try {
                ret = executeRpc(proxy, method, args);
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable e) {
                for (Class<?> thrownClass : thrownClasses) {
                    if (thrownClass.isAssignableFrom(e.getClass())) {
                        throw e;
                    }
                }
                throw new RuntimeException(e);
            }
        } else  if (OBJECT_METHODS.contains(method)) {
            // toString, hashCode and equals are this handler's; invoking them on the proxy would
            // come back here.
            ret = method.invoke(this, args);
        } else {
            // Reached only for a method that belongs to neither serviceClass nor Object.
            throw new NoSuchMethodException(method.toGenericString());
        }

        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret;

        if (this == obj) {
            ret = true;
        } else if (!(obj instanceof RpcServiceProxy)) {
            ret = false;
        } else {
            RpcServiceProxy rsp = (RpcServiceProxy) obj;
            // The factory and target are not compared, so two proxies for the same service and URI
            // are equal.
            ret = serviceClass.equals(rsp.serviceClass)
                    && uri.equals(rsp.uri)
                    && proxiedMethods.equals(rsp.proxiedMethods);
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal handlers hash alike.
        int ret = serviceClass.hashCode() + 16337;
        ret = ret * 31 + uri.hashCode();
        ret = ret * 31 + proxiedMethods.hashCode();
        return ret;
    }

    @Override
    public String toString() {
        return "Proxy for " + serviceClass.getName();
    }

    private Object executeRpc(Object proxy, final Method method, final Object[] args) throws Throwable {
        Object ret;

        final Class<?> returnType = method.getReturnType();

        // Picks the base client by URI scheme, for example "https"; the local variable is then
        // replaced by the client built with this method's settings.
        RpcClient rpcClient = rpcServiceFactory.getRpcClient(uri.getScheme());

        RpcClient.Builder builder = rpcClient.newBuilder();
        // Declared interceptors are added before the retry interceptor that applyRetryAndTimeout
        // may add.
        applyInterceptors(method, builder);
        applyRetryAndTimeout(method, builder);
        applyDnsResolvers(method, builder);
        applySsl(method, builder);
        rpcClient = builder.build();

        final RpcRequest request = rpcClient.newRequestBuilder()
                .setUrl(this.uri.toString())
                .setRpcClient(rpcClient)
                .setRpcService(serviceClass, method, args)
                .build();
        final Rpc rpc = rpcClient.newRpc(request);

        // A call is asynchronous only when the last argument is a Callback instance, for example
        // get(id, cb); a null last argument counts as synchronous.
        boolean isAsync = args != null && args.length > 0 && (args[args.length - 1] instanceof RpcService.Callback);
        if (isAsync) {
            final RpcService.Callback callback = (RpcService.Callback) args[args.length - 1];

            // Chosen from the @TargetThread annotation on the callback parameter, with the main
            // thread as the default.
            final ThreadType threadType = resolveThreadType(method, args);

            // By default ret is whatever enqueue returns; it is replaced with the Rpc itself below
            // when the method's return type is Rpc or a subtype.
            ret = rpc.enqueue(new Rpc.Callback<RpcRequest, RpcResponse>() {
                @Override
                public void onFailure(RpcRequest request, IOException e) {
                    onError(request, e);
                }

                @Override
                public void onSuccess(RpcResponse response) {
                    onResponse(response);
                }

                // Reads the response content on the delivering thread, then hands it to the
                // callback on the chosen thread; a failure to read the content is routed to
                // onError.
                public void onResponse(final RpcResponse response) {
                    try {
                        final Object responseObject = response.getContent();
                        switch (threadType) {
                            case MAIN:
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // An exception thrown by the caller's onSuccess is
                                            // wrapped in an IOException and passed to onFailure,
                                            // so one callback can see both methods called.
                                            callback.onSuccess(responseObject);
                                        } catch (Throwable e) {
                                            notifyFailure(request, callback, new IOException(e));
                                        }
                                    }
                                });
                                break;
                            // Any other thread type runs the callback on whatever thread the Rpc
                            // delivered the result on.
                            default:
                                try {
                                    callback.onSuccess(responseObject);
                                } catch (Throwable e) {
                                    notifyFailure(request, callback, new IOException(e));
                                }
                                break;
                        }
                    } catch (IOException e) {
                        onError(request, e);
                    } catch (Throwable e) {
                        onError(request, new IOException(e));
                    }
                }

                // Failures follow the same thread choice as successes.
                public void onError(RpcRequest request, final IOException e) {
                    switch (threadType) {
                        case MAIN:
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(e);
                                }
                            });
                            break;
                        default:
                            callback.onFailure(e);
                            break;
                    }
                }
            });

            if (Rpc.class.isAssignableFrom(returnType)) {
                ret = rpc;
            }
        } else {
            // Blocks until the response arrives; an IOException here propagates to invoke, where
            // it is rethrown or wrapped.
            RpcResponse invokeResponse = rpc.execute();
            ret = invokeResponse.getContent();
        }

        // void and Void methods always return null, whichever path ran.
        if (Void.class.equals(returnType) || void.class.equals(returnType)) {
            ret = null;
        }

        return ret;
    }

    /**
     * The method is not consulted; every call gets the socket factory and hostname verifier from
     * HttpsUtil.
     */
    private void applySsl(Method method, RpcClient.Builder builder) throws Throwable {
        SSLSocketFactory factory = HttpsUtil.getSSLSocketFactory();
        HostnameVerifier hostNameVerifier = HttpsUtil.getHostNameVerifier();
        builder.setSSLSocketFactory(factory).setHostnameVerifier(hostNameVerifier);
    }

    private void applyDnsResolvers(Method method, RpcClient.Builder builder) throws Throwable {
        final List<DnsResolver> resolvers = new ArrayList<>();

        Iterator<DnsResolver> iterator = ServiceLoader.load(DnsResolver.class).iterator();
        while (iterator.hasNext()) {
            DnsResolver dnsResolver = iterator.next();
            resolvers.add(dnsResolver);
        }

        if (method.isAnnotationPresent(DnsResolution.class)) {
            DnsResolution annotation = method.getAnnotation(DnsResolution.class);
            Class<? extends DnsResolver> value = annotation.value();
            DnsResolver dnsResolver = value.newInstance();
            resolvers.add(dnsResolver);
        }

        if (serviceClass.isAnnotationPresent(DnsResolution.class)) {
            DnsResolution annotation = serviceClass.getAnnotation(DnsResolution.class);
            Class<? extends DnsResolver> value = annotation.value();
            DnsResolver dnsResolver = value.newInstance();
            resolvers.add(dnsResolver);
        }

        // With no resolvers the builder is left as is; one resolver is set directly; several are
        // merged into one.
        int size = resolvers.size();
        if (size == 1) {
            DnsResolver dnsResolver = resolvers.get(0);
            builder.setDnsResolver(dnsResolver);
        } else if (size > 1) {
            builder.setDnsResolver(new DnsResolver() {
                @Override
                public List<InetAddress> resolve(String host) throws UnknownHostException {
                    List<InetAddress> result = new ArrayList<>();
                    for (DnsResolver dnsResolver : resolvers) {
                        try {
                            List<InetAddress> inetAddresses = dnsResolver.resolve(host);
                            if (inetAddresses != null && inetAddresses.size() > 0) {
                                result.addAll(inetAddresses);
                            }
                        } catch (UnknownHostException e) {}
                    }
                    return result;
                }
            });
        }
    }

    private void applyRetryAndTimeout(Method method, RpcClient.Builder builder) {
        Retry retry = null;
        if (method.isAnnotationPresent(Retry.class)) {
            retry = method.getAnnotation(Retry.class);
        } else {
            retry = serviceClass.getAnnotation(Retry.class);
        }
        if (retry != null && retry.value() > 0) {
            // Caps retries at 10: @Retry(3) allows up to 4 attempts, and @Retry(50) allows 11.
            final int maxRetries = Math.min(retry.value(), 10);
            RpcInterceptor retryInterceptor = new RpcInterceptor<RpcRequest, RpcResponse>() {
                @Override
                public RpcResponse intercept(RpcChain<RpcRequest, RpcResponse> chain) throws IOException {
                    RpcRequest request = chain.getRequest();
                    RpcResponse response = chain.proceed(request);
                    // Retries happen only on unsuccessful responses; an IOException thrown by
                    // proceed ends the loop and propagates without a retry.
                    for (int i = 0; !response.isSuccessful() && i < maxRetries; i++) {
                        response = chain.proceed(request);
                    }
                    return response;
                }
            };
            builder.addInterceptor(retryInterceptor);
        }

        Timeout timeout = null;
        if (method.isAnnotationPresent(Timeout.class)) {
            timeout = method.getAnnotation(Timeout.class);
        } else {
            timeout = serviceClass.getAnnotation(Timeout.class);
        }
        // The three values are passed to the builder unchanged, in whatever units the annotation
        // defines.
        if (timeout != null) {
            builder.setConnectTimeout(timeout.connectTimeout());
            builder.setReadTimeout(timeout.readTimeout());
            builder.setWriteTimeout(timeout.writeTimeout());
        }
    }

    /**
     * Class-level interceptors are added before method-level ones, and both apply; each is created
     * per call through newInstance, which requires an accessible no-argument constructor.
     */
    private void applyInterceptors(Method method, RpcClient.Builder builder) throws
            InstantiationException, IllegalAccessException {

        if (serviceClass.isAnnotationPresent(Interception.class)) {
            Interception declaredInterception = serviceClass.getAnnotation(Interception.class);
            Class<? extends RpcInterceptor>[] declaredInterceptorClasses = declaredInterception.value();

            if (declaredInterceptorClasses != null) {
                for (Class<? extends RpcInterceptor> interceptorClass : declaredInterceptorClasses) {
                    RpcInterceptor interceptor = interceptorClass.newInstance();
                    builder.addInterceptor(interceptor);
                }
            }
        }

        if (method.isAnnotationPresent(Interception.class)) {
            Interception declaredInterception = method.getAnnotation(Interception.class);
            Class<? extends RpcInterceptor>[] declaredInterceptorClasses = declaredInterception.value();

            if (declaredInterceptorClasses != null) {
                for (Class<? extends RpcInterceptor> targetInterceptorClass : declaredInterceptorClasses) {
                    RpcInterceptor interceptor = targetInterceptorClass.newInstance();
                    builder.addInterceptor(interceptor);
                }
            }
        }
    }

    /**
     * 通知失败
     *
     * @param request  请求
     * @param callback 回调
     * @param e        异常
     */
    private void notifyFailure(RpcRequest request, RpcService.Callback<Object> callback, IOException e) {
        // The request is not used; the error goes straight to the callback on the current thread.
        callback.onFailure(e);
    }

    /**
     * @param method 方法
     * @param args   参数
     * @return 目标线程
     */
    private ThreadType resolveThreadType(Method method, Object... args) {
        // Reads the annotations of the last parameter, the one holding the callback; the index
        // relies on args having one entry per parameter.
        Annotation[] varParamAnnotations = method.getParameterAnnotations()[args.length - 1];
        for (Annotation a : varParamAnnotations) {
            Class<?> annotationType = a.annotationType();
            if (TargetThread.class.equals(annotationType)) {
                TargetThread t = (TargetThread) a;
                return t.value();
            }
        }

        return ThreadType.MAIN; // 默认在主线程执行
    }


}
