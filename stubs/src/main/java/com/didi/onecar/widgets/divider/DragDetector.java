package com.didi.onecar.widgets.divider;

import android.content.Context;

/** Stand-in for the host app's drag detector (host widget); not part of the plug-in. */
public class DragDetector extends AbsDragDetector {
    public DragDetector(Context context) {
        super(context);
    }
}
