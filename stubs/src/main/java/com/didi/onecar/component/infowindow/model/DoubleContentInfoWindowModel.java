package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's two-part info window content (host framework); not part of the plug-in. */
public class DoubleContentInfoWindowModel extends CommonInfoWindowModel {
    private CharSequence firstContent;
    private CharSequence secondContent;

    public void setFirstContent(CharSequence content) {
        firstContent = content;
    }

    public CharSequence getFirstContent() {
        return firstContent;
    }

    public void setSecondContent(CharSequence content) {
        secondContent = content;
    }

    public CharSequence getSecondContent() {
        return secondContent;
    }
}
