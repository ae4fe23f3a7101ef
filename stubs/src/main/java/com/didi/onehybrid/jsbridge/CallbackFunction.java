package com.didi.onehybrid.jsbridge;

/** Stand-in for the host hybrid SDK's page callback (host web bridge); not part of the plug-in. A bridge method calls it to answer the page. */
public interface CallbackFunction {
    void onCallBack(Object... args);
}
