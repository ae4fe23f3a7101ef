package com.didi.onecar.component.infowindow.callback;

/** Stand-in for the host app's info window count-down callback (host framework); not part of the plug-in. */
public interface CountDownCallback {
    void onTick(long millisUntilFinished);

    void onFinish();
}
