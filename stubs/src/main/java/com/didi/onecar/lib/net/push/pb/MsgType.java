package com.didi.onecar.lib.net.push.pb;

/** Stand-in for the host app's push message types (host framework); not part of the plug-in. */
public enum MsgType {
    kMsgTypeCollectSvrNoRspReq(1);

    private final int mValue;

    MsgType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
