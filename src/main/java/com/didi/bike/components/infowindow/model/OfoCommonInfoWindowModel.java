/*
 * Payload for the home show event: the marker the window anchors to, a tag, and the window
 * content.
 */
package com.didi.bike.components.infowindow.model;

import com.didi.common.map.model.Marker;
import com.didi.onecar.component.infowindow.model.CommonInfoWindowModel;

public class OfoCommonInfoWindowModel {
    public Marker marker;
    public String tag;
    public CommonInfoWindowModel windowModel;
}
