package com.didi.onecar.component.operatingactivity.model;

import android.graphics.Bitmap;

/** Stand-in for the host app's promotion list item (host framework); not part of the plug-in. */
public class OperatingActivityItem {
    public final Bitmap image;
    public final String text;

    public OperatingActivityItem(Bitmap image, String text) {
        this.image = image;
        this.text = text;
    }
}
