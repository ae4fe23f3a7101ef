package com.didi.map.flow.component.departure;

/** Stand-in for the host map-flow SDK's user getter, older API (host map flow); not part of the plug-in. */
public interface ILoginInfoGetter extends BaseUserInfoGetter {
    boolean isVisitor();
}
