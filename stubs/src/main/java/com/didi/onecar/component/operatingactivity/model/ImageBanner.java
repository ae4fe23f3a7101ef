package com.didi.onecar.component.operatingactivity.model;

import android.graphics.Bitmap;

/** Stand-in for the host app's promotion banner image (host framework); not part of the plug-in. */
public class ImageBanner {
    public final Bitmap image;
    public final String text;

    public ImageBanner(Bitmap image, String text) {
        this.image = image;
        this.text = text;
    }
}
