package com.didi.map.flow.scene.param;

/** Stand-in for the host map-flow SDK's business id getter, older API (host map flow); not part of the plug-in. */
public interface IBizIdGetter {
    int getBizId();
}
