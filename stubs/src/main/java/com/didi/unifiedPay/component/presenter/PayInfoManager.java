package com.didi.unifiedPay.component.presenter;

import com.didi.unifiedPay.sdk.model.PayInfo;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host unified payment SDK: its bill cache per locale and order (host billing service); not part of the plug-in. */
public class PayInfoManager {
    private static final Map<String, PayInfoManager> instances = new HashMap<>();
    private final Map<String, PayInfo> payInfos = new HashMap<>();

    public static synchronized PayInfoManager getInstance(String localeCode) {
        PayInfoManager manager = instances.get(localeCode);
        if (manager == null) {
            manager = new PayInfoManager();
            instances.put(localeCode, manager);
        }
        return manager;
    }

    /** The cached bill of the order, or null. */
    public synchronized PayInfo getmPayInfo(String orderId) {
        return payInfos.get(orderId);
    }

    public synchronized void setmPayInfo(String orderId, PayInfo payInfo) {
        payInfos.put(orderId, payInfo);
    }
}
