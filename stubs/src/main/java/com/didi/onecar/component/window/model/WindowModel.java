package com.didi.onecar.component.window.model;

/** Stand-in for the host app's map-flow info window model (host framework); not part of the plug-in. */
public class WindowModel {
}
