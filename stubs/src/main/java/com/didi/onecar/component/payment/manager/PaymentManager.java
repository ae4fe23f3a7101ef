package com.didi.onecar.component.payment.manager;

import android.content.Context;

/** Stand-in for the host app's payment registry (host framework): takes registrations and keeps none. Not part of the plug-in. */
public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String tag) {
    }

    public void unregister(String tag) {
    }
}
