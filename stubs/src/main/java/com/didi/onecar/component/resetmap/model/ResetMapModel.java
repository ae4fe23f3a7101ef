package com.didi.onecar.component.resetmap.model;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host app's best-view model of the reset-map presenters (host framework); not part of the plug-in. */
public class ResetMapModel {
    public final List<LatLng> bestViewPoints = new ArrayList<>();
    public final List<Object> bestViewElements = new ArrayList<>();
    public LatLng centerPoint;
    public LatLng anchorPoint;
    public boolean keepCenter;
    public boolean showMyLocation;
}
