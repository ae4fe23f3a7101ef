package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's common info window content (host framework); not part of the plug-in. */
public class CommonInfoWindowModel extends InfoWindowModel {
    private CharSequence content;
    private String markerTag;
    private String tag;
    private boolean clickable;

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setMarkerTag(String markerTag) {
        this.markerTag = markerTag;
    }

    public String getMarkerTag() {
        return markerTag;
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
}
