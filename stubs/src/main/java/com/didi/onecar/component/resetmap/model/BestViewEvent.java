package com.didi.onecar.component.resetmap.model;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Stand-in for the host app's best-view event payload (host framework); not part of the plug-in. */
public class BestViewEvent {
    public List<LatLng> points;
}
