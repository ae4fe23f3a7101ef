package com.didi.onecar.component.infowindow.model;

/** Stand-in for the host app's two-sided circle window payload (host framework); not part of the plug-in. */
public class CircleTwoSideWrapper {
}
