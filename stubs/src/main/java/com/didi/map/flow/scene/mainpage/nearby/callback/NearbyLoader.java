package com.didi.map.flow.scene.mainpage.nearby.callback;

import com.didi.map.model.DepartureAddress;

/** Stand-in for the host map-flow SDK's nearby loader hook, newer API (host map flow); not part of the plug-in. */
public interface NearbyLoader {
    void load(DepartureAddress point, NearbyResultCallback callback);
}
