package com.didi.onecar.component.lockscreen.model;

/** Stand-in for the host app's map padding info holder (host framework); not part of the plug-in. */
public class MapPaddingInfo {
    public static class Padding extends MapPadding.Padding {
    }
}
