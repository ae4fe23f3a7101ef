package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's info window content base (host framework); not part of the plug-in. */
public class InfoWindowModel {
}
