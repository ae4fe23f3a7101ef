package com.didi.onecar.widgets;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's PopupHelper (host widget); not part of the plug-in.
 * Floating tips the host shows are registered here; dismissAll closes them all.
 */
public class PopupHelper {
    private static final List<PopupWindow> sShown = new ArrayList<>();

    public static void register(PopupWindow popup) {
        if (popup != null) {
            sShown.add(popup);
        }
    }

    public static void dismissAll() {
        List<PopupWindow> shown = new ArrayList<>(sShown);
        sShown.clear();
        for (PopupWindow popup : shown) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
