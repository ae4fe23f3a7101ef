package com.didi.onecar.component.mapflow.base;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.infowindow.model.InfoWindowModel;

/** Stand-in for the host app's map flow view contract (host framework); not part of the plug-in. */
public interface IMapFlowView extends IView {
    void addMapGestureListener(Map.OnMapGestureListener listener);

    void removeMapGestureListener(Map.OnMapGestureListener listener);

    void setLogoPosition(int gravity, int left, int top, int right, int bottom);

    /** Builds the content view of a map info window showing the model's text. */
    View createInfoWindowView(InfoWindowModel model);
}
