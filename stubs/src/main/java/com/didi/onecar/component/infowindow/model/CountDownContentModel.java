package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's count-down content (host framework); not part of the plug-in. */
public class CountDownContentModel {
    private CharSequence content;

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }
}
