package com.didi.onecar.component.mapline.presenter;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.onecar.base.IView;

/** Stand-in for the host app's map line view contract of the presenter package (host framework); not part of the plug-in. */
public interface IMapLineView extends IView {
    void addStartMarker(LatLng point, String name, int style);

    void addEndMarker(LatLng point, String name, int style);

    void clearLines();

    void showMapElements();

    void hideMapElements();

    void release(boolean all);

    void addMapGestureListener(Map.OnMapGestureListener listener);

    void removeMapGestureListener(Map.OnMapGestureListener listener);

    void setLogoPosition(int gravity, int left, int top, int right, int bottom);

    void addMarker(String tag, MarkerOptions options);

    void removeMarker(String tag);

    void reset();
}
