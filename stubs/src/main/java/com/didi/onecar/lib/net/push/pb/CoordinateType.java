package com.didi.onecar.lib.net.push.pb;

/** Stand-in for the host app's push message coordinate system (host framework); not part of the plug-in. */
public enum CoordinateType {
    WGS_84(0), GCJ_02(1);

    private final int mValue;

    CoordinateType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
