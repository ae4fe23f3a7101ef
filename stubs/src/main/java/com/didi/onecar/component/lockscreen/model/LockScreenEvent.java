package com.didi.onecar.component.lockscreen.model;

import com.didi.onecar.component.lockscreen.base.model.PaddingModel;

/** Stand-in for the host app's lock screen event holder (host framework); not part of the plug-in. */
public class LockScreenEvent {
    public static class MapPadding extends PaddingModel {
    }
}
