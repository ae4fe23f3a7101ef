package com.didi.map.flow.scene.mainpage.nearby.listener;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.nearby.BaseMarkerClickListener;
import com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerData;

/** Stand-in for the host map-flow SDK's nearby marker click listener, older API (host map flow); not part of the plug-in. */
public interface OnNearbyMarkerClickListener extends BaseMarkerClickListener {
    /** True when the click is consumed. */
    boolean onMarkerClick(Marker marker, NearbyMarkerData data);
}
