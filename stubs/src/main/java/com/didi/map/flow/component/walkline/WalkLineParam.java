package com.didi.map.flow.component.walkline;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

/** Stand-in for the host map-flow SDK's walking-route request, older API (host map flow); not part of the plug-in. */
public class WalkLineParam {
    public LatLng start;
    public LatLng end;
    public ReverseParam reverseParam;
    public DrawWalkLineCallback callback;
}
