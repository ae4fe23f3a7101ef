package com.didi.map.flow.component.departure;

/** Stand-in for the host map-flow SDK's user getter, newer API (host map flow); not part of the plug-in. */
public interface UserInfoGetter extends BaseUserInfoGetter {
    boolean isGuestMode();
}
