package com.didi.onecar.component.resetmap.model;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host app's include-points best-view model of the older reset-map presenters (host framework); not part of the plug-in. */
public class BestViewModel {
    public final List<LatLng> includePoints = new ArrayList<>();
    public final List<Object> includeElements = new ArrayList<>();
    public LatLng center;
    public boolean adjustZoom;
    public boolean resetToMyLocation;
}
