package com.didi.map.flow.scene.mainpage.nearby.listener;

import com.didi.map.model.Address;

/** Stand-in for the host map-flow SDK's nearby request hook, older API (host map flow); not part of the plug-in. */
public interface NearbyDataRequester {
    void request(Address point, NearbyDataCallback callback);
}
