package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the host map SDK's marker image (host renderer); not part of the plug-in. Holds the bitmap or the resource it was made from. */
public class BitmapDescriptor {
    private Bitmap bitmap;
    private final Context context;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, Context context, int resourceId) {
        this.bitmap = bitmap;
        this.context = context;
        this.resourceId = resourceId;
    }
}
