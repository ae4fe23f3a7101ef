package com.didi.onecar.receiver.impl;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;

/** Stand-in for the host app's order-recovery protocol implementation base (host framework); not part of the plug-in. */
public abstract class BaseRecoverProtocol extends com.didi.onecar.receiver.BaseRecoverProtocol {
    protected BusinessContext mBusContext;

    public BaseRecoverProtocol(BusinessContext businessContext) {
        mBusContext = businessContext;
    }

    @Override
    public void onReceiveRecoveryAction(Intent intent) {
    }

    @Override
    public void onReceiveOnthewayAction(Intent intent) {
    }

    @Override
    public void finish() {
    }
}
