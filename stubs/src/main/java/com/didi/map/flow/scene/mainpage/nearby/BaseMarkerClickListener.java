package com.didi.map.flow.scene.mainpage.nearby;

/** Stand-in: common supertype of the host map-flow SDK's two nearby-marker click listeners (host map flow); not part of the plug-in. */
public interface BaseMarkerClickListener {
}
