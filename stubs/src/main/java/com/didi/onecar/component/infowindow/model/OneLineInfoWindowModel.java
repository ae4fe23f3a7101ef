package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's one-line info window content (host framework); not part of the plug-in. */
public class OneLineInfoWindowModel extends CommonInfoWindowModel {
}
