package com.didi.onecar.widgets;

import android.widget.PopupWindow;

/**
 * Stand-in for the host app's TipsContainer (host widget); not part of the plug-in.
 * Floating tips the host shows are registered here; dismissAll closes them all (one list, kept by PopupHelper).
 */
public class TipsContainer {
    public static void register(PopupWindow popup) {
        PopupHelper.register(popup);
    }

    public static void dismissAll() {
        PopupHelper.dismissAll();
    }
}
