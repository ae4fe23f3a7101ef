package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's two-part info window content (host framework); not part of the plug-in. */
public class DoubleContentInfoWindowModel extends CommonInfoWindowModel {

    public void setFirstContent(CharSequence content) {
    }

    public void setSecondContent(CharSequence content) {
    }
}
