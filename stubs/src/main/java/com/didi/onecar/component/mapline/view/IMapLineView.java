package com.didi.onecar.component.mapline.view;

import com.didi.common.map.Map;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.onecar.base.IView;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

/** Stand-in for the host app's map line view contract of the view package (host framework); not part of the plug-in. */
public interface IMapLineView extends IView {
    void onLeaveHome();

    void attach();

    void detach();

    void start();

    void stop();

    void addMapGestureListener(Map.OnMapGestureListener listener);

    void removeMapGestureListener(Map.OnMapGestureListener listener);

    void setOperateRegionLayout(int gravity, int left, int top, int right, int bottom);

    void setMarkerClickListener(String tag, Map.OnMarkerClickListener listener);

    void setOnMarkerClickListener(String tag, Map.OnMarkerClickListener listener);

    void addMarker(String tag, MarkerOptions options);

    void removeElement(String tag);

    void remove(String tag);

    void onDepartureUpdated();

    void addCircle(String tag, CircleOptions options);

    void setLogoPosition(int gravity, int left, int top, int right, int bottom);

    void setGravityAndMargins(int gravity, int left, int top, int right, int bottom);

    void setAlignment(int gravity, int left, int top, int right, int bottom);

    void updateLayout(int gravity, int left, int top, int right, int bottom);

    void removeWalkLine();

    void drawWalkLine(DidiNavigation.RouteSearchOptions options, ReverseParam reverseParam, DrawWalkLineCallback callback);
}
