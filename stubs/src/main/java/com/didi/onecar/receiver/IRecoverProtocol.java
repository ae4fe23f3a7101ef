package com.didi.onecar.receiver;

import android.content.Intent;

/** Stand-in for the host app's order-recovery protocol (host framework); not part of the plug-in. */
public interface IRecoverProtocol {
    void onReceiveRecoveryAction(Intent intent);

    void onReceiveOnthewayAction(Intent intent);

    void finish();
}
