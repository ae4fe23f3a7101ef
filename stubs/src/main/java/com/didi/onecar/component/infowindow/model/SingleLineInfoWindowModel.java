package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's single-line info window content (host framework); not part of the plug-in. */
public class SingleLineInfoWindowModel extends CommonInfoWindowModel {
    private CharSequence text;

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
