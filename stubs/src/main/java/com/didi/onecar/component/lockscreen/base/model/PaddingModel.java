package com.didi.onecar.component.lockscreen.base.model;

import com.didi.onecar.component.lockscreen.model.MapPaddingInfo;

/** Stand-in for the host app's map padding event model (host framework); not part of the plug-in. */
public class PaddingModel extends MapPaddingInfo.Padding {
}
