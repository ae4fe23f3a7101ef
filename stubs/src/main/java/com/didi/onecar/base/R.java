package com.didi.onecar.base;

/**
 * Stand-in for the host's R class of its base framework (com.didi.onecar.base.R); not part of the
 * plug-in. Holds only the ids the plug-in reads from it. Their values equal the plug-in's own
 * R.id values (com.didi.ofo.plugin.R, package 0x6b) of the same names, so findViewById finds the
 * title bar declared in the plug-in's layouts and the middle title view of CommonTitleBar.
 */
public final class R {

    public static final class id {
        public static final int common_title_bar_middle_tv = 0x6b07007e;
        public static final int title_bar = 0x6b070096;
    }
}
