package com.didi.onecar.component.mapflow.model;

/** Stand-in for the host app's map flow loading window text (host framework); not part of the plug-in. */
public class LoadingModel {
    public String title;
    public String content;
}
