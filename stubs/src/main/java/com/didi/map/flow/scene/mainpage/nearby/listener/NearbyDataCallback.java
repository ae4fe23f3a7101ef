package com.didi.map.flow.scene.mainpage.nearby.listener;

import com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData;
import com.didi.map.model.Address;

import java.util.ArrayList;

/** Stand-in for the host map-flow SDK's nearby request result, older API (host map flow); not part of the plug-in. */
public interface NearbyDataCallback {
    void onSuccess(Address point, ArrayList<NearbyMarkerData> markers);

    void onFail();
}
