package com.didi.onecar.component.payment.manager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host app's payment registry (host framework): keeps who is registered, by tag. Not part of the plug-in. */
public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    private final Map<String, Context> mRegistered = new LinkedHashMap<>();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String tag) {
        mRegistered.put(tag, context);
    }

    public void unregister(String tag) {
        mRegistered.remove(tag);
    }

    public boolean isRegistered(String tag) {
        return mRegistered.containsKey(tag);
    }
}
