package com.didi.onecar.component.mapflow.model;

/** Stand-in for the host app's map flow window text (host framework); not part of the plug-in. */
public class WindowTextModel {
    public String mainText;
    public String subText;
}
