package com.didi.onecar.lib.net.push.pb;

/** Stand-in for the host app's passenger states (host framework); not part of the plug-in. */
public enum PassengerState {
    PassengerStateNormal(0);

    private final int mValue;

    PassengerState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
