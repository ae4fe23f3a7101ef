package com.didi.onecar.component.mapline;

/** Stand-in for the host app's plain map line component (given for "map_line" when no plug-in answers): the host map line view, no presenter. Not part of the plug-in. */
public class MapLineBaseComponent extends AbsMapLineComponent {
}
