package com.didi.map.flow.scene.mainpage.nearby.callback;

import com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerModel;
import com.didi.map.model.DepartureAddress;

import java.util.List;

/** Stand-in for the host map-flow SDK's nearby load result, newer API (host map flow); not part of the plug-in. */
public interface NearbyResultCallback {
    void onSuccess(DepartureAddress point, List<NearbyMarkerModel> markers);

    void onFailure();
}
