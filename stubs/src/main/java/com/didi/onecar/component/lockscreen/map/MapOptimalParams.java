package com.didi.onecar.component.lockscreen.map;

/** Stand-in for the host app's best-view parameters holder (host framework); not part of the plug-in. */
public class MapOptimalParams {
    public static class Padding2 extends com.didi.onecar.component.lockscreen.base.model.Padding {
    }
}
