package com.didi.onecar.business.car.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.onecar.component.misoperation.model.MisBannerResponse;
import com.didi.onecar.lib.net.callback.ResponseListener;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the host app's car-business request client (host framework); not part of the
 * plug-in. A mis-config request is POSTed as JSON on a worker thread to the host's config server,
 * whose address is the system property {@link #URL_PROPERTY} (backend.BackendServer#misConfigUrl);
 * the reply, a MisBannerResponse in JSON, reaches the listener on the main thread. Without the
 * setting, or when the request fails, no callback runs (the listeners have no failure callback).
 */
public class CarRequest {
    public static final String URL_PROPERTY = "mis.config.url";
    private static final CarRequest INSTANCE = new CarRequest();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<Map<String, Object>> mRequests = new ArrayList<>();

    public static CarRequest getInstance(Context context) {
        return INSTANCE;
    }

    public void fetchMisConfig(Map<String, Object> params, ResponseListener<MisBannerResponse> listener) {
        send(params, listener::onResponse);
    }

    public void requestMisConfig(Map<String, Object> params,
                                 com.didi.onecar.lib.net.http.ResponseListener<MisBannerResponse> listener) {
        send(params, listener::onFinish);
    }

    /** The params of every mis-config request made so far (host side / tests). */
    public synchronized List<Map<String, Object>> getRequests() {
        return new ArrayList<>(mRequests);
    }

    private void send(Map<String, Object> params, final Consumer<MisBannerResponse> deliver) {
        final Map<String, Object> sent = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        synchronized (this) {
            mRequests.add(sent);
        }
        final String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new Gson().toJson(sent).getBytes(StandardCharsets.UTF_8));
                }
                MisBannerResponse response;
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    response = new Gson().fromJson(in, MisBannerResponse.class);
                }
                MAIN.post(() -> deliver.accept(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "car-request").start();
    }
}
