package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's count-down text (host framework); not part of the plug-in. */
public class CountDownTextModel {
    private CharSequence text;

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
