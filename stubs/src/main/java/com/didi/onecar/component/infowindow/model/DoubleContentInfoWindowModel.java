package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's two-part info window content (host framework); not part of the plug-in. */
public class DoubleContentInfoWindowModel extends CommonInfoWindowModel {
    private CharSequence firstContent;
    private CharSequence secondContent;
    private String tag;
    private boolean clickable;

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

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }
}
