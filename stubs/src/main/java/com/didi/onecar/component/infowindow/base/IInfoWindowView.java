package com.didi.onecar.component.infowindow.base;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.infowindow.model.CircleCountWrapper;
import com.didi.onecar.component.infowindow.model.CircleTwoSideWrapper;
import com.didi.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.didi.onecar.component.infowindow.model.DoubleContentInfoWindowModel;
import com.didi.onecar.component.infowindow.model.InfoWindowModel;
import com.didi.onecar.component.infowindow.model.RideInfoWindowModel;

/** Stand-in for the host app's map info window view contract (host framework); not part of the plug-in. */
public interface IInfoWindowView extends IView {
    void showInfoWindow(Marker marker, InfoWindowModel model);

    void hideInfoWindow(Marker marker);

    void removeInfoWindow(String tag);

    void setOnInfoWindowClickListener(String tag, Map.OnInfoWindowClickListener listener);

    void showRideInfoWindow(RideInfoWindowModel model);

    void updateInfoWindow(DoubleContentInfoWindowModel model);

    void showCommonInfoWindow(CommonInfoWindowModel model);

    void showOneLineLoading(String text);

    void showTwoLineLoading(String text);

    void showCircleCount(CircleCountWrapper model);

    void showCircleTwoSide(CircleTwoSideWrapper model);

    void hide(String tag);
}
