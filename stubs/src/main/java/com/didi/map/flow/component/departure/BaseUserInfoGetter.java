package com.didi.map.flow.component.departure;

/** Stand-in for what the host map-flow SDK asks about the signed-in user (host map flow); not part of the plug-in. Common supertype of the two API generations' getters. */
public interface BaseUserInfoGetter {
    String getToken();

    String getPhone();

    String getUid();

    boolean isLoggedIn();

    /** Seconds. */
    long getTimestamp();
}
