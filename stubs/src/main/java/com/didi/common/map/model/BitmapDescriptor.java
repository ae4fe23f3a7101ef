package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

    /** The bitmap given to fromBitmap, or the resource decoded on first use (null if it is no bitmap). */
    public Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0 && context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }

    /** The resource id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
