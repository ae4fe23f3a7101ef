package com.didi.map.flow.scene.mainpage.nearby.callback;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.nearby.BaseMarkerClickListener;
import com.didi.map.flow.scene.mainpage.nearby.model.NearbyMarkerModel;

/** Stand-in for the host map-flow SDK's nearby marker click listener, newer API (host map flow); not part of the plug-in. */
public interface MarkerClickListener extends BaseMarkerClickListener {
    /** True when the click is consumed. */
    boolean onMarkerClick(Marker marker, NearbyMarkerModel model);
}
