package com.didi.onecar.business.car.net;

import android.content.Context;

import com.didi.onecar.component.misoperation.model.MisBannerResponse;
import com.didi.onecar.lib.net.callback.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's car-business request client (host framework); not part of the
 * plug-in. There is no host server here: a mis-config request waits until the host side (a test)
 * answers it with respond(...); until then no callback runs.
 */
public class CarRequest {
    private static final CarRequest INSTANCE = new CarRequest();
    private final List<Object> mPending = new ArrayList<>();
    private final List<Map<String, Object>> mRequests = new ArrayList<>();

    public static CarRequest getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void fetchMisConfig(Map<String, Object> params, ResponseListener<MisBannerResponse> listener) {
        mRequests.add(params != null ? new HashMap<>(params) : new HashMap<String, Object>());
        mPending.add(listener);
    }

    public synchronized void requestMisConfig(Map<String, Object> params,
                                              com.didi.onecar.lib.net.http.ResponseListener<MisBannerResponse> listener) {
        mRequests.add(params != null ? new HashMap<>(params) : new HashMap<String, Object>());
        mPending.add(listener);
    }

    /** The params of every mis-config request made so far (host side / tests). */
    public synchronized List<Map<String, Object>> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /** Answers every waiting mis-config request with response. */
    @SuppressWarnings("unchecked")
    public void respond(MisBannerResponse response) {
        List<Object> pending;
        synchronized (this) {
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Object listener : pending) {
            if (listener instanceof ResponseListener) {
                ((ResponseListener<MisBannerResponse>) listener).onResponse(response);
            } else if (listener instanceof com.didi.onecar.lib.net.http.ResponseListener) {
                ((com.didi.onecar.lib.net.http.ResponseListener<MisBannerResponse>) listener).onFinish(response);
            }
        }
    }
}
