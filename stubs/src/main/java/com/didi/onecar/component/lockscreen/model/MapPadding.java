package com.didi.onecar.component.lockscreen.model;

/** Stand-in for the host app's map padding holder (host framework); not part of the plug-in. */
public class MapPadding {
    public static class Padding extends com.didi.onecar.component.lockscreen.base.model.Padding {
    }
}
