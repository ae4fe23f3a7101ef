package com.didi.onecar.component.lockscreen.model.map;

import com.didi.onecar.component.lockscreen.base.model.Padding;

/** Stand-in for the host app's map padding value (map package) (host framework); not part of the plug-in. */
public class MapPadding extends Padding {
}
