/*
 * Sends a request object through an RPC service method chosen by reflection. doHttpRequest builds
 * the parameter map with OfoParamsService, takes the service interface from the type argument of
 * the OfoRpcServiceRequest interface that the request's class implements, and takes the method
 * name and base URL from the request. A new factory carrying any extra headers creates the
 * service, and the named method is called with the map and the callback.
 */
package com.didi.ofo.business.net;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.one.login.net.LoginAPI;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Keep
public class OfoRequestService {

    /**
     * Evaluated once when the class loads; it is public and non-final, so it can be reassigned
     * later, and both this class and OfoH5Url read it on every URL lookup.
     */
    public static boolean ONLINE = !LoginAPI.isTestNow();

    public final static String BASE_URL = "https://api.bike.example/v1";
    public final static String BASE_COMMON_URL = "https://pay.rides.example/gulfstream/pay/v1";

    public final static String OFFLINE_BASE_URL = "http://qamaster.api.bike.example/v1";
    public final static String OFFLINE_BASE_COMMON_URL = "http://203.0.113.179:8000/gulfstream/pay/v1";

    public static String getBaseUrl() {
        if(ONLINE) {
            return BASE_URL;
        }else {
            return OFFLINE_BASE_URL;
        }
    }

    public static String getBaseCommonUrl() {
        if(ONLINE) {
            return BASE_COMMON_URL;
        }else {
            return OFFLINE_BASE_COMMON_URL;
        }
    }

    public static void doHttpRequest(Context context, OfoRpcServiceRequest request, RpcService.Callback<?> callback) {
        doHttpRequest(context, request, callback, null);
    }

    public static void doHttpRequest(Context context, OfoRpcServiceRequest request, RpcService.Callback<?> callback, Map<String, String> headers) {
        // A null request sends nothing and leaves the callback uncalled.
        if(request == null)
            return;

        Map<String, Object> data = getParams(context, request);
        exeHttpRpcService(context, getRpcClass(request),
                getRpcServiceName(request), request.getRpcBaseUrl(), data, callback, headers);
    }

    private static void exeHttpRpcService(Context context,
                                          Class baseType, String method, String uri, Map<String, Object> params, RpcService.Callback<?> callback, Map<String, String> headers) {
        RpcService service = newRpcService(context, baseType, uri, headers);
        RpcService.Callback<?> cb = callback;
        if(baseType == null || TextUtil.isEmpty(method))
            return;
        // A no-op callback stands in for a null one, so the service method always receives a
        // callback.
        if(cb == null)
            cb = new RpcService.Callback<String>() {

                @Override
                public void onFailure(IOException e) {
                }

                @Override
                public void onSuccess(String result) {
                    handleResult(result);
                }

                public void handleResult(String result) {

                }
            };

        try {
            // getDeclaredMethod matches only a method declared on baseType itself with exactly the
            // parameter types HashMap and RpcService.Callback, so a service method taking Map, or
            // one inherited from a parent interface, is not found.
            Method md = baseType.getDeclaredMethod(method, HashMap.class, RpcService.Callback.class);
            md.invoke(service, params, cb);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    private static Class getRpcClass(OfoRpcServiceRequest request) {
        // Only interfaces that the request's own class implements directly are checked; for a
        // class declared as implementing OfoRpcServiceRequest<FooService>, the result is
        // FooService. A raw or inherited implementation gives null, and exeHttpRpcService then
        // returns without a call.
        Type[] genericInterfaces = request.getClass().getGenericInterfaces();
        int len = genericInterfaces.length;
        Type result = null;
        for(int i = 0; i < len; i++) {
            Type type = genericInterfaces[i];
            if(type instanceof ParameterizedType &&
                    (Class) ((ParameterizedType) type).getRawType() == OfoRpcServiceRequest.class) {
                result = type;
                break;
            }
        }

        Type[] args = null;
        Type arg = null;
        if(result != null) {
            ParameterizedType pType = (ParameterizedType)result;
            args = pType.getActualTypeArguments();
        }

        if(args != null && args.length > 0) {
            arg = args[0];
        }

        return arg != null ? ((Class)arg) : null;
    }

    private static String getRpcServiceName(OfoRpcServiceRequest request) {
        return request.getRpcServiceName();
    }

    private static <T extends RpcService> T newRpcService(Context context, Class<T> clazz, String uri, Map<String, String> headers) {
        return newRpcServiceFactory(context, headers).newRpcService(clazz, uri);
    }

    private static RpcServiceFactory newRpcServiceFactory(Context context, Map<String, String> headers) {
        // Each request gets its own factory, so headers set for one request do not reach the next,
        // and per-URL clients are not shared between requests.
        OfoRpcServiceFactory factory = new OfoRpcServiceFactory(context);
        factory.addHeaders(headers);
        return factory;
    }

    private static Map<String, Object> getParams(Context context, Object obj) {
        return OfoParamsService.loadParams(context, obj);
    }

}
