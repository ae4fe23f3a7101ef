package com.didi.map.flow.scene.mainpage.nearby.model;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

/** Stand-in for the host map-flow SDK's nearby marker item, older API (host map flow); not part of the plug-in. */
public class NearbyMarkerData {
    public String id;
    public LatLng position;
    public String tag;
    public BitmapDescriptor icon;
}
