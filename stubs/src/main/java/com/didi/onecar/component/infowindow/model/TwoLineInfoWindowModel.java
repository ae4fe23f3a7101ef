package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's two-line info window content (host framework); not part of the plug-in. */
public class TwoLineInfoWindowModel extends CommonInfoWindowModel {
    private CharSequence title;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
