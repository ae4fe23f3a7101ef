package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's text info window content (host framework); not part of the plug-in. */
public class TextInfoWindowModel extends CommonInfoWindowModel {
    private CharSequence text;

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
