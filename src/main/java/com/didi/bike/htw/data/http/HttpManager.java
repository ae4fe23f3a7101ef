/*
 * Every API call goes through performRequest. It reads the reply class from the request's generic
 * interface and picks the host provider: the debug override if one is set, otherwise EnvService's.
 * In the Mock environment it may answer from MockService; otherwise it builds the URL and headers
 * and hands the JSON body to HttpService. HttpService's callback feeds handleResponse, which
 * unwraps the envelope, and every outcome is posted through mainHandler. Failures go through
 * postFail, which asks the ErrorHandler only about server errnos. The singleton's hostProvider
 * override is shared by all requests.
 */
package com.didi.bike.htw.data.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.baseservice.http.Callback;
import com.didi.bike.htw.baseservice.http.HttpService;
import com.didi.bike.htw.baseservice.mock.MockService;
import com.didi.bike.htw.baseservice.passport.PassportService;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.data.common.Constant;
import com.didi.bike.htw.data.common.Result;
import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.ErrorHandler;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.http.base.Request;
import com.didi.bike.htw.utils.JsonUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.ContextHolder;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the htw API requests. Each {@link Request} class names its API in its
 * {@link ApiAnnotation}; its Gson fields are posted as a JSON body to
 * scheme://host:port/path?api=..&amp;apiVersion=..&amp;timestamp=.. of the current HostProvider, with
 * the headers appKey and (when needLogin) token. The reply is the envelope
 * {"errno":0,"errmsg":"","data":{...}}: errno 0 gives data parsed into the request's reply class,
 * any other errno goes to the ErrorHandler and, unless it handles it, to onFail(errno, errmsg).
 * Both callbacks run on the main thread.
 */
public class HttpManager {

    /**
     * Set from the debug page; null means the one EnvService picks.
     */
    private HostProvider hostProvider;

    /**
     * Every callback is posted here, including the mock reply, so a caller never receives its
     * result synchronously inside performRequest.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
    }

    /**
     * The instance is created on first use by the holder class's static initializer.
     */
    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Read at the start of every performRequest, so a switch affects only requests started
     * afterwards.
     */
    public void setHostProvider(HostProvider hostProvider) {
        this.hostProvider = hostProvider;
    }

    public <T> void performRequest(Request<T> req, final HttpCallback<T> callback) {
        final Context context = ContextHolder.getAppContext();
        // Precondition: the request class must carry ApiAnnotation, because api is used below
        // without a null check.
        ApiAnnotation api = req.getClass().getAnnotation(ApiAnnotation.class);
        final Class<T> replyClass = getReplyClass(req);
        HostProvider provider = hostProvider != null ? hostProvider
                : ServiceManager.getInstance().getService(context, EnvService.class).getHostProvider();

        // In the Mock environment a reply from MockService is used without going to the server.
        if (EnvService.CONFIG_MOCK.equals(provider.getName())) {
            // A null mock means MockService has no data for this API, so the request falls through
            // to the real server below.
            final T mock = ServiceManager.getInstance().getService(context, MockService.class).mockData(api.api(), replyClass);
            if (mock != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(mock);
                    }
                });
                return;
            }
        }

        // The timestamp follows the server's clock, using the offset ErrorHandlerImpl stored.
        long timeDiff = ServiceManager.getInstance().getService(context, StorageService.class).getLong(Constant.KEY_TIME_DIFF, 0);
        // Example: local clock 1000000 and stored offset 3000 send timestamp=997000; with no
        // stored offset, the default 0 sends the local time. The port is always written out, even
        // when it is the scheme's default.
        String url = provider.getScheme() + "://" + provider.getHost() + ":" + provider.getPort() + provider.getPath()
                + "?api=" + api.api() + "&apiVersion=" + api.apiVersion()
                + "&timestamp=" + (System.currentTimeMillis() - timeDiff);
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("appKey", provider.getAppKey()));
        // A null token is sent as an empty header value rather than leaving the header out.
        if (api.needLogin()) {
            String token = ServiceManager.getInstance().getService(context, PassportService.class).getToken();
            headers.add(new Pair<>("token", token == null ? "" : token));
        }

        HttpService httpService = ServiceManager.getInstance().getService(context, HttpService.class);
        // The request object itself is serialised as the body.
        httpService.performHttpRequest(url, JsonUtil.jsonFromObject(req), headers, new Callback() {
            @Override
            public void onSuccess(String response) {
                handleResponse(context, response, replyClass, callback);
            }

            @Override
            public void onFail(String errorMsg) {
                // A transport failure is not a server error, so serverError is false and the
                // ErrorHandler is skipped; the code is Result.FAIL.code with HttpService's
                // message.
                postFail(context, callback, Result.FAIL.code, errorMsg, false);
            }
        });
    }

    private <T> void handleResponse(Context context, String response, Class<T> replyClass, final HttpCallback<T> callback) {
        int errno;
        String errmsg;
        String data;
        try {
            // Any parse problem, including a non-object body or a missing errno, throws here and
            // is reported as an illegal-parameter failure.
            JsonObject root = new JsonParser().parse(response).getAsJsonObject();
            errno = root.get("errno").getAsInt();
            JsonElement msg = root.get("errmsg");
            // A missing or JSON-null errmsg becomes "", so onFail never receives null from this
            // path.
            errmsg = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
            JsonElement dataElement = root.get("data");
            // Callers read the reply without a null check, so a missing data gives an empty object.
            data = dataElement == null || dataElement.isJsonNull() ? "{}" : dataElement.toString();
        } catch (Throwable e) {
            postFail(context, callback, Result.FAIL.code, ResourceUtil.getString(context, R.string.ofo_param_illegal), false);
            return;
        }
        // Server error: the code and message pass through as sent, and postFail offers them to the
        // ErrorHandler first.
        if (errno != Result.SUCCESS.code) {
            postFail(context, callback, errno, errmsg, true);
            return;
        }
        // data is always a non-null JSON string here; a null result is treated like an unreadable
        // reply.
        final T result = JsonUtil.objectFromJson(data, replyClass);
        if (result == null) {
            postFail(context, callback, Result.FAIL.code, ResourceUtil.getString(context, R.string.ofo_param_illegal), false);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * A server error is first offered to the ErrorHandler; one it handles does not reach the
     * callback.
     */
    private void postFail(final Context context, final HttpCallback<?> callback, final int code, final String msg,
                          final boolean serverError) {
        // Both the handler lookup and the callback run inside this posted task, so
        // ErrorHandler.handleError also runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serverError) {
                    // The ErrorHandler is looked up through ServiceLoader on every server error;
                    // when none is registered, the error goes straight to onFail.
                    ErrorHandler errorHandler = ServiceLoader.load(ErrorHandler.class).get();
                    if (errorHandler != null && errorHandler.handleError(context, code, msg)) {
                        return;
                    }
                }
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * The T of the request's own {@code implements Request<T>}.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> getReplyClass(Request<T> req) {
        // Only interfaces the request class declares itself are searched; a request that inherits
        // Request<T> from a superclass gets null here.
        for (Type type : req.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Request.class) {
                return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    private static class SingletonHolder {
        /**
         * Initialised once, under the JVM's class-initialisation lock, so concurrent first calls
         * to getInstance see the same instance.
         */
        private static HttpManager instance = new HttpManager();
    }
}
