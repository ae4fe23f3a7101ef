package com.didi.onecar.component.driveroute.view;

import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.IView;

import java.util.List;

/** Stand-in for the host app's drive route view contract (host framework); not part of the plug-in. */
public interface IDriveRouteView extends IView {
    void addLine(String tag, List<LatLng> points);

    void removeLine(String tag);

    void showRoute(String tag, List<LatLng> points);

    void removeRoute(String tag);
}
