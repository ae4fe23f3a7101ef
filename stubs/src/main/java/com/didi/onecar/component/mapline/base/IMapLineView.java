package com.didi.onecar.component.mapline.base;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.onecar.base.IView;

/** Stand-in for the host app's map line view contract (host framework); not part of the plug-in. */
public interface IMapLineView extends IView {
    void showStartMarker(LatLng point, String name, int style);

    void showEndMarker(LatLng point, String name, int style);

    void addStartMarker(LatLng point, String name, int style);

    void addStartMarker(LatLng point, String name, boolean defaultStyle);

    void addEndMarker(LatLng point, String name, int style);

    void addEndMarker(LatLng point, String name, boolean defaultStyle);

    void showMarkers();

    void clearMarkers(boolean includeStartEnd);

    void clearLine();

    void clearAll();

    void doBestView();

    void updateBestView();

    void addMarker(String tag, MarkerOptions options);

    void removeMarker(String tag);

    void removeStartEndMarkers();

    void addMapGestureListener(Map.OnMapGestureListener listener);

    void removeMapGestureListener(Map.OnMapGestureListener listener);
}
