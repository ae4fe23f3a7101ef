package com.didi.onecar.component.infowindow;

/** Stand-in for the host app's info window component base of the older pages (host framework); not part of the plug-in. */
public abstract class BaseInfoWindowComponent extends AbsInfoWindowComponent {
}
