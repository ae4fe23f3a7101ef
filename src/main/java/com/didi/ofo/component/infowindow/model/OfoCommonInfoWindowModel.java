/*
 * Event payload for the home show event: the marker to anchor to and the window content. The
 * listener shown ignores tag.
 */
package com.didi.ofo.component.infowindow.model;

import com.didi.common.map.model.Marker;
import com.didi.onecar.component.infowindow.model.InfoWindowModel;

public class OfoCommonInfoWindowModel {

    public Marker marker;
    public InfoWindowModel windowModel;
    public String tag;
}
