package com.didi.unifiedPay.sdk.internal;

import android.support.v4.app.FragmentManager;

import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.sdk.model.PayInfo;

/** Stand-in for the host unified payment SDK: its API (host billing service); not part of the plug-in. */
public interface IUnifiedPayApi {
    void init(int bizId, String orderId, FragmentManager fragmentManager);

    void setPayParam(PayParam param);

    void getPayInfo(PayServiceCallback<PayInfo> callback);

    void onDestroy();
}
