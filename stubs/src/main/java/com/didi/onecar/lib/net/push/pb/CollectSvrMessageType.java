package com.didi.onecar.lib.net.push.pb;

/** Stand-in for the host app's collect-server message types (host framework); not part of the plug-in. */
public enum CollectSvrMessageType {
    kCollectSvrMessageTypeCollectSvrCoordinateReq(1);

    private final int mValue;

    CollectSvrMessageType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
