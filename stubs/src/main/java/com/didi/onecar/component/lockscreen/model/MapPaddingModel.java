package com.didi.onecar.component.lockscreen.model;

import com.didi.onecar.component.lockscreen.base.model.PaddingModel;

/** Stand-in for the host app's map padding model holder (host framework); not part of the plug-in. */
public class MapPaddingModel {
    public static class Padding extends PaddingModel {
    }
}
